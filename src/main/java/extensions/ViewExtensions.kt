/*
 * Extensions that set a view's visibility or enabled state, and that set up or blank a WebView.
 * The show, hide and invisible helpers each fix one state, while setVisible and showIf choose
 * between VISIBLE and a hidden state.
 */
package extensions

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also frees the view's layout space, unlike invisible below.
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Shows the view, or gives it hiddenVisibility (GONE unless told INVISIBLE). */
fun View.setVisible(visible: Boolean, hiddenVisibility: Int = View.GONE) {
    // Example: setVisible(false, View.INVISIBLE) keeps the space; setVisible(false) collapses it.
    visibility = if (visible) View.VISIBLE else hiddenVisibility
}

/** Shows the view when the condition holds and hides it otherwise. */
fun View.showIf(condition: Boolean) = setVisible(condition)

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

/** Turns on what the app's web pages need and keeps their links inside this view. */
fun WebView.setupWebView() {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    // A plain WebViewClient makes link navigations load in this WebView instead of being handed to
    // another app.
    webViewClient = WebViewClient()
}

/** Drops the page and its history, leaving a blank view. */
fun WebView.clearWebView() {
    // Stopping first keeps a load in progress from replacing the blank page.
    stopLoading()
    loadUrl("about:blank")
    clearHistory()
}

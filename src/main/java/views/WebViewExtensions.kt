/*
 * Unlike the extensions versions, setupWebView here installs no WebViewClient and clearWebView
 * does not stop a load first. setProgressVisible is a plain two-state visibility switch.
 */
package views

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView

/**
 * Turns on what the checkout pages need: JavaScript and DOM storage.
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.setupWebView() {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
}

/**
 * Blanks the page and drops its history before a fresh load.
 */
fun WebView.clearWebView() {
    loadUrl("about:blank")
    clearHistory()
}

fun View.setProgressVisible(visible: Boolean) {
    // A hidden progress view is GONE, so it takes no layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

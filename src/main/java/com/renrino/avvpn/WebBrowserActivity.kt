/*
 * Runs an in-app browser. onCreate inflates the layout, then initWebView configures the WebView
 * and buttons and loads the starting URL, and then the activity starts observing
 * LinkRouterViewModel. Each navigation the WebView asks about is handed to viewModel.handleUrl,
 * whose answer decides whether the WebView loads it itself. Routed links come back through three
 * LiveData streams that load a URL in place, open a view intent or open the dialer. A toolbar
 * offers close, share, back, forward, reload and open-externally, and history updates keep the
 * navigation buttons and domain label current.
 */
package com.renrino.avvpn

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.core.app.ShareCompat
import activity.BaseActivity
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import extensions.setVisible as setShown
import logging.Logger
import app.ui.binding.WebBrowserBinding
import java.net.URL

internal open class WebBrowserActivity : BaseActivity() {

    private val viewModel: LinkRouterViewModel by viewModels()

    /**
     * Set in onCreate before initWebView; the clients and button handlers all read it.
     */
    protected lateinit var binding: WebBrowserBinding

    /**
     * Holds the starting address chosen in configureWebView.
     */
    protected lateinit var url: String

    private fun observeViewModel() {
        // Null values are skipped, so only real addresses trigger a load or an external intent.
        viewModel.getOthers().observe(this) { it?.let(::onLoadUrl) }
        viewModel.getEmails().observe(this) { it?.let(::openViewIntent) }
        viewModel.getPhones().observe(this) { it?.let(::openDialerIntent) }
    }

    private fun openInExternalBrowser(url: String) {
        try {
            startActivity(
                Intent("android.intent.action.VIEW").also {
                    it.data = Uri.parse(url)
                }
            )
        } catch (e: Exception) {
            // No app can open the link; ignore.
        }
    }

    private fun setupButtons() {
        binding.dismissButton.setOnClickListener(this::onBackClicked)
        binding.shareButton.setOnClickListener(this::onShareClicked)
        binding.previousButton.setOnClickListener(this::onGoBackClicked)
        binding.nextButton.setOnClickListener(this::onGoForwardClicked)
        binding.reloadButton.setOnClickListener(this::onReloadClicked)
        binding.openBrowserButton.setOnClickListener(this::onOpenInBrowserClicked)
    }

    private fun onShareClicked(view: View) {
        // WebView.url is null when no page is current, in which case nothing is shared.
        binding.webView.url?.also(this::shareUrl)
    }

    private fun onOpenInBrowserClicked(view: View) {
        Analytics.logEventWithoutProperties(AnalyticsEvent.TEMPEST_SEARCH_OPEN_IN_BROWSER)
        binding.webView.url?.also(this::openInExternalBrowser)
    }

    private fun shareUrl(url: String) {
        ShareCompat.IntentBuilder(this)
            .setType("text/plain")
            .setText(url)
            .startChooser()
    }

    override fun onBackPressed() {
        // The system back key walks the page history first and only leaves the activity when there
        // is none.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initWebView()
        observeViewModel()
    }

    /**
     * An override that skips configureWebView leaves url uninitialised and no page loaded.
     */
    open fun initWebView() {
        configureWebView()
        setupButtons()
    }

    /**
     * Calls binding.webView.loadUrl(url) after defining settings.
     */
    protected fun configureWebView() {
        // The "url" extra set by createIntent wins; without it the fixed fallback address is used.
        this.url = intent.getStringExtra("url")
            ?: "https://homepage.example"

        binding.webView.settings.apply {
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
            domStorageEnabled = true
            // Dark rendering is forced only on API 29 and later, and only when AppUtils reports
            // night mode; otherwise the WebView's default is kept.
            if (Build.VERSION.SDK_INT >= 29) {
                if (AppUtils.isNightMode(this@WebBrowserActivity)) {
                    forceDark = WebSettings.FORCE_DARK_ON
                }
            }
        }
        // The clients are installed before loadUrl, so the first load already reports progress and
        // routes links through the view model.
        binding.webView.apply {
            webChromeClient = createChromeClient()
            webViewClient = createWebViewClient()
        }
        binding.webView.loadUrl(url)
    }

    private fun onLoadUrl(url: String) {
        binding.webView.loadUrl(url)
    }

    private fun openViewIntent(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            // No app can handle the link; ignore.
        }
    }

    private fun openDialerIntent(uri: String) {
        try {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(uri)))
        } catch (e: Exception) {
            // No dialer available; ignore.
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onGoBackClicked(view: View) {
        binding.webView.goBack()
    }

    private fun onGoForwardClicked(view: View) {
        binding.webView.goForward()
    }

    private fun onReloadClicked(view: View) {
        binding.webView.reload()
    }

    open fun createChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.also {
                    it.progress = newProgress
                    // The bar stays visible while loading and hides at 100; for example, a value
                    // of 40 shows it at 40 percent.
                    it.setShown(newProgress != 100)
                }
            }
        }
    }

    open fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun doUpdateVisitedHistory(
                view: WebView?,
                url: String?,
                isReload: Boolean
            ) {
                super.doUpdateVisitedHistory(view, url, isReload)
                Logger.debug("doUpdateVisitedHistory::isReload=$isReload, url=$url")
                // Button states are re-read from the WebView on every history change, including
                // reloads.
                view?.also {
                    binding.also { binding ->
                        binding.previousButton.isEnabled = it.canGoBack()
                        binding.nextButton.isEnabled = it.canGoForward()
                    }
                }
                url?.also {
                    try {
                        // An address that java.net.URL cannot parse is only logged, and the domain
                        // label keeps its previous host.
                        val u = URL(it)
                        binding.domain.text = u.host
                    } catch (e: Exception) {
                        Logger.warn("doUpdateVisitedHistory.error: url=$url, e=${e.message}")
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // A null address returns false and lets the WebView load normally; otherwise a
                // true result from handleUrl stops the WebView from loading it itself.
                url ?: return false

                return viewModel.handleUrl(url)
            }

            /**
             * The request-based overload used on newer platforms applies the same routing to the
             * request's URL string.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                request ?: return false

                return viewModel.handleUrl(request.url.toString())
            }
        }
    }

    companion object {

        /**
         * The url argument becomes the "url" extra that configureWebView reads.
         */
        fun createIntent(packageContext: Context, url: String): Intent {
            val intent = Intent(packageContext, WebBrowserActivity::class.java)
            intent.putExtra("url", url)
            return intent
        }
    }
}

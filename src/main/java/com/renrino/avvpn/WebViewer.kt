/*
 * Hosts a WebView inside an app bar activity and loads the address passed in the "url" extra.
 * onCreate binds the layout and then calls initViews, which subclasses override. configureAndLoad,
 * createChromeClient and createWebViewClient are the hooks subclasses reuse or replace.
 */
package com.renrino.avvpn

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import activity.AppBarActivity
import app.dialog.isNightMode
import app.ui.binding.WebPanelBinding
import views.setProgressVisible

open class WebViewer : AppBarActivity() {
    protected lateinit var url: String
    protected lateinit var binding: WebPanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebPanelBinding.bind(innerView)
        initViews()
    }

    override val contentLayoutId: Int
        get() = R.layout.activity_webviewer

    open fun initViews() {
        clearTitle()
        configureAndLoad()
    }

    protected fun configureAndLoad() {
        // Without the extra, a fixed default address is loaded.
        url = intent.getStringExtra("url") ?: "https://service.example"

        with(binding.webView.settings) {
            // Pinch zoom works without the on-screen zoom buttons. Forced dark rendering applies
            // only on API 29 and up in night mode.
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isNightMode()) {
                forceDark = WebSettings.FORCE_DARK_ON
            }
        }

        binding.webView.run {
            webChromeClient = createChromeClient()
            webViewClient = createWebViewClient()
            loadUrl(this@WebViewer.url)
        }
    }

    open fun createChromeClient() =
        object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                val progressBar = binding.progressBar
                progressBar.progress = newProgress
                // The bar hides once progress reaches 100 and shows again for any lower value.
                progressBar.setProgressVisible(newProgress != 100)
            }
        }

    open fun createWebViewClient() = WebViewClient()

    companion object {
        // configureAndLoad reads the url extra set here.
        fun createIntent(packageContext: Context, url: String) =
            Intent(packageContext, WebViewer::class.java).apply {
                putExtra("url", url)
            }
    }
}

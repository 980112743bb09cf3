/*
 * Shows three info pages in one WebView, each picked by a tab button. onCreate configures the
 * WebView and click listeners, then focuses and clicks the button for the tab named in the intent
 * extra, so the first page loads through the same showTab path as later clicks. showTab uses
 * currentTab to skip reloading the page already shown, resets every button to plain text and bolds
 * the chosen one. Load progress drives a progress bar that hides at 100.
 */
package com.renrino.avvpn.tv

import activity.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.core.text.bold
import app.ui.binding.ActivityMoreInformationBinding
import extensions.hide
import extensions.show

class MoreInformationActivity : BaseActivity() {

    private lateinit var binding: ActivityMoreInformationBinding

    /**
     * Null until the first showTab, so the first call always loads a page.
     */
    private var currentTab: Tab? = null

    private fun showTab(tab: Tab) {
        // Clicking the active tab again does nothing, so the page is not reloaded.
        if (currentTab == tab) return

        // normalize text
        binding.aboutButton.text = binding.aboutButton.text.toString()
        binding.privacyButton.text = binding.privacyButton.text.toString()
        binding.termsConditionsButton.text = binding.termsConditionsButton.text.toString()

        val button: TextView
        val url: String

        when (tab) {
            Tab.ABOUT -> {
                button = binding.aboutButton
                url = "https://vpn.company.example"
            }
            Tab.PRIVACY -> {
                button = binding.privacyButton
                url = "https://vpn.company.example/privacy-mobile/?webview=true"
            }
            Tab.TERMS -> {
                button = binding.termsConditionsButton
                url = "https://www.company.example/terms-mobile/"
            }
        }

        // Because toString above dropped every button's spans, only this button ends up bold.
        val text = SpannableStringBuilder().bold { append(button.text.toString()) }

        button.text = text

        binding.webView.loadUrl(url)

        currentTab = tab
    }

    private fun setupButtons() {
        binding.aboutButton.setOnClickListener {
            showTab(Tab.ABOUT)
        }

        binding.privacyButton.setOnClickListener {
            showTab(Tab.PRIVACY)
        }

        binding.termsConditionsButton.setOnClickListener {
            showTab(Tab.TERMS)
        }
    }

    private fun setupWebView() {
        with(binding.webView.settings) {
            builtInZoomControls = false
            displayZoomControls = false
            javaScriptEnabled = true
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // The layout is shown for any value below 100 and hidden once loading reports 100,
                // so it reappears on each new page load.
                val progressBar = binding.progressBar

                progressBar.progress = newProgress

                if (newProgress == 100)
                    binding.progressLayout.hide()
                else
                    binding.progressLayout.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMoreInformationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWebView()
        setupButtons()

        val tabName = intent.getStringExtra("tab")
        // A missing extra falls back to ABOUT; a present one must match a Tab name exactly, since
        // valueOf throws otherwise.
        val tab = tabName?.let { Tab.valueOf(it) } ?: Tab.ABOUT

        val button = when (tab) {
            Tab.ABOUT -> binding.aboutButton
            Tab.PRIVACY -> binding.privacyButton
            Tab.TERMS -> binding.termsConditionsButton
        }

        // Focus goes to the starting tab button, and performClick runs its listener so that
        // showTab loads the matching page.
        button.requestFocus()
        button.performClick()
    }

    enum class Tab {
        ABOUT,
        PRIVACY,
        TERMS
    }

    companion object {
        fun newIntent(packageContext: Context, tab: Tab): Intent {
            val intent = Intent(packageContext, MoreInformationActivity::class.java)
            // Stored as the enum name so onCreate can rebuild the tab with Tab.valueOf.
            intent.putExtra("tab", tab.name)
            return intent
        }
    }
}

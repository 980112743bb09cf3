/*
 * Runs the web payment page and finishes the activity once the page visits its success address.
 * initViews fetches subscriptions first. Accounts already in a high service class either finish or
 * reload the management page. Other accounts go through getPaymentInfo and then setPaymentInfo
 * before the page loads with user cookies. The loading indicator stays visible until one of the
 * callbacks hides it.
 */
package com.renrino.avvpn

import android.app.Activity
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import app.api.ApiProvider
import app.core.ApiError
import app.core.ClientStorage
import app.core.PhonerException
import app.core.XmlNode
import app.dialog.showErrorMessage
import java.net.HttpCookie
import views.clearWebView
import views.setupWebView

class WebCheckoutWebViewer : WebViewer() {
    /**
     * Waits 2000 ms after success. The guard avoids finishing an activity that is already being
     * destroyed or finishing.
     */
    private fun scheduleFinish() {
        val resultView = binding.root

        resultView.postDelayed({
            if (!isDestroyed && !isFinishing) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }, 2000)
    }

    private fun checkSubscription(subscription: XmlNode) {
        if (AppPreferences.isHighServiceClass()) {
            hideLoading()

            // Clean the web view subscribe page
            if (intent.getBooleanExtra("subscribeManage", false)) {
                clearAndReload()
            } else {
                finish()
            }
        } else {
            ApiProvider.reportApi.getPaymentInfo(this, ::subscribeThenPay, ::handleBillingError)
        }
    }

    private fun handleBillingError(error: PhonerException) {
        hideLoading()
        // These two error names still lead to the payment page; any other error is only shown to
        // the user.
        if (error.getErrorName() == ApiError.BILLING_ERROR.name || error.getErrorName() == ApiError.NO_PAYMENT_INFO.name) {
            clearAndReload()
        } else {
            showErrorMessage(this, error)
        }
    }

    private fun subscribeThenPay(node: XmlNode) {
        // Sends an empty payment value, and reloads the page once that call succeeds.
        ApiProvider.reportApi.setPaymentInfo(this, "", ::handleSubscribed, ::handleSubscribeError)
    }

    private fun handleSubscribed(subscription: XmlNode) {
        hideLoading()
        clearAndReload()
    }

    private fun handleSubscribeError(error: PhonerException) {
        hideLoading()
        showErrorMessage(this, error)
    }

    private fun handlePaymentError(error: PhonerException) {
        hideLoading()
        showErrorMessage(this, error)
    }

    private fun clearAndReload() {
        val webView = binding.webView
        webView.clearWebView()
        // configureAndLoad assigns url first, which setCookies needs. The final reload requests
        // the page again with the cookies in place.
        configureAndLoad()

        setCookies()
        binding.webView.reload()
    }

    private fun setCookies() {
        val subPlan = intent.getStringExtra("subscribePlan")

        if (subPlan.isNullOrEmpty()) {
            finish()
        }
        val cookies = listOf(
            HttpCookie("userId", ClientStorage.getUserId()),
            HttpCookie("token", ClientStorage.getToken()),
            HttpCookie("selectedPlan", subPlan)
        )

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)

        // Set each cookie
        for (cookie in cookies) {
            // Version 0 makes HttpCookie.toString produce the plain name=value form that
            // CookieManager accepts.
            cookie.version = 0
            cookieManager.setCookie(url, cookie.toString())
        }
    }

    override fun initViews() {
        setTitle(R.string.subscription_web_payment)

        val webView = binding.webView
        webView.setupWebView()
        showLoading()

        ApiProvider.profileApi.fetchSubscriptions(this, ::checkSubscription, ::handlePaymentError)
    }

    override fun createWebViewClient() =
        object : WebViewClient() {
            override fun doUpdateVisitedHistory(view: WebView?, urlHistory: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, urlHistory, isReload)

                if (urlHistory != null) {
                    // Strips the query string. For a url of base?plan=1 the prefix is base, so any
                    // visited address containing basesuccess schedules the finish. A url with no
                    // question mark gives an empty list and never matches.
                    val success = url.split("?").dropLast(1)

                    if (success.isNotEmpty() && urlHistory.contains(success[0] + "success", true)) {
                        scheduleFinish()
                    }
                }
            }
        }

    companion object
}

/*
 * Runs Google Play subscription purchases. startBillingConnection opens a BillingClient,
 * launchPurchase looks up a subscription product and opens the billing flow with its first offer,
 * and the purchases listener relays the outcome. Successful purchases arrive on purchasesLiveData.
 * Failures arrive on purchaseResultLD, where null means there was no client. acknowledgePurchase
 * and verifyPurchase handle a returned Purchase and switch the loading state inherited from
 * SubscriptionViewModel. The client is replaced on each connect, dropped after repeated
 * disconnects and ended in onCleared.
 */
package com.renrino.avvpn

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import app.api.ApiProvider
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.renrino.experiment.data.RemoteSubscriptionScreenConfig
import app.dialog.Analytics
import app.dialog.AppUtils
import app.dialog.SingleLiveEvent
import app.core.ApiError
import app.core.PhonerException
import app.core.ClientStorage
import app.experiment.RemoteConfig
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger
import subscription.SubscriptionTier

class PurchaseViewModel : SubscriptionViewModel() {

    private var billingClient: BillingClient? = null
    /**
     * Counts reconnect attempts since the last finished setup; it is reset to 0 in
     * onBillingSetupFinished.
     */
    private var retryCount: Int = 0

    /**
     * Built once and reused for every BillingClient created in startBillingConnection.
     */
    private val purchasesListener by lazy { createPurchasesListener() }

    private val purchaseResult = SingleLiveEvent<BillingResult>()
    val purchaseResultLD: LiveData<BillingResult?>
        get() = purchaseResult
    private val purchases = SingleLiveEvent<List<Purchase>>()
    val purchasesLiveData: LiveData<List<Purchase>?>
        get() = purchases

    /**
     * Null unless the remote subscription-screen experiment exists and is enabled; it is computed
     * on first access and then kept for this ViewModel's life.
     */
    val remoteConfig: RemoteSubscriptionScreenConfig? by lazy {
        val remoteSubscriptionScreenExperiment =
            RemoteConfig.remoteSubscriptionScreenExperiment ?: return@lazy null
        if (!remoteSubscriptionScreenExperiment.isEnabled()) return@lazy null
        remoteSubscriptionScreenExperiment.getConfig()
    }

    /**
     * Does nothing when billing is disabled or the purchase is not in PURCHASED state, such as a
     * pending one. An already acknowledged purchase runs afterAcknowledged at once with loading
     * left on.
     */
    fun acknowledgePurchase(purchase: Purchase, afterAcknowledged: () -> Unit) {
        if (!AppUtils.getAppComponent().isBillingEnabled) return
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        setLoading(true)
        if (purchase.isAcknowledged) {
            afterAcknowledged()
            return
        }

        // postValue(null) emits no value, so observers receive a null BillingResult when there is no
        // connection.
        if (billingClient == null) {
            purchaseResult.postValue(null)
            return
        }

        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Logged before the acknowledgment result is known, so it is recorded whether or not
        // acknowledgment succeeds.
        Analytics.logFirebaseEvent("APISubscriptionPurchaseSuccess")
        billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Loading is not cleared on this path; verifyPurchase clears it in both of its
                // callbacks.
                afterAcknowledged()
            } else {
                setLoading(false)
                Log.d("Purchase Subscription", "Ack fail ${result.responseCode} ${result.debugMessage}")
                purchaseResult.postValue(result)
            }
        }
    }

    /**
     * Sends the purchase JSON and signature to the server. RECEIPT_ERROR_NO_NEW_TRANSACTIONS is
     * treated as success, so onResult(null) means verified or already recorded, and any other
     * error is passed through.
     */
    fun verifyPurchase(activity: Activity, purchase: Purchase, onResult: (PhonerException?) -> Unit) {
        ApiProvider.messageApi.addReceiptSimple(
            activity,
            purchase.originalJson,
            purchase.signature,
            listener = {
                setLoading(false)
                onResult(null)
            },
            errorListener = {
                setLoading(false)
                if (it.errorType == ApiError.RECEIPT_ERROR_NO_NEW_TRANSACTIONS) {
                    onResult(null)
                } else {
                    onResult(it)
                }
            }
        )
    }


    /**
     * With no client it posts null at once. Otherwise it queries productId as a SUBS product. A
     * non-OK query, a missing product or a product without offers posts the query result instead
     * of opening the flow.
     */
    fun launchPurchase(activity: Activity, productId: String) {
        Logger.info("launchGooglePurchase::productId=$productId")
        val client = billingClient ?: run {
            purchaseResult.postValue(null)
            return
        }
        val productList = listOf(productId).map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        client.queryProductDetailsAsync(queryProductDetailsParams) { result, productDetailsList ->
            Logger.info("launchGooglePurchase::queryProductDetailsAsync result(${result.responseCode}) received!")
            // Loading is cleared as soon as the details return, before the billing screen opens.
            setLoading(false)
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                purchaseResult.postValue(result)
                return@queryProductDetailsAsync
            }
            val productDetails = productDetailsList.firstOrNull { it.productId == productId }
            if (productDetails == null) {
                purchaseResult.postValue(result)
                return@queryProductDetailsAsync
            }
            // Re-reads the field because a disconnect or a new connection may have changed it
            // while the query ran; the flow uses whatever client is current.
            val openBillingClient = billingClient ?: run {
                purchaseResult.postValue(null)
                return@queryProductDetailsAsync
            }
            // Takes the offer token of the first listed offer; a product with no offers is
            // reported with the query result, whose code is OK here.
            val firstOffer = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: run {
                purchaseResult.postValue(result)
                return@queryProductDetailsAsync
            }

            // Builds the params and launches the flow from the main thread through a new
            // MainScope.
            MainScope().launch {
                val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(
                            firstOffer
                        ).build()
                    )
                ).apply {
                    ClientStorage.getUserId()?.let {
                        setObfuscatedAccountId(it)
                    }
                }.build()

                Logger.info("launchGooglePurchase::launchBillingFlow")
                openBillingClient.launchBillingFlow(activity, billingFlowParams)
            }
        }
    }

    /**
     * Ends any previous client first, so only the newly built client, with pending purchases
     * enabled, stays connected.
     */
    fun startBillingConnection(context: Context) {
        endConnection()
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchasesListener).build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Resets the counter whatever the setup response code is, failures included.
                retryCount = 0
            }

            override fun onBillingServiceDisconnected() {
                Logger.info("Disconnected from Google Play Billing!")
                // Reconnects up to three times with startConnection(this). The fourth disconnect
                // with no finished setup in between drops the client, and from then on
                // launchPurchase and acknowledgePurchase post null until startBillingConnection
                // runs again.
                if (retryCount < 3) {
                    val safeBillingClient = billingClient ?: return
                    Logger.info("Retrying billing connection")
                    retryCount++
                    safeBillingClient.startConnection(this)
                } else {
                    Logger.info("Retrying billing connection")
                    billingClient = null
                }
            }
        })
    }

    /**
     * Does nothing to a null client and always leaves the field null.
     */
    private fun endConnection() {
        billingClient?.endConnection()
        billingClient = null
    }

    override fun onCleared(){
        super.onCleared()
        endConnection()
    }

    override fun getFeatureHighlights(context: Context): List<BaseSubscriptionActivity.SubsFeatureHighlight> {
        // Falls back to the inherited highlights when there is no enabled remote config or its
        // benefits fail isBenefitsValid.
        val benefits = remoteConfig ?: return super.getFeatureHighlights(context)

        return if (benefits.isBenefitsValid()) {
            benefits.benefits.map {
                // An icon value that SubscriptionTier.fromValue does not map gives icon resource
                // 0.
                BaseSubscriptionActivity.SubsFeatureHighlight(it.header, it.bodyText, SubscriptionTier.fromValue(it.icon)?.iconRes ?: 0)
            }
        } else {
            super.getFeatureHighlights(context)
        }
    }

    /**
     * OK with a list posts the purchases, and USER_CANCELED or ITEM_ALREADY_OWNED posts nothing.
     * Any other code, including OK with a null list, is logged, sent to analytics and posted to
     * purchaseResult.
     */
    private fun createPurchasesListener(): PurchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->
        Logger.info("onPurchasesUpdated::billingResult.code=${billingResult.responseCode}")
        // Loading is cleared for every outcome, cancellation included.
        setLoading(false)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            purchases.postValue(list)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED ||
            billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Cancelled by the user or item already owned: nothing to report.
        } else {
            Logger.info("Error ${billingResult.responseCode} ${billingResult.debugMessage}")
            Analytics.logFirebaseEvent("PurchasedFailure", mapOf("errorMessage" to billingResult.debugMessage))
            purchaseResult.postValue(billingResult)
        }
    }

    companion object {

    }
}

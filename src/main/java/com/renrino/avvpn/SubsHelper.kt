/*
 * Runs a subscription lookup against Play Billing and the app's own API. It reports either a
 * filled SubsData or an integer error code through Callback. fetchSubscriptions builds a
 * BillingClient and connects. Once setup finishes, the product list is taken as given or fetched
 * and parsed, and queryPurchases keeps the active products and uploads existing store purchases as
 * receipts. onSubscriptionEligible then queries store product details, and filterEligibleProducts
 * copies price and period onto the matching products. Every step shares the billingClient field,
 * and each finishing path posts to the main scope and releases the client before calling back.
 */
package com.renrino.avvpn

import app.activity.ProductInfo
import android.app.Activity
import app.api.ApiProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import app.core.ClientStorage
import app.core.PhonerProduct
import app.core.TimeUnit2
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SubsHelper : SubscriptionChecker() {

    /**
     * Shared by every step of one lookup. It is set by fetchSubscriptions and cleared by
     * disconnectClient or by setBillingClient(null). Steps that need it and find null fail with
     * 1006.
     */
    private var billingClient: BillingClient? = null

    /**
     * Receives the outcome on the main scope: onSuccess with the filled data, or onFailure with
     * one of the integer codes passed to cleanupAndFailResult below.
     */
    interface Callback {
        fun onSuccess(data: SubsData)
        fun onFailure(errorCode: Int)
    }

    /**
     * Carries the inputs of one lookup from fetchSubscriptions into the setup callback, so the
     * chain can continue once the connection is ready.
     */
    private class BillingSetupListener(
            private val products: List<ProductInfo.Product>?,
            private val activity: Activity,
            private val checker: SubsHelper,
            private val data: SubsData,
            private val callback: Callback
    ) : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // Wraps each product in PhonerProduct and continues with queryPurchases on the main
            // scope. Both branches below use it.
            val onAvailableProductsResponse: (List<ProductInfo.Product>) -> Job = { products ->
                MainScope().launch {
                    val apiProducts = products.map { pd -> PhonerProduct(pd) }
                    checker.queryPurchases(activity, data, callback, apiProducts)
                }
            }
            val p = products
            // With no products supplied, the list is fetched from the API as XML and parsed by
            // ProductInfo. An API failure ends the lookup with 1003.
            if (p == null) {
                ApiProvider.messageApi.getAvailableProductsSimple(activity, true, null, null,
                        { xml ->
                            val parsedProducts = ProductInfo(xml).products
                            onAvailableProductsResponse(parsedProducts)
                        },
                        {
                            checker.cleanupAndFailResult(callback, 1003)
                        }
                )
            } else {
                onAvailableProductsResponse(p)
            }
        }

        override fun onBillingServiceDisconnected() {
            // Only clears the field. Later steps then see null and fail with 1006 instead of using
            // the dropped connection.
            checker.setBillingClient(null)
        }
    }

    /**
     * Each call creates a fresh SubsData and a new client, replacing any client already held in
     * the field.
     */
    fun fetchSubscriptions(activity: Activity, callback: Callback, products: List<ProductInfo.Product>? = null) {
        val data = SubsData()
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                // Purchase updates are not handled here.
                .setListener { _, _ -> }
                .build()
        billingClient?.startConnection(
                BillingSetupListener(products, activity, this, data, callback)
        )
    }

    fun setBillingClient(client: BillingClient?) {
        billingClient = client
    }

    private fun queryPurchases(activity: Activity, data: SubsData, callback: Callback, products: List<PhonerProduct>) {
        if (products.isEmpty()) {
            cleanupAndFailResult(callback, 1001)
            return
        }

        // A product stays only when its subscribed flag parses as true and its expired flag does
        // not. For example, "true"/"false" is kept and "true"/"true" is dropped.
        val active = products.filter {
            it.product.subscribed.toBoolean() && !it.product.expired.toBoolean()
        }
        if (active.isEmpty()) {
            cleanupAndFailResult(callback, 1001)
            return
        }
        // Stored before the store queries, so onSubscriptionEligible and filterEligibleProducts
        // work on this filtered list.
        data.subProducts = ArrayList(active)
        val client = billingClient ?: run {
            cleanupAndFailResult(callback, 1006)
            return
        }

        val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

        // Purchases already in the store account are read first, so each one is registered through
        // processPurchase before eligibility is checked.
        client.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                cleanupAndFailResult(callback, 1003)
                return@queryPurchasesAsync
            }
            processPurchase(activity, 0, purchases) {
                ApiProvider.profileApi.getUserSubscriptions(activity,
                        { _ ->
                            data.slotToUse = -1
                            // Continues only when hasMatchingSubscription returns false; otherwise
                            // the lookup fails with 1001.
                            if (!this.hasMatchingSubscription(data)) {
                                onSubscriptionEligible(data, callback)
                            } else {
                                cleanupAndFailResult(callback, 1001)
                            }
                        },
                        {
                            cleanupAndFailResult(callback, 1003)
                        }
                )
            }
        }
    }

    private fun processPurchase(activity: Activity, index: Int, purchases: List<Purchase>?,
                               onComplete: () -> Unit) {
        // Walks the purchases one at a time by recursing on index, so receipts are sent in order
        // and never concurrently. A null list, or an index past the end, calls onComplete.
        if (purchases == null || index >= purchases.size) {
            onComplete()
            return
        }
        val purchase = purchases[index]
        // The success and failure handlers both advance to the next index. One rejected receipt
        // therefore does not stop the rest, and onComplete is reached either way.
        ApiProvider.messageApi.addReceiptSimple(activity,
                purchase.originalJson, purchase.signature,
                { _ ->
                    processPurchase(activity, index + 1, purchases, onComplete)
                },
                {
                    processPurchase(activity, index + 1, purchases, onComplete)
                }
        )
    }

    private fun onSubscriptionEligible(data: SubsData, callback: Callback) {
        // Each id has its {slot} placeholder replaced by slotToUse. With -1, an id like
        // "sub_{slot}" becomes "sub_-1".
        val productIds = data.subProducts.map {
            it.product.id.replace("{slot}", data.slotToUse.toString())
        }

        if (hasMatchingSubscription(data)) {
            cleanupAndFailResult(callback, 1005)
            return
        }

        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
        }
        val queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build()
        val client = billingClient ?: run {
            cleanupAndFailResult(callback, 1006)
            return
        }
        // An OK response with details goes to filtering. An OK response with an empty list fails
        // with 1004, and any other response code fails with 1003. If no product survives the
        // filter, the lookup fails with 1001.
        client.queryProductDetailsAsync(queryParams) { billingResult, queryProductDetailsResult ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val googleProducts = queryProductDetailsResult
                if (googleProducts.isNotEmpty()) {
                    val eligible = filterEligibleProducts(data, googleProducts)
                    if (eligible.isNotEmpty()) {
                        data.subProducts = ArrayList(eligible)
                        // Disconnecting and saving the timestamp run on the main scope before
                        // onSuccess, which mirrors the ordering in cleanupAndFailResult.
                        MainScope().launch {
                            disconnectClient()
                            ClientStorage.saveSubscriptionInfoTimestamp()
                            callback.onSuccess(data)
                        }
                    } else {
                        cleanupAndFailResult(callback, 1001)
                    }
                } else {
                    cleanupAndFailResult(callback, 1004)
                }
            } else {
                cleanupAndFailResult(callback, 1003)
            }
        }
    }

    /**
     * Keeps only the products whose store details have a paid pricing phase in their first offer,
     * and writes price, currency, formatted price and billing period into each kept product.
     * Products with no matching store id are dropped.
     */
    private fun filterEligibleProducts(data: SubsData, googleProducts: List<ProductDetails>): List<PhonerProduct> {
        val eligible = mutableListOf<PhonerProduct>()
        for (pp in data.subProducts) {
            val id = if (data.slotToUse == -1) pp.product.id
            else pp.product.id.replace("{slot}", data.slotToUse.toString())
            val gp = googleProducts.find { it.productId == id }
            // Only the first offer is considered. A phase priced 0, such as a free trial, is
            // skipped in favour of the next phase.
            val offer = gp?.subscriptionOfferDetails?.firstOrNull()
            // The first paid phase carries the price shown to the user.
            val phase = offer?.pricingPhases?.pricingPhaseList
                    ?.firstOrNull { it.priceAmountMicros != 0L }
            if (phase != null) {
                pp.priceMicro = phase.priceAmountMicros
                pp.currencyCode = phase.priceCurrencyCode
                pp.product.formattedPrice = phase.formattedPrice
                // For example, a billingPeriod of "P1M" stores periodCount "1" and the MONTH
                // unit's value as text.
                val (pc, pu) = parseBillingPeriod(phase.billingPeriod)
                pp.product.periodCount = pc.toString()
                pp.product.periodUnit = pu.value.toString()
                eligible.add(pp)
            }
        }
        return eligible
    }

    // Reads a three-character billing period such as "P1M"; weeks are returned as days.
    private fun parseBillingPeriod(period: String): Pair<Int, TimeUnit2> {
        // Only the form P, one digit, unit letter is read. "P12M" has length 4 and yields (0,
        // MONTH), and a non-digit count does the same.
        val length = period.length
        if (length != 3) {
            return Pair(0, TimeUnit2.MONTH)
        }
        val count = try {
            period.substring(1, 2).toInt()
        } catch (e: NumberFormatException) {
            return Pair(0, TimeUnit2.MONTH)
        }
        val unit = when (period.substring(2, 3)) {
            "D" -> TimeUnit2.DAY
            "W" -> {
                // Returns early so that weeks become days: "P2W" gives (14, DAY).
                return Pair(count * 7, TimeUnit2.DAY)
            }
            "Y" -> TimeUnit2.YEAR
            else -> TimeUnit2.MONTH
        }
        return Pair(count, unit)
    }

    private fun disconnectClient() {
        // Ends the connection and drops the reference, so a later step finds null and fails with
        // 1006.
        billingClient?.endConnection()
        billingClient = null
    }

    private fun cleanupAndFailResult(callback: Callback, error: Int) {
        // Runs on the main scope, so the client is released before onFailure is called there.
        MainScope().launch {
            disconnectClient()
            callback.onFailure(error)
        }
    }
}

/*
 * Builds the purchase requests for the Google platform: receipt submission and the product
 * catalogue. Each full method starts from getAuthParams and adds its own keys, with boolean
 * options sent as the strings true or false. It then passes the URL from buildUrl to sendRequest,
 * with listener and errorListener joined by createObjectListener. The Simple and ForGoogle
 * variants add no logic; they fill in fixed defaults and delegate to addReceipt or
 * getAvailableProducts.
 */
package app.api

import android.app.Activity
import app.core.PhonerException
import app.core.ResultListener
import app.core.XmlNode
import app.util.MapUtils
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class PurchaseApi
internal constructor(client: OkHttpClient, url : HttpUrl, limiter : RateLimiter) : BaseApi(client, url, limiter) {

    // The four optional strings are added only when neither null nor empty, so their empty-string
    // defaults leave those keys out. platform is always google, and singleUser and isFax are
    // always sent. Example: number "A1" with numberType null sends number but no numberType.
    fun addReceipt(activity: Activity, receiptData: String, signature: String, number: String? = "", numberType: String? = "", addressId: String? = "", bundleId: String? = "", isFax: Boolean = false, singleUser: Boolean = false, listener : ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        params.put("platform", "google")
        params.put("receiptData", receiptData)
        params.put("signature", signature)
        params.put("singleUser", if (singleUser) "true" else "false")
        params.put("isFax", if (isFax) "true" else "false")

        if (!number.isNullOrEmpty()) params["number"] = number
        if (!numberType.isNullOrEmpty()) params["numberType"] = numberType
        if (!bundleId.isNullOrEmpty()) params["bundleId"] = bundleId
        if (!addressId.isNullOrEmpty()) params["addressId"] = addressId

        sendRequest(buildUrl("addReceipt", params), activity, createObjectListener(listener, errorListener))
    }

    // Relies on addReceipt's defaults: no number, numberType, addressId or bundleId keys are sent,
    // and isFax and singleUser both go out as false.
    fun addReceiptSimple(activity: Activity, receiptData: String, signature: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        addReceipt(activity, receiptData, signature, listener=listener, errorListener=errorListener)
    }

    fun getAvailableProducts(activity: Activity, subscription: Boolean, number: String?, numberType : String?, platform: String, dataPlans: Boolean, dataPlanLocale: String?, hash: String?, isUnlimited: Boolean, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        params.put("platform", platform)
        params.put("subscription", if (subscription) "true" else "false")
        params.put("dataPlans", if (dataPlans) "true" else "false")
        params.put("isUnlimited", if (isUnlimited) "true" else "false")

        // Each optional value goes to MapUtils.ifNotEmpty with a lambda that adds it under its own
        // key, while the four flags above are sent on every call.
        MapUtils.ifNotEmpty(number) { params["number"] = number }
        MapUtils.ifNotEmpty(numberType) { params["numberType"] = numberType }
        MapUtils.ifNotEmpty(dataPlanLocale) { params["dataPlanLocale"] = dataPlanLocale }
        MapUtils.ifNotEmpty(hash) { params["hash"] = hash }

        sendRequest(buildUrl("getAvailableProducts", params), activity, createObjectListener(listener, errorListener))
    }

    // Calls getAvailableProductsForGoogle with isUnlimited false, which in turn calls
    // getAvailableProducts.
    fun getAvailableProductsSimple(activity: Activity, subscription: Boolean, number: String?, numberType : String?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        getAvailableProductsForGoogle(activity, subscription, number, numberType, false, listener=listener, errorListener=errorListener)
    }

    // Fixes platform to google and dataPlans to false, and passes empty strings for dataPlanLocale
    // and hash.
    fun getAvailableProductsForGoogle(activity: Activity, subscription: Boolean, number: String?, numberType : String?, isUnlimited: Boolean, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        getAvailableProducts(activity, subscription, number, numberType, "google", false, "", "", isUnlimited, listener=listener, errorListener=errorListener)
    }
}

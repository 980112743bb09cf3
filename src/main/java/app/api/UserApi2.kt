/*
 * Builds account, registration, payment and login-code requests through the BaseApi helpers. Most
 * calls start from getAuthParams, add a few keys and go out through sendRequest.
 * setNotificationKey uses getTokenParams instead, and generateLoginCode and checkLoginCode carry
 * no auth params. Registration differs: registerUser merges the device profile from getDeviceInfo
 * and a country code into a form body sent by sendPostRequest. Results reach callers either as a
 * raw ResultListener<PhonerResult> or as separate XmlNode and PhonerException listeners joined by
 * createObjectListener.
 */
package app.api

import android.app.Activity
import android.os.Build
import app.core.AccountSetting
import app.core.AuthMethod
import app.core.BaseApplication
import app.core.ClientStorage
import app.core.FeatureFlag
import app.core.PhonerException
import app.core.PhonerResult
import app.core.ResultListener
import app.core.XmlNode
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class UserApi2
internal constructor(client: OkHttpClient, url : HttpUrl, limiter : RateLimiter) : BaseApi(client, url, limiter) {

    // Takes a raw PhonerResult listener rather than split listeners, so the caller tells success
    // from failure itself; a null activity is accepted and passed on.
    fun addAppsFlyerMapping(activity: Activity?, appsFlyerId : String, listener: ResultListener<PhonerResult>) {
        val params = getAuthParams()
        params.put("appsFlyerId", appsFlyerId)
        sendRequest(buildUrl("addAppsFlyerMapping", params), activity, listener)
    }

    // The only method here that starts from getTokenParams instead of getAuthParams.
    fun setNotificationKey(activity: Activity?, notificationKey: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getTokenParams()
        params.put("notificationKey", notificationKey)
        sendRequest(buildUrl("setNotificationKey", params), activity, createObjectListener(listener, errorListener))
    }

    // The flag is sent by its key string, and valueData is sent as given.
    fun setUserValue(activity: Activity?, valueName: FeatureFlag, valueData: String, listener: ResultListener<PhonerResult>) {
        val params = getAuthParams()
        params.put("valueName", valueName.key)
        params.put("valueData", valueData)
        sendRequest(buildUrl("setUserValue", params), activity, listener)
    }

    // Builds a fresh map on each call from engine info, ClientStorage and android.os.Build, and
    // registerUser merges it into its form body. Example: with no stored ad ID and ads limited,
    // vendorId is noifdv and limitAd is 1.
    fun getDeviceInfo(): HashMap<String, String> {
        val data = HashMap<String, String>()

        val bApp = BaseApplication.getInstance()
        val appInfo = bApp.getEngine()

        var vendorId = ClientStorage.getAdId()
        // An empty ad ID falls back to the fixed marker noifdv, so vendorId is never sent empty.
        if (vendorId.length == 0) vendorId = "noifdv"
        val limitAd = if (ClientStorage.isLimitAds) "1" else "0"

        data["appId"] = appInfo.appId
        data["deviceId"] = "d:i:" + ClientStorage.getUniqueId()
        data["platform"] = "google"
        data["version"] = appInfo.version.toString()
        data["appversion"] = appInfo.appVersion
        data["vendorId"] = vendorId
        data["limitAd"] = limitAd
        // The full locale string, such as en_US, not just the language.
        data["lang"] = Locale.getDefault().toString()
        data["osbuild"] = Build.ID
        data["osversion"] = Build.VERSION.RELEASE
        data["make"] = Build.MANUFACTURER
        data["model"] = Build.MODEL
        // The offset in minutes from getTimeZoneOffsetMinutes, sent as a decimal string such as
        // -300.
        data["timeZone"] = getTimeZoneOffsetMinutes().toString()

        return data
    }

    // Holds the same values as getDeviceInfo under partly different keys: limitAdString instead of
    // limitAd, and deviceMake and deviceModel instead of make and model. It adds deviceLang, which
    // holds only the language code, e.g. en where lang is en_US. generateLoginCode sends this map
    // in place of auth params.
    fun getExtendedDeviceInfo(): HashMap<String, String> {
        val data = HashMap<String, String>()

        val bApp = BaseApplication.getInstance()
        val appInfo = bApp.getEngine()

        var vendorId = ClientStorage.getAdId()
        if (vendorId.length == 0) vendorId = "noifdv"
        val limitAd = if (ClientStorage.isLimitAds) "1" else "0"

        data["appId"] = appInfo.appId
        data["deviceId"] = "d:i:" + ClientStorage.getUniqueId()
        data["platform"] = "google"
        data["version"] = appInfo.version.toString()
        data["appversion"] = appInfo.appVersion
        data["vendorId"] = vendorId
        data["limitAdString"] = limitAd

        data["lang"] = Locale.getDefault().toString()
        data["osbuild"] = Build.ID
        data["osversion"] = Build.VERSION.RELEASE
        data["deviceMake"] = Build.MANUFACTURER
        data["deviceModel"] = Build.MODEL


        data["timeZone"] = getTimeZoneOffsetMinutes().toString()
        data["deviceLang"] = Locale.getDefault().language

        return data
    }

    // Uses the offset at the current instant, so daylight saving is included, and integer division
    // drops leftover milliseconds. Example: UTC-5 gives -18000000 ms / 60000 = -300, and UTC+5:45
    // gives 345.
    private fun getTimeZoneOffsetMinutes(): Int {
        val tz = TimeZone.getDefault()
        val now = Date()
        return tz.getOffset(now.time) / 60000
    }

    // Each register method puts registerType first in an insertion-ordered map, followed by its
    // credentials, then hands the map to registerUser; this one sends no credentials.
    fun registerNoAuth(activity: Activity, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val data = LinkedHashMap<String, String>()
        data["registerType"] = AuthMethod.NO_AUTH.value
        registerUser(activity, data, listener, errorListener)
    }

    fun registerGoogle(activity: Activity, token: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val data = LinkedHashMap<String, String>()
        data["registerType"] = AuthMethod.GOOGLE.value
        data["google"] = token
        registerUser(activity, data, listener, errorListener)
    }

    fun registerReceipt(activity: Activity, receiptData: String, signature: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val data = LinkedHashMap<String, String>()
        data["registerType"] = AuthMethod.RECEIPT.value
        data["receiptData"] = receiptData
        data["signature"] = signature
        registerUser(activity, data, listener, errorListener)
    }

    // Uses the same keys as signUp; only registerType tells logging in apart from signing up.
    fun registerLogin(activity: Activity, username: String, password: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val data = LinkedHashMap<String, String>()
        data["registerType"] = AuthMethod.LOGIN_USERNAME.value
        data["userName"] = username
        data["password"] = password
        registerUser(activity, data, listener, errorListener)
    }

    fun signUp(activity: Activity, username: String, password: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val data = LinkedHashMap<String, String>()
        data["registerType"] = AuthMethod.SIGNUP_USERNAME.value
        data["userName"] = username
        data["password"] = password
        registerUser(activity, data, listener, errorListener)
    }

    fun registerFacebook(activity: Activity, facebookToken: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val data = LinkedHashMap<String, String>()
        data["registerType"] = AuthMethod.FACEBOOK.value
        data["facebook"] = facebookToken
        registerUser(activity, data, listener, errorListener)
    }

    // Mutates the caller's map: putAll adds the device fields and would overwrite any key of the
    // same name, then country is set last.
    private fun registerUser(activity: Activity, data: MutableMap<String, String>, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        data.putAll(getDeviceInfo())

        // An immediately invoked lambda: an empty default-locale country becomes US, so a locale
        // of plain en yields US.
        val countryCode: String = {
            var cc = Locale.getDefault().country
            if (cc.length == 0) cc = "US"
            cc
        }()
        data["country"] = countryCode


        // No params go to buildUrl here. All data, including passwords and tokens, travels in the
        // form body through sendPostRequest, unlike the other calls, which hand their params to
        // buildUrl and use sendRequest.
        val url = buildUrl("register", emptyMap())
        val content = buildFormBody(data)
        sendPostRequest(url, content, activity, createObjectListener(listener, errorListener))
    }

    fun cancelSubscription(activity: Activity, subscriptionId : String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        params.put("subscriptionId", subscriptionId)
        sendRequest(buildUrl("userCancelSubscription", params), activity, createObjectListener(listener, errorListener))
    }

    // Auth params only, with a raw PhonerResult listener; activity may be null.
    fun deleteUserWithCheck(activity: Activity?, listener: ResultListener<PhonerResult>) {
        val params = getAuthParams()
        sendRequest(buildUrl("deleteUserWithCheck", params), activity, listener)
    }

    fun getPaymentInfo(activity: Activity, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        sendRequest(buildUrl("userGetPaymentInfo", getAuthParams()), activity, createObjectListener(listener, errorListener))
    }

    fun getSubscriptions(activity: Activity, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        sendRequest(buildUrl("userGetSubscriptions", getAuthParams()), activity, createObjectListener(listener, errorListener))
    }

    // An empty nonce is left out, so the request then carries only the auth params.
    fun setPaymentInfo(activity: Activity, nonce: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        if (nonce.isNotEmpty()) params["nonce"] = nonce

        sendRequest(buildUrl("userSetPaymentInfo", params), activity, createObjectListener(listener, errorListener))
    }

    fun submitCode(activity: Activity, code: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        params.put("code", code)
        sendRequest(buildUrl("userSubmitCode", params), activity, createObjectListener(listener, errorListener))
    }

    fun submitPromoCode(activity: Activity, promoCode: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        params.put("promoCode", promoCode)
        sendRequest(buildUrl("userSubmitPromoCode", params), activity, createObjectListener(listener, errorListener))
    }

    fun updateUserInfo(activity: Activity, settingName: AccountSetting, settingValue: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        params.put("settingName", settingName.value)
        params.put("settingValue", settingValue)
        sendRequest(buildUrl("updateUserInfo", params), activity, createObjectListener(listener, errorListener))
    }

    fun recoverPassword(activity: Activity, emailAddress: String, listener: ResultListener<PhonerResult>) {
        val params = getAuthParams()
        params.put("emailAddress", emailAddress)
        val url = buildUrl("recoverPassword", params)
        sendRequest(url, activity, listener)
    }

    // Sends the extended device map instead of getAuthParams, so the request carries device fields
    // and no auth params.
    fun generateLoginCode(activity: Activity, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getExtendedDeviceInfo()
        sendRequest(buildUrl("generateLoginCode", params), activity, createObjectListener(listener, errorListener))
    }

    fun validateLoginCode(activity: Activity, loginCode: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        params.put("loginCode", loginCode)
        sendRequest(buildUrl("validateLoginCode", params), activity, createObjectListener(listener, errorListener))
    }

    // The extra listener passed to sendRequest calls onSuccess only for an ObjectSuccess result
    // and ignores any other result. listener and errorListener are still joined by
    // createObjectListener.
    fun getUserReferralCode(activity: Activity, onSuccess: (XmlNode)->Unit, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        sendRequest(buildUrl("getUserReferralCode", params), activity, createObjectListener(listener, errorListener), object : ResultListener<PhonerResult> {
            override fun onResult(response: PhonerResult) {
                if (response is PhonerResult.Success.ObjectSuccess) {
                    onSuccess(response.result)
                }
            }
        })
    }


    // Sends only loginCode, with no auth or device params, in an immutable mapOf.
    fun checkLoginCode(activity: Activity, loginCode : String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        sendRequest(buildUrl("checkLoginCode", mapOf("loginCode" to loginCode)), activity, createObjectListener(listener, errorListener))
    }

    // Auth params only; the raw result goes to listener, and activity may be null.
    fun getPin(activity: Activity?, listener: ResultListener<PhonerResult>) {
        sendRequest(buildUrl("getPin", getAuthParams()), activity, listener)
    }
}

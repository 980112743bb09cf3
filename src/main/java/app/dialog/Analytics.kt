package app.dialog

import android.os.Build
import android.os.Bundle
import app.api.ApiProvider
import app.core.BaseApplication
import app.core.ClientStorage
import app.core.PhonerResult
import app.core.isTruthy
import com.appsflyer.AppsFlyerLib
import com.renrino.avvpn.AVVPNApplication
import com.renrino.avvpn.AppPreferences
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import json.mapToJsonObject
import java.util.Locale

/**
 * Single entry point that fans events out to Amplitude, Firebase, AppsFlyer and Crashlytics and
 * keeps user identity aligned across them.
 */
object Analytics {
    @JvmStatic
    fun reset() {
        // Clears the user on every SDK that setUser tagged, so later events on this device are not
        // tied to the previous account.
        Firebase.analytics.setUserId(null)
        Firebase.crashlytics.setUserId("")
        r1.a_2.a().m0(null)
        r1.a_2.a().s()
        AppsFlyerLib.getInstance().setCustomerUserId("")
    }

    /**
     * Used when a caller names no platform: Amplitude and Firebase only, so AppsFlyer and
     * Crashlytics get an event only when asked for by name.
     */
    private val defaultPlatforms: Array<AnalyticsPlatform>
        get() =
            arrayOf(AnalyticsPlatform.AMPLITUDE, AnalyticsPlatform.FIREBASE)

    /**
     * Built again on every read, so each event carries the current subscription state and not what
     * it was at startup.
     */
    @JvmStatic
    val commonProperties: Map<String, String>
        get() = mapOf(
            "vpnPlatform" to vpnPlatform, "type" to purchaseType,
            "build" to 190.toString(),
            "subscriptionType" to subscriptionType,
            "deviceLang" to Locale.getDefault().displayLanguage,
            "supportedAbi" to Build.SUPPORTED_ABIS.joinToString(",")
        )

    @JvmStatic
    val subscriptionType: String
        get() {
            val clientStorage = ClientStorage
            // No stored subscriptions means "free".
            val subscriptions = clientStorage.subscriptions ?: return "free"

            // Only the first entry with data other than "0" and a service class of 20 or more
            // counts; later entries are ignored.
            val subscription = subscriptions.subscriptions.firstOrNull { sub ->
                sub.data != "0" && sub.vpnServiceClass.toInt() >= 20
            }

            if (subscription != null) {
                // The trial check runs before the period checks, so an id holding both "trial" and
                // ".month" reports "trial" while the trial flag is set.
                if (subscription.subscriptionId.contains("trial")
                    && subscription.inFreeTrialPeriod.toBoolean()
                ) {
                    return "trial"
                }
                if (subscription.subscriptionId.contains(".month")) {
                    return "monthly"
                }
                if (subscription.subscriptionId.contains(".year")) {
                    return "yearly"
                }
            }
            // A match whose id has none of the known markers also falls back to "free".
            return "free"
        }

    @JvmStatic
    val purchaseType: String
        get() {
            // Gated on the stored high-service-class flag, not on the subscription list; once past
            // the gate the result is "paid" unless the first entry with data other than "0" is in
            // a free trial.
            if (!AppPreferences.isHighServiceClass) return "free"
            val subscriptions = ClientStorage.subscriptions
            if (subscriptions != null && !subscriptions.subscriptions.isNullOrEmpty()) {
                val sub = subscriptions.subscriptions.firstOrNull { it.data != "0" }
                if (sub != null && sub.inFreeTrialPeriod.isTruthy()) return "trial"
            }
            return "paid"
        }

    private fun dispatch(
        eventName: String,
        properties: Map<String, String>?,
        platforms: List<AnalyticsPlatform>
    ) {
        // User properties are pushed before every dispatch so the event is attributed to the
        // current state.
        updateUserProperties()

        for (platform in platforms) {
            lf.a_2.a.a("Sent $eventName to $platform with properties $properties")
            when (platform) {
                AnalyticsPlatform.AMPLITUDE -> {
                    // An empty map is sent the same as null, with no property payload.
                    if (properties == null || properties.isEmpty())
                        r1.a_2.a().P(eventName)
                    else {
                        val jo = properties.mapToJsonObject()
                        r1.a_2.a().Q(eventName, jo)
                    }
                }

                // Properties go to AppsFlyer unchanged, null included.
                AnalyticsPlatform.APPSFLYER -> {
                    val context = AVVPNApplication.instance.applicationContext
                    AppsFlyerLib.getInstance().logEvent(context, eventName, properties)
                }

                AnalyticsPlatform.CRASHLYTICS -> {
                    // Crashlytics only records the name as a breadcrumb; properties are dropped.
                    Firebase.crashlytics.log(eventName)
                }

                AnalyticsPlatform.FIREBASE -> {
                    // Firebase event names are limited to 40 characters
                    val trimmedEventName = eventName.take(40)
                    if (properties == null || properties.isEmpty()) {
                        Firebase.analytics.logEvent(trimmedEventName, null)
                    } else {
                        val bundle = Bundle().apply {
                            for ((key, value) in properties) {
                                putString(key, value)
                            }
                        }
                        Firebase.analytics.logEvent(trimmedEventName, bundle)
                    }
                }
            }
        }
    }

    private fun dispatchEvent(
        eventName: AnalyticsEvent,
        properties: Map<String, String>?,
        platforms: List<AnalyticsPlatform>
    ) {
        dispatch(eventName.value, properties, platforms)
    }

    @JvmStatic
    fun logEvent(
        eventName: AnalyticsEvent,
        properties: Map<String, String>?, vararg platform: AnalyticsPlatform
    ) {
        // An empty vararg means the default platforms, so a caller cannot send to no platform at
        // all.
        val platformsArray = if (platform.isEmpty()) defaultPlatforms else platform
        dispatchEvent(eventName, properties, platformsArray.asList())
    }

    @JvmStatic
    fun logEventWithoutProperties(eventName: AnalyticsEvent, vararg platform: AnalyticsPlatform) {
        val platformsArray = if (platform.isEmpty()) defaultPlatforms else platform
        dispatchEvent(eventName, null, platformsArray.asList())
    }

    @JvmStatic
    fun logAppsFlyerEvent(eventName: AnalyticsEvent, properties: Map<String, String>?) {
        logEvent(eventName, properties, AnalyticsPlatform.APPSFLYER)
    }

    @JvmStatic
    fun logFirebaseEvent(eventName: String, properties: Map<String, String>? = null) {
        // Takes a raw string name instead of an AnalyticsEvent and always targets Firebase alone.
        dispatch(eventName, properties, listOf(AnalyticsPlatform.FIREBASE))
    }

    fun recordException(exception: Exception) {
        Firebase.crashlytics.recordException(exception)
    }

    private fun onAppsFlyerMappingResult(result: PhonerResult<*>) {
        if (result is PhonerResult.Failure) {
            lf.a_2.a.a("Fail to add AppsFlyer mapping.")
            return
        }
        lf.a_2.a.a("Successfully added AppsFlyer mapping.")
        AppPreferences.markAppsFlyerMappingSent()
    }

    fun registerAppsFlyerMapping() {
        // Sent once per install; the flag is set only after a successful response, so a failed
        // call is tried again next time.
        if (AppPreferences.isAppsFlyerMappingSent) return
        // Returns early if AppsFlyer has no UID yet.
        val deviceId: String = AppsFlyerLib.getInstance()
            .getAppsFlyerUID(AVVPNApplication.instance.applicationContext) ?: return

        ApiProvider.reportApi.addAppsFlyerMapping(
            null,
            deviceId
        ) { onAppsFlyerMappingResult(it) }
    }

    private val vpnPlatform: String
        get() = if (AppUtils.isSubscribed) "firetv" else "android"

    @JvmStatic
    fun updateUserProperties() {
        setUserProperties(commonProperties)
    }

    @JvmStatic
    fun setUserProperties(userProperties: Map<String, String>) {
        val identify = r1.q_2()
        for ((key, value) in userProperties) {
            identify.c(key, value)
        }
        r1.a_2.a().z(identify)
    }

    @JvmStatic
    fun initSdk() {
        // Init Amplitude
        r1.a_2.a().D(
            BaseApplication.getInstance().applicationContext,
            "YOUR_AMPLITUDE_API_KEY"
        )
            .u(BaseApplication.getInstance())
    }

    @JvmStatic
    fun setUser() {
        val clientStorage = ClientStorage
        // Without a stored user id nothing is tagged and user properties are not pushed.
        val userId = clientStorage.userId ?: return

        Firebase.analytics.setUserId(userId)

        Firebase.crashlytics.setUserId(userId)

        r1.a_2.a().m0(userId)

        AppsFlyerLib.getInstance().setCustomerUserId(userId)
        updateUserProperties()

        Firebase.crashlytics
            .setCustomKey("supportedAbi", Build.SUPPORTED_ABIS.joinToString(","))
    }
}

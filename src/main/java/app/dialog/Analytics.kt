/*
 * Routes named analytics events to Amplitude, Firebase Analytics, Crashlytics and AppsFlyer, and
 * keeps the user identity and shared user properties in step across those SDKs. Every log call
 * funnels into dispatch, which first pushes the common properties to Amplitude through
 * updateUserProperties and then sends the event to each requested platform. Calls that name no
 * platform go to Amplitude and Firebase. The subscription and purchase labels are recomputed from
 * ClientStorage on each read. setUser attaches the stored user id to all four SDKs and reset
 * clears it again.
 */
package app.dialog

import android.os.Build
import android.os.Bundle
import app.api.ApiProvider
import app.core.BaseApplication
import app.core.ClientStorage
import app.core.PhonerResult
import app.core.isTruthy
import com.amplitude.api.Amplitude
import com.amplitude.api.Identify
import com.appsflyer.AppsFlyerLib
import com.renrino.avvpn.AVVPNApplication
import com.renrino.avvpn.AppPreferences
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import json.mapToJsonObject
import java.util.Locale
import timber.log.Timber

object Analytics {
    /**
     * Clears the user id in every SDK and gives Amplitude a fresh device id, so later events are
     * not tied to the previous identity.
     */
    @JvmStatic
    fun reset() {
        Firebase.analytics.setUserId(null)
        Firebase.crashlytics.setUserId("")
        Amplitude.getInstance().setUserId(null)
        Amplitude.getInstance().regenerateDeviceId()
        AppsFlyerLib.getInstance().setCustomerUserId("")
    }

    /**
     * Used when a log call passes no platforms; a new array is built on each read.
     */
    private val defaultPlatforms: Array<AnalyticsPlatform>
        get() =
            arrayOf(AnalyticsPlatform.AMPLITUDE, AnalyticsPlatform.FIREBASE)

    /**
     * Rebuilt on every read, so it reflects the current subscription state, locale and TV check;
     * dispatch sends it to Amplitude as user properties before each event. deviceLang is the
     * locale's display name, and supportedAbi joins all device ABIs with commas.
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

    /**
     * Returns "free" when no subscriptions are stored. Otherwise it takes the first subscription
     * whose subscriptionData is not "0" and whose vpnServiceClass is 20 or above, then tests its
     * id in order: "trial" needs "trial" in the id and the free-trial flag converting to true,
     * then ".month" gives "monthly", then ".year" gives "yearly". No match, or no such
     * subscription, falls back to "free". For example, an id containing both "trial" and ".year"
     * with the flag false yields "yearly".
     */
    @JvmStatic
    val subscriptionType: String
        get() {
            val clientStorage = ClientStorage
            val subscriptions = clientStorage.getSubscriptions() ?: return "free"

            val subscription = subscriptions.subscription.firstOrNull { sub ->
                sub.subscriptionData != "0" && sub.vpnServiceClass.toInt() >= 20
            }

            if (subscription != null) {
                if (subscription.subscriptionId.contains("trial")
                    && subscription.subscriptionInFreeTrialPeriod.toBoolean()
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
            return "free"
        }

    /**
     * Unlike subscriptionType, this starts from AppPreferences.isHighServiceClass, and without it
     * the result is "free". With it, the first subscription whose subscriptionData is not "0"
     * gives "trial" if its free-trial flag passes isTruthy; every other case, including no stored
     * subscriptions, is "paid".
     */
    @JvmStatic
    val purchaseType: String
        get() {
            if (!AppPreferences.isHighServiceClass()) return "free"
            val subscriptions = ClientStorage.getSubscriptions()
            if (subscriptions != null && !subscriptions.subscription.isNullOrEmpty()) {
                val sub = subscriptions.subscription.firstOrNull { it.subscriptionData != "0" }
                if (sub != null && sub.subscriptionInFreeTrialPeriod.isTruthy()) return "trial"
            }
            return "paid"
        }

    /**
     * Refreshes Amplitude user properties before sending, so each event follows the current common
     * properties. A platform listed twice receives the event twice. Null and empty property maps
     * are treated alike for Amplitude and Firebase.
     */
    private fun dispatch(
        eventName: String,
        properties: Map<String, String>?,
        platforms: List<AnalyticsPlatform>
    ) {
        updateUserProperties()

        for (platform in platforms) {
            Timber.d("Sent $eventName to $platform with properties $properties")
            when (platform) {
                AnalyticsPlatform.AMPLITUDE -> {
                    if (properties == null || properties.isEmpty())
                        Amplitude.getInstance().logEvent(eventName)
                    else {
                        // Amplitude takes event properties as a JSON object, so the map is
                        // converted first.
                        val jo = mapToJsonObject(properties)
                        Amplitude.getInstance().logEvent(eventName, jo)
                    }
                }

                // AppsFlyer receives the property map unchanged, null included, together with the
                // application context.
                AnalyticsPlatform.APPSFLYER -> {
                    val context = AVVPNApplication.getInstance().applicationContext
                    AppsFlyerLib.getInstance().logEvent(context, eventName, properties)
                }

                // Only the event name reaches Crashlytics, as a log line; any properties are
                // dropped.
                AnalyticsPlatform.CRASHLYTICS -> {
                    Firebase.crashlytics.log(eventName)
                }

                AnalyticsPlatform.FIREBASE -> {
                    // Firebase event names are limited to 40 characters
                    val trimmedEventName = eventName.take(40)
                    if (properties == null || properties.isEmpty()) {
                        Firebase.analytics.logEvent(trimmedEventName, null)
                    } else {
                        // Every value is stored as a string entry in the Bundle that Firebase
                        // expects.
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
        dispatch(eventName.eventName, properties, platforms)
    }

    /**
     * An empty vararg means the default Amplitude and Firebase pair; any platforms given replace
     * that pair rather than add to it.
     */
    @JvmStatic
    fun logEvent(
        eventName: AnalyticsEvent,
        properties: Map<String, String>?, vararg platform: AnalyticsPlatform
    ) {
        val platformsArray = if (platform.isEmpty()) defaultPlatforms else platform
        dispatchEvent(eventName, properties, platformsArray.asList())
    }

    /** Same as logEvent, under the names other callers use. */
    @JvmStatic
    fun logEvent2(eventName: AnalyticsEvent, properties: Map<String, String>?) = logEvent(eventName, properties)

    /**
     * Passes no platforms, so the event always goes to the default pair.
     */
    fun logEventWithProperties(name: AnalyticsEvent, props: Map<String, String>?) = logEvent(name, props)

    /**
     * Behaves like logEvent with a null property map.
     */
    @JvmStatic
    fun logEventWithoutProperties(eventName: AnalyticsEvent, vararg platform: AnalyticsPlatform) {
        val platformsArray = if (platform.isEmpty()) defaultPlatforms else platform
        dispatchEvent(eventName, null, platformsArray.asList())
    }

    /**
     * Sends only to AppsFlyer, because naming a platform replaces the defaults.
     */
    @JvmStatic
    fun logAppsFlyerEvent(eventName: AnalyticsEvent, properties: Map<String, String>?) {
        logEvent(eventName, properties, AnalyticsPlatform.APPSFLYER)
    }

    /**
     * Takes a raw string rather than an AnalyticsEvent and goes straight to dispatch, which still
     * refreshes Amplitude user properties and cuts the name to 40 characters.
     */
    @JvmStatic
    fun logFirebaseEvent(eventName: String, properties: Map<String, String>? = null) {
        dispatch(eventName, properties, listOf(AnalyticsPlatform.FIREBASE))
    }

    fun recordException(exception: Exception) {
        Firebase.crashlytics.recordException(exception)
    }

    /**
     * A failure only logs and leaves the sent flag unset, so a later registerAppsFlyerMapping call
     * tries again; success sets the flag so later calls return early.
     */
    private fun onAppsFlyerMappingResult(result: PhonerResult) {
        if (result is PhonerResult.Failure) {
            Timber.d("Fail to add AppsFlyer mapping.")
            return
        }
        Timber.d("Successfully added AppsFlyer mapping.")
        AppPreferences.setAppsFlyerMappingSent()
    }

    /**
     * Skips the request when the mapping is already recorded or AppsFlyer returns no UID; the
     * outcome arrives in the callback.
     */
    fun registerAppsFlyerMapping() {
        if (AppPreferences.isAppsFlyerMappingSent) return
        val deviceId: String = AppsFlyerLib.getInstance()
            .getAppsFlyerUID(AVVPNApplication.getInstance().applicationContext) ?: return

        ApiProvider.reportApi.addAppsFlyerMapping(
            null,
            deviceId
        ) { onAppsFlyerMappingResult(it) }
    }

    private val vpnPlatform: String
        get() = if (AppUtils.isTv()) "firetv" else "android"

    @JvmStatic
    fun updateUserProperties() {
        setUserProperties(commonProperties)
    }

    /**
     * Each entry becomes a set operation on one Identify, sent to Amplitude in a single identify
     * call; an empty map still sends an empty Identify.
     */
    @JvmStatic
    fun setUserProperties(userProperties: Map<String, String>) {
        val identify = Identify()
        for ((key, value) in userProperties) {
            identify.set(key, value)
        }
        Amplitude.getInstance().identify(identify)
    }

    /**
     * Initializes the shared Amplitude instance that the other methods log to and turns on its
     * foreground tracking.
     */
    @JvmStatic
    fun initSdk() {
        // Init Amplitude
        Amplitude.getInstance().initialize(
            BaseApplication.getInstance().applicationContext,
            "YOUR_AMPLITUDE_API_KEY"
        )
            .enableForegroundTracking(BaseApplication.getInstance())
    }

    /**
     * Does nothing when no user id is stored. Otherwise it gives the same id to all four SDKs,
     * refreshes the Amplitude user properties and records the supported ABIs as a Crashlytics
     * custom key.
     */
    @JvmStatic
    fun setUser() {
        val clientStorage = ClientStorage
        val userId = clientStorage.getUserId() ?: return

        Firebase.analytics.setUserId(userId)

        Firebase.crashlytics.setUserId(userId)

        Amplitude.getInstance().setUserId(userId)

        AppsFlyerLib.getInstance().setCustomerUserId(userId)
        updateUserProperties()

        Firebase.crashlytics
            .setCustomKey("supportedAbi", Build.SUPPORTED_ABIS.joinToString(","))
    }
}

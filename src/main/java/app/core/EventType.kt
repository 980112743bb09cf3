/*
 * Turns the object-type strings that come with events into enum constants. Each constant carries
 * its exact string. A map built once from those strings serves the lookups. Any string without a
 * constant, including null-free but unmatched text, resolves to UNKNOWN rather than failing.
 */
package app.core

enum class EventType(private val objectType: String) {
    // Fallback for object types that have no matching constant
    UNKNOWN(""),

    BUNDLE_STATUS_CHANGED("BundleStatusChanged"),
    CHAT_MESSAGE_UPDATE("ChatMessageUpdate"),
    DATA_PLAN_ADDED("DataPlanAdded"),
    DATA_PLAN_ENDED("DataPlanEnded"),
    DATA_PLAN_RENEWING("DataPlanRenewing"),
    DATA_PLAN_PROVISIONING_SUCCESS("DataPlanProvisioningSuccess"),
    DATA_PLAN_PROVISIONING_FAILED("DataPlanProvisioningFailed"),
    DATA_PLAN_THRESHOLD_EXCEEDED("DataPlanThresholdExceeded"),
    DATA_PLAN_DEPLETED("DataPlanDepleted"),
    DATA_PLAN_WARN_EXPIRY("DataPlanWarnExpiry"),
    DATA_PLAN_AUTO_RENEW_FAILED("DataPlanAutoRenewFailed"),
    DEVICE_SETTINGS("DeviceSettings"),
    MINUTES_INSUFFICIENT("MinutesInsufficient"),
    MINUTES_WARNING("MinutesWarning"),
    NEW_DEVICE_REGISTERED("NewDeviceRegistered"),
    NUMBER_IS_REGISTRATION_NEEDED_CHANGED("NumberIsRegistrationNeededChanged"),
    NUMBER_REGISTRATION_STATE_CHANGED("NumberRegistrationStateChanged"),
    SUBSCRIPTION_STARTED("SubscriptionStarted"),
    TEXT_DROPPED("TextDropped"),
    TEXTS_INSUFFICIENT("TextsInsufficient"),
    USER_REGISTRATION_STATUS_CHANGED("UserRegistrationStatusChanged"),
    VOIP_MISSED("VoipMissed"),
    VOIP_VOICE_MAIL("VoipVoiceMail"),
    VPN_CONCURRENT_SESSION_CHANGED("VpnConcurrentSessionChanged");

    companion object Lookup {
        /**
         * Built once when the companion is first used. associateBy keeps the last constant for a
         * repeated key, but every string here is distinct, so each one maps to its own constant.
         */
        private val objectTypeMap: Map<String, EventType> = EventType.values().associateBy { it.objectType }
        /**
         * Matching is exact and case-sensitive: "VoipMissed" gives VOIP_MISSED, while "voipmissed"
         * gives UNKNOWN.
         */
        fun fromObjectType(objectType: String) = objectTypeMap[objectType] ?: UNKNOWN
    }
}

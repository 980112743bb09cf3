/*
 * Maps integer codes 1 to 5 to subscription statuses. fromCode returns null for any other code,
 * e.g. 0.
 */
package app.core

enum class SubscriptionStatus(private val code: Int) {
    ACTIVE(1),
    CANCELED(2),
    EXPIRED(3),
    PAST_DUE(4),
    PENDING(5);

    companion object Lookup {
        private val statusByCode: Map<Int, SubscriptionStatus> = SubscriptionStatus.values().associateBy { it.code }
        fun fromCode(code: Int): SubscriptionStatus? { return statusByCode[code] }
    }
}

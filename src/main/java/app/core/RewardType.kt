package app.core

/** Reward types, looked up by their int [value]. */
enum class RewardType(val value: Int) {
  TAPJOY(0),
  CHECK_IN_VPN(1),
  REFERREE_VPN(2),
  REFERRER_VPN(3),
  REFERRER_PREMIUM_VPN(4),
  EDU_EMAIL_BONUS(5),
  TV_VPN(6);

  companion object {
    private val BY_VALUE = values().associateBy { it.value }
    /**
     * Returns null for codes outside 0 to 6, so callers must handle an unknown type.
     */
    fun fromValue(type: Int): RewardType? = BY_VALUE[type]
  }
}

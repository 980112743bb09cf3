package app.core

enum class VpnProtocol(val intValue: Int) {
  AVVPN(1),
  WIREGUARD(2),
  ;

  companion object {
    private val BY_VALUE = values().associateBy { it.intValue }
    /**
     * Codes start at 1; 0 and any other unknown value return null.
     */
    fun fromValue(type: Int): VpnProtocol? = BY_VALUE[type]
  }
}

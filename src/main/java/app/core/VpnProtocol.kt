/*
 * Maps integer codes 1 and 2 to VPN protocols; any other code gives null.
 */
package app.core

enum class VpnProtocol(val value: Int) {
  AVVPN(1),
  WIREGUARD(2),
  ;

  companion object COMPANION {
    private val BY_VALUE = values().associateBy { it.value }
    fun fromValue(type: Int): VpnProtocol? = BY_VALUE[type]
    fun getByValue(type: Int): VpnProtocol? = fromValue(type)
  }
}

/*
 * Builds the property map for a VPN connection event, taking the protocol type from the stored
 * server type. Null country or server values become empty strings, so all four keys are always
 * present.
 */
package app.dialog

import app.core.SessionPreferences
import app.core.VpnProtocol

fun buildConnectionProperties(
    isWireguardOn: Boolean,
    country: String?,
    serverIP: String?
): Map<String, String> {
    // Any protocol other than WIREGUARD is reported as "vpnvault".
    val protocol = if (SessionPreferences.getVpnServerType() == VpnProtocol.WIREGUARD) "wireguard"
    else "vpnvault"
    return mutableMapOf(
        "protocolType" to protocol,
        "isWireguardDefault" to (if (isWireguardOn) "true" else "false"),
        "country" to (country ?: ""),
        "serverId" to (serverIP ?: "")
    )
}

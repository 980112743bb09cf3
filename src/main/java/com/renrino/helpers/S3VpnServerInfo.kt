/*
 * Describes one VPN server entry, with two values derived from its fields on each access.
 */
package com.renrino.helpers

import com.squareup.moshi.JsonClass
import app.core.VpnProtocol

/**
 * Represents vpn server in the S3 vpn server file
 */
@JsonClass(generateAdapter = true)
data class S3VpnServerInfo(
    val ipAddress: String,
    val country: String,
    val region: String,
    internal val serviceClass: Int,
    val characteristics: Int,
    val serverPublicKey: String?,
    val vpnServerType:Int

) {
    val vpnServerTypeEnum: VpnProtocol? get() = VpnProtocol.getByValue(vpnServerType)
    /**
     * The test is strictly above 10: a serviceClass of 10 gives false, and 11 gives true.
     */
    val isHighServiceClass:Boolean get() = serviceClass > 10
}

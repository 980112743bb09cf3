package com.renrino.helpers

import com.squareup.moshi.JsonClass

/**
 * Represents the S3 vpn server file: the list of servers to choose from
 */
@JsonClass(generateAdapter = true)
data class S3VpnServerConfig(
    val servers: List<S3VpnServerInfo>
)

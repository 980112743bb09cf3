/*
 * Pairs a client id with a revenue amount for Moshi JSON serialization.
 */
package com.renrino.avvpn.ads

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnredeemedRewardedAd(
    val clientId: String,
    val revenue: Float,
)

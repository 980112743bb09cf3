/*
 * Holds one reward entry; every field has a default, so any key may be absent.
 */
package com.renrino.avvpn.rewards.model

import com.squareup.moshi.JsonClass
import app.core.RewardType

@JsonClass(generateAdapter = true)
data class RewardHistoryInfo(
    val rewardedData: Long = 0,
    val timestamp: Long = 0,
    val rewardType: RewardType? = null,
    val description: String? = null,
)

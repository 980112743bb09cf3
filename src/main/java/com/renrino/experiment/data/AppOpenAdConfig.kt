/*
 * Moshi-readable ad settings that default to disabled with zero intervals when JSON omits a field.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppOpenAdConfig(
    val isEnabled: Boolean = false,
    val minAdInterval: Long = 0,
    val minBackgroundInterval: Long = 0,
    val minAccountCreatedInterval: Long = 0
)

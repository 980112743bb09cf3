/*
 * Holds the rating prompt text and a day count. Only valid_for_days needs a renamed JSON key.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NpsRatingConfig(
    val description: String,
    val title: String,
    @Json(name = "valid_for_days")
    val validForDays: Int,
)

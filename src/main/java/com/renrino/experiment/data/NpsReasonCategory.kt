/*
 * Holds a reason category's id, type, title and the minimum and maximum ratings read from
 * min_rating and max_rating.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NpsReasonCategory(
    val id: Int,
    @Json(name = "max_rating")
    val maxRating: Int,
    @Json(name = "min_rating")
    val minRating: Int,
    val type: String,
    val title: String,
)

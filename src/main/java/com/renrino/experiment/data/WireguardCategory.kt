/*
 * Holds an id and min and max ratings; only id keeps its property name as its JSON key.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WireguardCategory(
        val id: Int,
        @Json(name = "min_rating")
        val minRating: Int,
        @Json(name = "max_rating")
        val maxRating: Int
)

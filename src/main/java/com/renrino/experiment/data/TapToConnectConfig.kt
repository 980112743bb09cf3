/*
 * Holds an integer read from "recent_locations" and a list of strings read from
 * "recommended_locations".
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TapToConnectConfig(
        @Json(name = "recent_locations")
        val recentLocations: Int,
        @Json(name = "recommended_locations")
        val recommendedLocations: List<String>
)

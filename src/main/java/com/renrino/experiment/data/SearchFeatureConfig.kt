/*
 * Holds a single search URL, read from the JSON key "search_url".
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchFeatureConfig(
        @Json(name = "search_url")
        val searchUrl: String
)

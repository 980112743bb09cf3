/*
 * Combines a required rating section and a required reasons section, each read from its own
 * snake_case JSON key.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NpsConfig(
    @Json(name = "rating_config")
    val ratingConfig: NpsRatingConfig,
    @Json(name = "reasons_config")
    val reasonsConfig: NpsReasonsConfig,
)

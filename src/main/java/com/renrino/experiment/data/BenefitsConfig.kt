/*
 * Carries three required strings that Moshi reads from the JSON keys header, body_text and icon.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BenefitsConfig(
    @Json(name = "header")
    val header: String,
    @Json(name = "body_text")
    val bodyText: String,
    @Json(name = "icon")
    val icon: String,
)

/*
 * Groups lists of reasons and categories with an integer read from "char_limit"; the other two
 * keys match their property names.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WireguardConfig(
        val reasons: List<WireguardReason>,
        val categories: List<WireguardCategory>,
        @Json(name = "char_limit")
        val charLimit: Int
)

/*
 * Holds categories, reasons, a description and the free_text_limit value, all required and
 * non-null when decoded from JSON.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NpsReasonsConfig(
    val categories: List<NpsReasonCategory>,
    val description: String,
    @Json(name = "free_text_limit") val freeTextLimit: Int,
    val reasons: List<NpsReason>
)

/*
 * Holds a title, a trial title and the active product ids parsed from JSON. All three are
 * required.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShowMonthlyYearlyTrialConfig(
    val title: String,
    @Json(name = "trial_title") val trialTitle: String,
    @Json(name = "active_products") val activeProducts: List<String>
)

/*
 * Holds the product id, call-to-action button text and body text, read from product_id, cta_button
 * and body_text.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlanCustomisationConfig(
    @Json(name = "product_id") val productId: String,
    @Json(name = "cta_button") val ctaButtonText: String,
    @Json(name = "body_text") val bodyText: String
)

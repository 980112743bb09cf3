/*
 * Holds the session count read from a show_after_sessions JSON key.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoShowSubscriptionConfig(
    @Json(name = "show_after_sessions") val showAfterSessions: Int
)

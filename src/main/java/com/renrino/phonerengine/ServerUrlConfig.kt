/*
 * Moshi-mapped server endpoints for production, test and test2, each an api and websocket URL pair
 * that defaults to empty strings.
 */
package com.renrino.phonerengine

import com.squareup.moshi.Json

data class ServerUrlConfig(
  @Json(name = "production") val production: UrlPair = UrlPair(),
  @Json(name = "test") val test: UrlPair = UrlPair(),
  @Json(name = "test2") val test2: UrlPair = UrlPair(),
) {
  data class UrlPair(
    @Json(name = "api") val api: String = "",
    @Json(name = "websocket") val websocket: String = "",
  )
}

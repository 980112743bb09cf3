/*
 * Declares no members of its own; its constructor only forwards the client, URL and limiter to
 * BaseApi.
 */
package app.api

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

@Suppress("LocalVariableName", "SameParameterValue", "unused", "FunctionName")
class HistoryApi(client: OkHttpClient, url: HttpUrl, limiter: RateLimiter) : BaseApi(client, url, limiter) {

}

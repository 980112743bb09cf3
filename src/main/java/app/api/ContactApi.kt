/*
 * Declares no members; an instance carries only BaseApi's client, URL and limiter.
 */
package app.api

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

@Suppress("PrivatePropertyName")
class ContactApi(client: OkHttpClient, url: HttpUrl, limiter: RateLimiter) : BaseApi(client, url, limiter) {

}

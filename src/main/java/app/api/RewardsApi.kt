/*
 * Sends two authenticated rewards requests built from getAuthParams. getUserInfoWithRewards adds
 * rewards=true to getUserInfo and also passes RewardsResponseHandler to sendRequest, so the
 * handler can store a Rewards node from the response.
 */
package app.api

import android.app.Activity
import app.core.PhonerException
import app.core.ResultListener
import app.core.XmlNode
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class RewardsApi
internal constructor(client: OkHttpClient, url : HttpUrl, limiter : RateLimiter) : BaseApi(client, url, limiter) {
    fun checkIn(activity: Activity, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        sendRequest(buildUrl("checkin", params), activity, createObjectListener(listener, errorListener))
    }

    fun getUserInfoWithRewards(activity: Activity, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        val params = getAuthParams()
        params.put("rewards", "true")
        val url = buildUrl("getUserInfo", params)
        // RewardsResponseHandler is handed over in addition to the object listener.
        sendRequest(url, activity, createObjectListener(listener, errorListener), RewardsResponseHandler)
    }
}

/*
 * Builds the authenticated account requests and sends them through BaseApi. Every call starts from
 * getAuthParams, adds any extra query values, names the server method in buildUrl and hands
 * sendRequest a listener made by createObjectListener, which splits the reply between the success
 * and error callbacks. Requests that return user info also pass saveUserInfo, so storage follows
 * the server. Several methods are other names that send exactly the same request, and the text
 * fetch routes its URL through ServerConfig.local first.
 */
package app.api

import android.app.Activity
import app.core.ClientStorage
import app.core.PhonerException
import app.core.PhonerResult
import app.core.ResultListener
import app.core.ServerConfig
import app.core.XmlNode
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * The user's profile (getUserInfo, stored in ClientStorage before the listener runs), server
 * groups and selection, subscriptions, the push ping reply and plain-text files.
 */
class ProfileApi(client: OkHttpClient, url: HttpUrl, limiter: RateLimiter) : BaseApi(client, url, limiter) {

    /**
     * Stores only object replies, with a fresh timestamp; any other result leaves the stored user
     * info as it was.
     */
    private val saveUserInfo = ResultListener<PhonerResult> {
        if (it is PhonerResult.Success.ObjectSuccess) {
            ClientStorage.saveUserInfo(it.result)
            ClientStorage.saveUserInfoTimestamp()
        }
    }

    fun fetchProfile(activity: Activity?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        sendRequest(buildUrl("getUserInfo", getAuthParams()), activity, createObjectListener(listener, errorListener), saveUserInfo)
    }

    /**
     * loadProfile, refreshProfile and fetchUserInfo all send the same getUserInfo request as
     * fetchProfile.
     */
    fun loadProfile(activity: Activity?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) =
        fetchProfile(activity, listener, errorListener)

    fun refreshProfile(activity: Activity?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) =
        fetchProfile(activity, listener, errorListener)

    fun fetchUserInfo(activity: Activity?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) =
        fetchProfile(activity, listener, errorListener)

    /** "auto" for country and region clears the selection; the reply is the updated user info. */
    fun updateServerSelection(activity: Activity?, country: String, region: String, characteristics: String, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        // Auth params come first, then the three selection values are added as query parameters.
        val params = getAuthParams()
        params["country"] = country
        params["region"] = region
        params["characteristics"] = characteristics
        sendRequest(buildUrl("updateServerSelection", params), activity, createObjectListener(listener, errorListener), saveUserInfo)
    }

    fun fetchServerGroups(activity: Activity?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        // No saveUserInfo here: server groups are not written to ClientStorage.
        sendRequest(buildUrl("getVPNServerGroups", getAuthParams()), activity, createObjectListener(listener, errorListener))
    }

    /**
     * fetchVpnLocations and fetchServerLocation both send the getVPNServerGroups request.
     */
    fun fetchVpnLocations(activity: Activity?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) =
        fetchServerGroups(activity, listener, errorListener)

    fun fetchServerLocation(activity: Activity?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) =
        fetchServerGroups(activity, listener, errorListener)

    fun fetchSubscriptions(activity: Activity?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        sendRequest(buildUrl("userGetSubscriptions", getAuthParams()), activity, createObjectListener(listener, errorListener))
    }

    fun getUserSubscriptions(activity: Activity?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) =
        fetchSubscriptions(activity, listener, errorListener)

    fun sendPingResponse(activity: Activity?, listener: ResultListener<XmlNode>, errorListener: ResultListener<PhonerException>) {
        sendRequest(buildUrl("sendPingResponse", getAuthParams()), activity, createObjectListener(listener, errorListener))
    }

    /** GETs a whole URL (a file beside the API) and delivers its body as a StringSuccess. */
    fun fetchString(activity: Activity?, url: String, listener: ResultListener<PhonerResult>) {
        // ServerConfig.local swaps the host for the local server's when that property is set,
        // keeping the path.
        sendStringRequest(ServerConfig.local(url), activity, listener)
    }

    fun fetchText(activity: Activity?, url: String, listener: ResultListener<String>, errorListener: ResultListener<PhonerException>) {
        // Wraps the two callbacks into the PhonerResult listener that fetchString needs.
        fetchString(activity, url, createStringListener(listener, errorListener))
    }
}

/*
 * Sends GET requests that add an endpoint or fetch the user's endpoints, each with userId and
 * token in the query.
 */
package app.api

import android.app.Activity
import app.core.ClientStorage
import app.core.PhonerResult as RequestResult
import app.core.ResultListener
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

@Suppress("PrivatePropertyName", "LocalVariableName")
class EndpointApi(client: OkHttpClient, url: HttpUrl, limiter: RateLimiter) : BaseApi(client, url, limiter) {

    fun addEndpoint(
        activity: Activity?,
        phoneNumber: String?,
        idCheck: Boolean,
        email: String?,
        listener: ResultListener<RequestResult>
    ) {
        val params = getAuthParams()

        // Email wins over phone number, and idCheck=true is only sent with a phone number. With
        // neither, the method returns without sending anything or calling the listener.
        if (!email.isNullOrEmpty()) {
            params["emailAddress"] = email
        } else if (!phoneNumber.isNullOrEmpty()) {
            params["phoneNumber"] = phoneNumber

            if (idCheck) {
                params["idCheck"] = "true"
            }
        } else {
            return
        }

        // For a phone number with idCheck set, the query holds userId, token, phoneNumber and
        // idCheck=true.
        val url = buildUrl("addEndPoint", params)

        sendRequest(url, activity, listener)
    }

    fun fetchEndpoints(
        activity: Activity?,
        listener: ResultListener<RequestResult>
    ) {
        val params = getAuthParams()

        val url = buildUrl("getEndpoints", params)

        // The lambda is passed as beforeNotifyListener. It saves the parsed endpoint node to
        // ClientStorage only for an ObjectSuccess result.
        sendRequest(
            url,
            activity,
            listener,
            {
                if (it is RequestResult.Success.ObjectSuccess) {
                    ClientStorage.saveUserEndPoints(it.result)
                }
            }
        )
    }

}

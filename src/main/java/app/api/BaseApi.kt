/*
 * Shared base for the API groups: it builds form bodies and query URLs under baseUrl, enqueues
 * OkHttp calls with a ResponseCallback, and adapts typed listeners into one RequestResult
 * listener. Calls run asynchronously through enqueue, and the send methods return at once.
 * toResultListener and dispatchResponse route each result by its subtype to the matching listener.
 * baseUrl is a public var, so ApiProvider can repoint it, and only URLs built after that change
 * see it.
 */
package app.api

import android.app.Activity
import app.core.ClientStorage
import app.core.PhonerException as RequestException
import app.core.PhonerResult as RequestResult
import app.core.ResponseCallback
import app.core.ResultListener
import app.core.XmlNode
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

@Suppress("PropertyName")
open class BaseApi(
    private val client: OkHttpClient,
    var baseUrl: HttpUrl,
    private val limiter: RateLimiter
) {

    protected fun buildFormBody(map: Map<String, String?>): RequestBody {
        val formBodyBuilder = FormBody.Builder()

        // A missing value, such as an unsaved userId, is sent empty.
        map.forEach { (key, value) ->
            formBodyBuilder.add(key, value ?: "")
        }

        return formBodyBuilder.build()
    }

    protected fun buildUrl(path: String, map: Map<String, String?>): String {
        val httpUrl = baseUrl.newBuilder().addPathSegment(path)

        // A null value adds the key with no "=value", for example "?token", unlike buildFormBody,
        // which sends an empty string.
        map.forEach { (key, value) ->
            httpUrl.addQueryParameter(key, value)
        }

        return httpUrl.build().toString()
    }

    protected fun sendPostRequest(
        url: String,
        requestBody: RequestBody,
        activity: Activity?,
        listener: ResultListener<RequestResult>,
        beforeNotifyListener: ResultListener<RequestResult>? = null,
        tag: String? = null
    ) {
        // The tag is stored on the Request, so callers can find the call through Request.tag().
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .tag(tag)
            .build()

        val callback =
            ResponseCallback(activity, listener, beforeNotifyListener)

        client.newCall(request).enqueue(callback)
    }

    protected fun sendRequest(
        url: String,
        activity: Activity?,
        listener: ResultListener<RequestResult>,
        beforeNotifyListener: ResultListener<RequestResult>? = null,
        tag: String? = null
    ) {
        // With no method set, the builder makes a GET.
        val request = Request.Builder()
            .url(url)
            .tag(tag)
            .build()

        val callback =
            ResponseCallback(activity, listener, beforeNotifyListener)

        client.newCall(request).enqueue(callback)
    }

    protected fun sendStringRequest(
        url: String,
        activity: Activity?,
        listener: ResultListener<RequestResult>,
        beforeNotifyListener: ResultListener<RequestResult>? = null
    ) {
        val request = Request.Builder()
            .url(url)
            .build()

        // Passes ResultType.STRING, while the other two senders use the callback's default type.
        val callback = ResponseCallback(
            activity,
            listener,
            beforeNotifyListener,
            ResponseCallback.ResultType.STRING
        )

        client.newCall(request).enqueue(callback)
    }

    /**
     * Values are read from ClientStorage at call time and may be null. The map is mutable so
     * callers can add their own parameters.
     */
    protected fun getAuthParams(): MutableMap<String, String?> = mutableMapOf(
        "userId" to ClientStorage.getUserId(),
        "token" to ClientStorage.getToken()
    )

    protected fun getTokenParams(): MutableMap<String, String?> = mutableMapOf(
        "token" to ClientStorage.getToken()
    )

    /**
     * Only the object and error listeners are set, so string, JSON or byte-array successes reach
     * nobody.
     */
    protected fun createObjectListener(
        listener: ResultListener<XmlNode>,
        errorListener: ResultListener<RequestException>
    ): ResultListener<RequestResult> =
        toResultListener(listener, errorListener = errorListener)

    protected fun createStringListener(
        listener: ResultListener<String>,
        errorListener: ResultListener<RequestException>
    ): ResultListener<RequestResult> =
        toResultListener(strListener = listener, errorListener = errorListener)

    private fun toResultListener(
        poListener: ResultListener<XmlNode>? = null,
        strListener: ResultListener<String>? = null,
        jsonListener: ResultListener<JSONObject>? = null,
        byteArrListener: ResultListener<ByteArray>? = null,
        errorListener: ResultListener<RequestException>
    ): ResultListener<RequestResult> =
        ResultListener { result ->
            dispatchResponse(
                errorListener,
                poListener,
                strListener,
                byteArrListener,
                jsonListener,
                result
            )
        }

    private fun dispatchResponse(
        errorListener: ResultListener<RequestException>,
        poListener: ResultListener<XmlNode>?,
        strListener: ResultListener<String>?,
        byteArrListener: ResultListener<ByteArray>?,
        jsonListener: ResultListener<JSONObject>?,
        result: RequestResult
    ) {
        // Failure is checked first and always reaches errorListener. A success whose listener is
        // null, or a result type that matches no branch, is dropped.
        if (result is RequestResult.Failure) {
            errorListener.onResult(result.error)
        } else if (result is RequestResult.Success.ObjectSuccess) {
            poListener?.onResult(result.result)
        } else if (result is RequestResult.Success.StringSuccess) {
            strListener?.onResult(result.result)
        } else if (result is RequestResult.Success.ByteArraySuccess) {
            byteArrListener?.onResult(result.result)
        } else if (result is RequestResult.Success.JsonSuccess) {
            jsonListener?.onResult(result.result)
        }
    }

}

/*
 * Turns an OkHttp response into a PhonerResult and hands it to listeners on the main thread.
 * onFailure and onResponse build a Failure, or a Success of the shape named by successResultType.
 * dispatch then posts that result to the main looper, where deliver calls beforeNotifyListener
 * first and then listener, the latter only if the activity is absent or not yet destroyed. For XML
 * results, validateResponse checks the root, turns a server Error element into a PhonerException
 * and unwraps a single child.
 */
package app.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class ResponseCallback(
    private val activity: Activity?,
    private val listener: ResultListener<PhonerResult>,
    private val beforeNotifyListener: ResultListener<PhonerResult>? = null,
    private val successResultType: ResultType = ResultType.PHONER_OBJ
) : Callback {

    enum class ResultType {
        PHONER_OBJ,
        STRING,
        BYTE_ARRAY,
        JSON_OBJ
    }

    /**
     * Example: <Response><User id="1"/></Response> yields the User node, while zero or several
     * children yield the Response node itself.
     */
    private fun validateResponse(response: XmlNode): XmlNode {
        if (response.tagName != "Response") {
            throw PhonerException("Invalid response", "Response node expected")
        }
        response.getChild("Error")?.let { errorNode ->
            throw PhonerException(errorNode.getString("name", ""), errorNode.text)
        }
        return if (response.childCount == 1) {
            response.first()
        } else {
            response
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        dispatch(PhonerResult.Failure(PhonerException("CONNECTION_ERROR", "Network error, please try again later.")))
    }

    override fun onResponse(call: Call, response: Response) {
        response.use { resp ->
            if (!resp.isSuccessful) {
                // Any non-2xx status becomes a failure whose name carries the code, for example
                // CONNECTION_ERROR_404.
                val errorName = "CONNECTION_ERROR_${resp.code}"
                dispatch(PhonerResult.Failure(PhonerException(errorName, "Network error, please try again later.")))
            } else {
                // The elvis branch runs only when the body is null, because the let block returns
                // Unit after dispatching.
                resp.body?.let { body ->
                    val result = try {
                        when (successResultType) {
                            // An XML parse failure arrives as a PhonerException and is therefore
                            // caught by the first catch below.
                            ResultType.PHONER_OBJ -> PhonerResult.Success.ObjectSuccess(
                                validateResponse(XmlNode(body.string()))
                            )
                            ResultType.STRING -> PhonerResult.Success.StringSuccess(body.string())
                            ResultType.BYTE_ARRAY -> PhonerResult.Success.ByteArraySuccess(body.bytes())
                            ResultType.JSON_OBJ -> PhonerResult.Success.JsonSuccess(JSONObject(body.string()))
                        }
                    } catch (e: PhonerException) {
                        PhonerResult.Failure(e)
                    } catch (e: IOException) {
                        PhonerResult.Failure(PhonerException(ApiError.ERROR.name, "IOException"))
                    } catch (e: JSONException) {
                        PhonerResult.Failure(PhonerException(ApiError.ERROR.name, "JSONException"))
                    } catch (e: OutOfMemoryError) {
                        PhonerResult.Failure(PhonerException(ApiError.ERROR.name, "OOM"))
                    }

                    dispatch(result)
                } ?: dispatch(
                    PhonerResult.Failure(PhonerException("CONNECTION_ERROR_NULL", "Network error, please try again later."))
                )
            }
        }
    }

    private fun dispatch(result: PhonerResult) {
        Handler(Looper.getMainLooper()).post {
            deliver(result)
        }
    }

    private fun deliver(result: PhonerResult) {
        beforeNotifyListener?.onResult(result)
        if (isActive(activity)) {
            listener.onResult(result)
        }
    }

    private fun isActive(activity: Activity?): Boolean {
        return activity == null || !activity.isDestroyed
    }
}

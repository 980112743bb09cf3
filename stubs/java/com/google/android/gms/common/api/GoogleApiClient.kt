// Stand-in for the Google API client; Google Play services are absent, so building a client fails.
package com.google.android.gms.common.api

import android.content.Context
import androidx.fragment.app.FragmentActivity

class Api<O>(val name: String)

class Status

fun interface ResultCallback<R> {
    fun onResult(result: R)
}

class PendingResult<R>(private val result: R) {
    fun setResultCallback(callback: ResultCallback<in R>) = callback.onResult(result)
}

class GoogleApiClient private constructor() {
    fun interface OnConnectionFailedListener {
        fun onConnectionFailed(result: Any)
    }

    class Builder(private val context: Context) {
        fun enableAutoManage(activity: FragmentActivity, listener: OnConnectionFailedListener) = this
        fun <O> addApi(api: Api<O>, options: O) = this
        /**
         * Always throws, where Play services builds a client; earlier builder calls keep nothing.
         */
        fun build(): GoogleApiClient = throw IllegalStateException("Google Sign-In is not available")
    }
}

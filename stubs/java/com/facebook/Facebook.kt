// Stand-in for the Facebook SDK core types used by sign-in; no session ever exists here.
package com.facebook

import android.content.Intent

class AccessToken(val token: String) {
    companion object {
        /** No Facebook session is ever stored, so there is none to resume. */
        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = null
    }
}

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            // This stub always returns false; the SDK's manager returns true for the login results
            // it handles.
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

open class FacebookException(message: String?) : RuntimeException(message)

// Stand-in for Google Sign-In's options, API and result types; every sign-in result is unsuccessful.
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Status

class GoogleSignInOptions private constructor(val requestEmail: Boolean, val idTokenClientId: String?) {
    class Builder(options: GoogleSignInOptions) {
        private var requestEmail = options.requestEmail
        private var idTokenClientId = options.idTokenClientId

        fun requestEmail() = apply { requestEmail = true }
        fun requestIdToken(serverClientId: String) = apply { idTokenClientId = serverClientId }
        fun build() = GoogleSignInOptions(requestEmail, idTokenClientId)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(false, null)
    }
}

class GoogleSignInAccount(val idToken: String?)

class GoogleSignInResult(val signInAccount: GoogleSignInAccount?) {
    val isSuccess: Boolean
        get() = signInAccount != null
}

class GoogleSignInApi {
    /**
     * Returns an empty Intent, where Google Sign-In returns one that opens its sign-in screen.
     */
    fun getSignInIntent(client: GoogleApiClient): Intent = Intent()

    fun signOut(client: GoogleApiClient): PendingResult<Status> = PendingResult(Status())

    /** No account is ever signed in, so every result carries none. */
    fun getSignInResultFromIntent(data: Intent): GoogleSignInResult? = GoogleSignInResult(null)
}

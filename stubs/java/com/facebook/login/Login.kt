// Stand-in for the Facebook Login manager and result; logging out has nothing to clear.
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    fun logOut() {}

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}

/*
 * Turns a PhonerException into user feedback: the error name is matched against ApiError, and each
 * known case shows a toast or an alert dialog, some also logging analytics or saving state. On
 * toast paths the optional onDone runs right away. On dialog paths it is handed to the alert as
 * its dismiss handler. showError and showErrorMessage are shorthands that pass no callback.
 */
package app.dialog

import activity.logEvent
import android.content.Context
import android.util.Log
import android.widget.Toast
import app.core.ApiError
import app.core.PhonerException
import com.renrino.avvpn.AppPreferences
import com.renrino.avvpn.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

fun showError(context: Context, title: String?, error: PhonerException?) {
    handleError(context, title, error, null)
}

fun handleError(context: Context, title: String?, error: PhonerException?, onDone: Runnable?) {
    // A null error means there is nothing to show, but onDone still runs so the caller's flow
    // continues.
    if (error == null) {
        onDone?.run()
        return
    }
    // Requires error.message to be non-null; a message-less exception throws here, before any
    // feedback.
    Log.d("handleError", error.message!!)

    val errorName = error.getErrorName()

    // valueOf throws IllegalArgumentException for a name with no ApiError constant, and that case
    // falls back to a toast of the raw message.
    val apiError: ApiError = try {
        ApiError.valueOf(errorName)
    } catch (e: IllegalArgumentException) {
        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
        onDone?.run()
        return
    }

    when (apiError) {

        ApiError.ALREADY_CHECKED_IN -> {
            // Logs the repeat check-in to Firebase Analytics directly, bypassing Analytics and its
            // user property refresh.
            Firebase.analytics.logEvent("RewardsCheckInRepeat")
            AlertDialogs.showAlert(
                context, R.string.already_checked_in,
                onDismiss = onDone
            )
        }

        ApiError.INVALID_TOKEN -> {
            Toast.makeText(context, R.string.error_invalid_token, Toast.LENGTH_SHORT).show()
            onDone?.run()
        }

        ApiError.TOO_MANY_AUTHS -> {
            Toast.makeText(
                context,
                R.string.try_again_later,
                Toast.LENGTH_LONG
            ).show()
            // The time is stored in milliseconds since the epoch.
            AppPreferences.saveLastRegistrationFailedTime(System.currentTimeMillis())
            onDone?.run()
        }

        ApiError.INVALID_AUTH -> {
            Toast.makeText(
                context,
                R.string.error_invalid_auth_code,
                Toast.LENGTH_LONG
            ).show()
            onDone?.run()
        }

        ApiError.INVALID_LOGIN_CODE ->
            AlertDialogs.showAlert(
                context, R.string.error_invalid_login_code,
                onDismiss = onDone
            )

        ApiError.CONNECTION_ERROR -> {
            // This message is a fixed English string rather than a string resource.
            Toast.makeText(
                context,
                "Network error, please try again later.",
                Toast.LENGTH_SHORT
            ).show()
            onDone?.run()
        }

        else -> {
            // Known ApiError constants without their own branch show the exception's message, just
            // as unknown names do.
            Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            onDone?.run()
        }
    }
}

fun showErrorMessage(context: Context, error: PhonerException?) {
    showError(context, null, error)
}

/*
 * Runs both checks and calls exactly one of the two callbacks, on the caller's thread.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

/**
 * The checks the app runs before it loads the user's profile: the screen is still alive and the
 * device is online. A failure is worth retrying later.
 */
object AppCheckHelper {
    fun checkAll(activity: Activity, onPassed: () -> Unit, onFailed: () -> Unit) {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which counts as offline.
        val online = connectivity.activeNetworkInfo?.isConnected == true
        if (!activity.isFinishing && online) onPassed() else onFailed()
    }
}

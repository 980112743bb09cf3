/*
 * The named preferences are opened with the deprecated MODE_MULTI_PROCESS flag, hence the
 * suppression. Every call with the same name opens the same preferences file.
 */
package storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Named preferences that the app's processes share.
 */
object MultiProcessPreferences {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getPreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS)
}

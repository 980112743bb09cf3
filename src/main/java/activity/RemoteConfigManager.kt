package activity

import android.util.Log
import com.renrino.avvpn.R
import y7.i_2

object RemoteConfigManager {
    @JvmStatic
    fun fetchConfig() {
        val remoteConfigSettings = qa.a_2.b { }
        val remoteConfig = qa.a_2.a(la.a_2.a)

        remoteConfig.t(remoteConfigSettings)
        remoteConfig.u(R.xml.remote_config_defaults)

        // Result is handled asynchronously; callers must not expect values updated when this
        // returns.
        remoteConfig.i().c { task ->
            onFetchComplete(task)
        }
    }

    private fun onFetchComplete(task: i_2) {
        if (task.q()) {
            // On success the task result is a Boolean reporting whether parameters changed.
            val updated: Boolean = task.m() as Boolean
            Log.d(TAG, "Config params updated: $updated")
        } else {
            Log.d(TAG, "Fetch failed")
        }
    }

    @JvmStatic
    fun getConfigValue(configName: String): String {
        val remoteConfig = qa.a_2.a(la.a_2.a)

        return remoteConfig.getString(configName)
    }

    private const val TAG = "Firebase Remote Config"

}

/*
 * Wraps Firebase Remote Config. fetchConfig applies default settings and in-app defaults from an
 * XML resource, then fetches and activates remote values and logs the outcome. getConfigValue
 * reads a string key from the shared instance, so reads before activation finishes return the
 * defaults or values activated earlier.
 */
package activity

import android.util.Log
import com.renrino.avvpn.R
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfigManager {
    @JvmStatic
    fun fetchConfig() {
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            onFetchComplete(task)
        }
    }

    private fun onFetchComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            // The result tells whether this call activated newly fetched values.
            val updated: Boolean = task.result
            Log.d(TAG, "Config params updated: $updated")
        } else {
            Log.d(TAG, "Fetch failed")
        }
    }

    @JvmStatic
    fun getConfigValue(configName: String): String {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        return remoteConfig.getString(configName)
    }

    private const val TAG = "Firebase Remote Config"

}

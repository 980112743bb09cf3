/*
 * Firebase is started before the experiment assignments, and install is meant to run once from the
 * application's start.
 */
package startup

import android.app.Application
import app.experiment.RemoteConfig
import com.google.firebase.FirebaseApp

/**
 * Starts what the rest of the start-up reads: Firebase, then the experiment assignments.
 */
object AppStartup {

    /**
     * JvmStatic lets Java call AppStartup.install directly rather than through INSTANCE.
     */
    @JvmStatic
    fun install(application: Application) {
        FirebaseApp.initializeApp(application)
        RemoteConfig.initialize(application)
    }
}

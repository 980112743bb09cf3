/*
 * Holds one shared instance. Its clearState runs RemoteConfig.initialize again with the
 * application instance.
 */
package feature

import app.core.BaseApplication
import app.experiment.RemoteConfig

/**
 * The per-user feature state: the experiment assignments, read again at logout so the next user
 * does not keep the last one's.
 */
class FeatureModule private constructor() {

    fun clearState() {
        RemoteConfig.initialize(BaseApplication.getInstance())
    }

    companion object {
        /**
         * Created when the companion is first loaded; the private constructor keeps it the only
         * instance.
         */
        private val instance = FeatureModule()

        @JvmStatic
        fun getInstance(): FeatureModule = instance
    }
}

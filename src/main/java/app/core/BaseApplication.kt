/*
 * Keeps one app-wide instance, an engine built by the subclass through createEngine, and a
 * BindingManager. It ties the engine's running state to whether any activity is started. Lifecycle
 * callbacks count started activities. The engine starts when the count goes from 0 to 1, and stops
 * when it falls back to 0. getInstance and the getters only work after onCreate has run.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

abstract class BaseApplication : Application() {

    private lateinit var engine: Engine
    private lateinit var bindingManager: BindingManager

    // number of currently started activities
    private var activityCount: Int = 0

    override fun onCreate() {

        super.onCreate()

        // Set before createEngine runs, so the subclass's engine can already reach getInstance
        // while it is being built.
        instance = this

        engine = createEngine()
        bindingManager = BindingManager()

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {
                Log.d("PhonerApp", "Activity started - ${activity.localClassName}")
                activityCount++
                Log.d("PhonerApp", "Activity stack $activityCount")
                // Only the 0 to 1 step starts the engine. If A starts (count 1, engine starts) and
                // B starts before A stops (count 2), nothing new happens.
                if (activityCount == 1) {
                    engine.start()
                    bindingManager.publish("activityStartedStack", activityCount)
                }
            }
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                Log.d("PhonerApp", "Activity stopped - ${activity.localClassName}")
                activityCount--
                Log.d("PhonerApp", "Activity stack $activityCount")
                // The engine stops only when the last started activity stops. A start and stop
                // that overlap keep it running.
                if (activityCount == 0) {
                    engine.stop()
                }
            }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    abstract fun createEngine(): Engine

    fun getBindingManager(): BindingManager {
        return bindingManager
    }

    fun getEngine(): Engine {
        return engine
    }

    fun hasActivities(): Boolean {
        return activityCount != 0
    }

    /**
     * The lifecycle callbacks read the field each time, so later start and stop calls go to the
     * new engine.
     */
    fun recreateEngine() {
        engine = createEngine()
    }

    companion object {
        fun getInstance(): BaseApplication {
            return instance
        }
        /**
         * Being lateinit, reading it before onCreate throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: BaseApplication
    }
}

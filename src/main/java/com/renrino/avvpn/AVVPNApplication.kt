/*
 * Sets up the application: it supplies an AVVpnEngine as the app's engine, and in onCreate it runs
 * startup hooks, a remote config fetch, AppsFlyer tracking and logger setup. It also records once
 * whether the device is a TV. The companion's three accessors all return the base-class instance
 * cast to this type, so they throw if that instance is not an AVVPNApplication.
 */
package com.renrino.avvpn

import android.app.UiModeManager
import android.content.pm.PackageManager
import android.content.res.Configuration
import app.core.BaseApplication
import app.core.AppInfo
import com.appsflyer.AppsFlyerLib
import activity.AVVpnEngine
import activity.RemoteConfigManager
import logging.Logger
import startup.AppStartup

class AVVPNApplication : BaseApplication() {

    companion object AppCompanion {
        fun getInstance(): AVVPNApplication {
            return BaseApplication.getInstance() as AVVPNApplication
        }

        @get:JvmName("instance")
        val instance: AVVPNApplication get() = getInstance()

        fun get(): AVVPNApplication = getInstance()
    }

    override fun createEngine(): AppInfo {
        return AVVpnEngine()
    }

    fun getAppComponent(): AVVpnEngine {
        // The cast succeeds only while getEngine() returns the object built by createEngine above.
        return getEngine() as AVVpnEngine
    }

    private var televisionMode = false

    private fun initAppsFlyer() {
        val afDevKey = "YOUR_APPSFLYER_DEV_KEY"
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.init(afDevKey, null, this)
        appsFlyer.start(this)
    }

    override fun onCreate() {
        // Runs before super.onCreate(), ahead of the base class's own startup; keep this order
        // when adding steps.
        AppStartup.install(this)
        super.onCreate()
        RemoteConfigManager.fetchConfig()
        initAppsFlyer()

        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        // True if the current UI mode is television or the device declares leanback, so a leanback
        // box in another mode still counts; isTelevisionMode only returns this cached value.
        televisionMode = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        Logger.initialize()
    }

    fun isTelevisionMode(): Boolean {
        return televisionMode
    }
}

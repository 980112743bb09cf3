/*
 * Shows the splash layout and closes it with no exit animation when a RemoteConfig observer fires
 * or 6000 ms pass, whichever comes first. The observer is added in onCreate and removed in
 * onDestroy, so it stays registered only while the activity exists.
 */
package com.renrino.avvpn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import base.SimpleActivity
import config.ConfigObserver
import config.RemoteConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : SimpleActivity() {

    /**
     * Kept in a field so the same instance can be passed to both observe and removeObserver.
     */
    private val finishListener = ConfigObserver { finishSilently() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // Closes the splash screen after a fixed timeout even if no event arrives.
        lifecycleScope.launch {
            // The coroutine runs in lifecycleScope, so it is cancelled when the activity is
            // destroyed.
            delay(6000)
            finishSilently()
        }

        RemoteConfig.observe(finishListener)
    }

    override fun onDestroy() {
        super.onDestroy()

        RemoteConfig.removeObserver(finishListener)
    }

    private fun finishSilently() {
        finish()
        // Zero for both animations turns off the exit transition.
        overridePendingTransition(0, 0)
    }

    companion object Navigator {
        fun newIntent(packageContext: Context): Intent =
            Intent(packageContext, SplashActivity::class.java)
    }
}

/*
 * Checks that RemoteConfig reports readiness at once and how each experiment reads its variant
 * when nothing has been initialised.
 */
package app.experiment

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// What the application's start-up reads: experiment assignments.
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun experimentWithoutVariantFallsBack() {
        var ready = false
        // The callback runs before whenReady returns, as the next line shows ready already true.
        RemoteConfig.whenReady { ready = true }
        assertEquals(true, ready)
        // No assignment: WireGuard takes its fallback, tap-to-connect has none and the app uses its defaults.
        assertEquals(true, RemoteConfig.getWireguardExperiment()!!.isOn())
        assertEquals(null, RemoteConfig.getTapToConnectExperiment()!!.variant)
        // An assigned "off" stays off.
        assertEquals(false, RemoteConfig.getSearchShortcut()!!.isOn())
    }
}

package app.experiment

import activity.RemoteConfigManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// What the application's start-up reads: experiment assignments and the remote config defaults.
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun experimentWithoutVariantFallsBack() {
        var ready = false
        RemoteConfig.whenReady { ready = true }
        assertEquals(true, ready)
        // No assignment: WireGuard takes its fallback, tap-to-connect has none and the app uses its defaults.
        assertEquals(true, RemoteConfig.getWireguardExperiment()!!.isOn())
        assertEquals(null, RemoteConfig.getTapToConnectExperiment()!!.variant)
        // An assigned "off" stays off.
        assertEquals(false, RemoteConfig.getSearchShortcut()!!.isOn())
    }

    @Test
    fun rewardSizesComeFromDefaults() {
        val sizes = listOf("checkinReward", "referrerReward", "addEmailReward", "redeemDataReward")
            .map { RemoteConfigManager.getConfigValue(it).toLong() }
        assertEquals(listOf(104857600L, 524288000L, 1073741824L, 524288000L), sizes)
        assertEquals("edu,ac", RemoteConfigManager.getConfigValue("addEmailRewardTLD"))
    }
}

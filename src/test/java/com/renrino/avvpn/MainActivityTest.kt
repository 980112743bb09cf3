/*
 * Tests the VPN tab of the main screen through a VpnScreen, which gives the activity, its texts, a
 * user id and a connect step. The tests cover the first screen a logged-in user sees, the splash
 * intent, and the session details. Those details come as a plain fragment without Play services
 * and as a map sheet once a Play services package is registered with the package manager.
 */
package com.renrino.avvpn

import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.TestBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * Assigned first thing by every test, because end reads it after each one.
     */
    private lateinit var screen: VpnScreen

    @After fun end() = screen.close()

    @Test fun launcherShowsVpnTabToLoggedInUser() {
        screen = VpnScreen()
        assertTrue(screen.activity.supportFragmentManager.findFragmentByTag("VpnFragment") is VpnFragment)
        val texts = screen.texts()
        assertTrue(texts.toString(), "Not connected • You are unprotected" in texts)
        // The data-left figure arrives after the first draw, so it is awaited rather than read
        // once.
        assertTrue(texts.toString(), idleUntil { "524 MB" in screen.texts() })
        assertTrue(TestBackend.screenshot(screen.activity, "main_vpn").exists())
    }

    @Test fun freshStartOpensTheSplashThatClosesItself() {
        screen = VpnScreen()
        // The splash is only started, not created; it is built here to see that it finishes on its
        // own.
        assertEquals(SplashActivity::class.java.name, screen.splash?.component?.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, screen.splash).setup().get()
        assertTrue(idleUntil { splash.isFinishing })
    }

    @Test fun sessionDetailsOpenAfterConnectAndFromTheVpnTab() {
        screen = VpnScreen()
        screen.connect()
        passSeconds(2)
        val fm = screen.activity.supportFragmentManager
        // Without Play services the details come without the map.
        assertTrue(idleUntil { fm.findFragmentByTag("SessionDetails") is InsetsFragment })
        val details = fm.findFragmentByTag("SessionDetails") as DialogFragment
        details.dismiss()
        // With Play services installed, the tab's details button opens the map sheet.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        screen.activity.findViewById<View>(R.id.sessionDetailsButton).performClick()
        assertTrue(idleUntil { fm.findFragmentByTag("SessionDetails") is ServerMapSheet })
        // The sheet names the server the service reported.
        val server = (fm.findFragmentByTag("SessionDetails") as ServerMapSheet).requireView()
            .findViewById<TextView>(R.id.serverLocation).text.toString()
        // Expected form: "country - city (127.0.0.N)", naming the local test server the service
        // reported.
        assertTrue(server, Regex(".+ - .+ \\(127\\.0\\.0\\.\\d+\\)").matches(server))
    }

    @Test fun mapSheetMarksTheConnectedServer() {
        screen = VpnScreen()
        // The preferred location is set on the backend before connecting, so the session uses that
        // server.
        TestBackend.backend.user(screen.userId).apply { preferredCountry = "DE"; preferredRegion = "Frankfurt" }
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        screen.connect()
        passSeconds(2)
        val fm = screen.activity.supportFragmentManager
        assertTrue(idleUntil { fm.findFragmentByTag("SessionDetails") is ServerMapSheet })
        var map: GoogleMap? = null
        ((fm.findFragmentByTag("SessionDetails") as ServerMapSheet).childFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        assertTrue(idleUntil { map!!.markers.isNotEmpty() })
        // Exactly one marker, at the coordinates the test pins for the chosen server.
        assertEquals(LatLng(50.1109, 8.6821), map!!.markers.single().position)
    }
}

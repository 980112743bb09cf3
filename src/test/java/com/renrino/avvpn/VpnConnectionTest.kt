/*
 * Exercises a VPN session through the main screen. VpnScreen registers a user, starts MainActivity
 * and taps connect and disconnect. ShadowVpnBuilder makes the tunnel a FIFO, so a test can feed
 * packets in. The tests check the traffic counters, which screen a session ends on, the review
 * after a premium session, a refused consent, and the purchase screen that opens when no data is
 * left. Long and short sessions are told apart by wall-clock time, so two tests sleep past seven
 * seconds. Every test must assign screen, because the @After closes it so a live tunnel does not
 * carry into the next test.
 */
package com.renrino.avvpn

import android.view.View
import android.view.ViewGroup
import app.api.ApiProvider
import app.wireguard.feedback.WireguardReviewFragment
import com.amplitude.api.Amplitude
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import java.io.FileOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.ShadowVpnBuilder
import testing.TestBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VpnConnectionTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * lateinit: a test that never sets it makes end() throw.
     */
    private lateinit var screen: VpnScreen

    @After fun end() = screen.close()

    @Test fun connectShowsCountersThenDisconnectShowsSessionSummary() {
        screen = VpnScreen()
        screen.connect()
        assertTrue(screen.texts().toString(), "CONNECTED • You can use other apps securely" in screen.texts())
        // 3,000 bytes of packets enter the tunnel; the service's counters reach the screen on its next poll.
        FileOutputStream(ShadowVpnBuilder.tunnel).use { it.write(ByteArray(3000)) }
        // The session's duration runs on the wall clock: over seven seconds ends on a summary.
        Thread.sleep(7200)
        // After the sleep, one second of looper time lets the screen's poll pick up the service's
        // counters.
        passSeconds(1)
        // The 3,000 bytes sent in show as 3.0 kB, since 3000 / 1000 = 3.0; nothing came back out
        // of the tunnel, so download stays 0 B.
        assertTrue(idleUntil { screen.text(R.id.uploadUsage) == "3.0 kB" })
        assertEquals("0 B", screen.text(R.id.downloadUsage))

        screen.disconnect()
        // A session longer than seven seconds replaces the VPN tab in fragmentContainer with the
        // summary.
        val summary = screen.activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        assertTrue("$summary", summary is SessionSummaryFragment)
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Data used", "3.0 kB", "Duration")))
    }

    @Test fun premiumUsersWireguardReviewFromTheSummaryIsSubmitted() {
        screen = VpnScreen()
        // The backend records a premium monthly purchase for this user.
        TestBackend.backend.givePurchase(screen.userId, "vpn.premium.monthly")
        // As the server list's choice of a US location leaves it.
        TestBackend.backend.user(screen.userId).preferredCountry = "US"
        var profile = false
        // Fetches the profile so the app knows the purchase and country before connecting; any
        // error fails the test.
        ApiProvider.profileApi.fetchProfile(screen.activity, { profile = true }, { throw AssertionError(it.message) })
        assertTrue(idleUntil { profile })
        screen.connect()
        // Past seven seconds of wall time again, so the disconnect ends on the summary screen.
        Thread.sleep(7200)
        passSeconds(1)
        screen.disconnect()
        val fm = screen.activity.supportFragmentManager
        // The lowest of the US server's stars asks what went wrong.
        (fm.findFragmentById(R.id.fragmentContainer) as SessionSummaryFragment).requireView()
            .findViewById<ViewGroup>(R.id.starLayout).getChildAt(0).performClick()
        // Tapping a star shows the review fragment under the tag WireguardReview, looked up by
        // that tag.
        assertTrue(idleUntil { fm.findFragmentByTag("WireguardReview") is WireguardReviewFragment })
        (fm.findFragmentByTag("WireguardReview") as WireguardReviewFragment).requireView()
            .findViewById<View>(R.id.submitButton).performClick()
        // Submitting dismisses the fragment and must log the wireguardReviewSubmit event to
        // Amplitude.
        assertTrue(idleUntil { fm.findFragmentByTag("WireguardReview") == null })
        assertTrue("wireguardReviewSubmit" in Amplitude.getInstance().eventNames)
    }

    @Test fun shortSessionEndsOnTheVpnTab() {
        screen = VpnScreen()
        // Connecting and disconnecting at once makes a session well under seven seconds. It
        // returns to VpnFragment, with no summary.
        screen.connect()
        screen.disconnect()
        assertTrue(screen.activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is VpnFragment)
        assertTrue(screen.texts().toString(), "Not connected • You are unprotected" in screen.texts())
    }

    @Test fun deniedVpnPermissionStartsNothing() {
        screen = VpnScreen()
        screen.tapConnect()
        // The consent request that the tap started; answering it with RESULT_CANCELED is the user
        // refusing.
        val consent = shadowOf(screen.activity).nextStartedActivityForResult
        shadowOf(screen.activity).receiveResult(consent.intent, android.app.Activity.RESULT_CANCELED, null)
        passSeconds(1)
        // A refusal starts no service, and the status stays 0, disconnected.
        assertEquals(null, shadowOf(screen.activity).nextStartedService)
        assertEquals(0, screen.status())
    }

    @Test fun outOfDataFromTheServerOpensThePurchaseScreen() {
        screen = VpnScreen()
        // Saved so finally can restore it, because the backend and its users are shared across
        // tests.
        val dataLeft = TestBackend.backend.dataLeft(screen.userId)
        TestBackend.backend.setDataLeft(screen.userId, 0)
        // The store lists the premium plan, as Play would; nothing is bought.
        BillingClient.testProductDetails.add(ProductDetails("vpn.premium.monthly", listOf(ProductDetails.SubscriptionOfferDetails(
            "offer", ProductDetails.PricingPhases(listOf(ProductDetails.PricingPhase("$9.99", 9_990_000, "USD", "P1M")))))))
        // The price amount is in micros, 9,990,000 for 9.99, with a one-month period. The list is
        // static, so finally clears it even if an assertion fails.
        try {
            screen.tapConnectGranting()
            assertTrue(idleUntil {
                // peek leaves the started activity in place, so the check can repeat each round
                // without consuming it.
                shadowOf(screen.activity).peekNextStartedActivity()?.component?.className == PurchaseSubscriptionActivity::class.java.name
            })
        } finally {
            BillingClient.testProductDetails.clear()
            TestBackend.backend.setDataLeft(screen.userId, dataLeft)
        }
        // With no data left, the connect never completes and the status stays 0.
        assertEquals(0, screen.status())
    }
}

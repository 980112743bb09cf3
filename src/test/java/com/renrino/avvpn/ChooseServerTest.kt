/*
 * Tests the server list. MainScreen supplies a registered user and a main screen; pick opens the
 * list from it, taps a location row, and forwards the list's result back to the main screen.
 * Assertions then read the backend record's preferred country and region and the texts on screen.
 */
package com.renrino.avvpn

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiProvider
import com.renrino.avvpn.MainScreen.Companion.idleUntil
import com.renrino.avvpn.MainScreen.Companion.rowWith
import com.renrino.avvpn.MainScreen.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.TestBackend

/** The server list opened from the main screen: picking a location and the recent-locations history. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class ChooseServerTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * Returns the finished list so the caller can inspect its result code.
     */
    private fun pick(s: MainScreen, location: String): ChooseServerActivity {
        val (list, intent) = s.open(s.main, R.id.chooseServerButton, ChooseServerActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.serverList)!!
        // The rows on screen must show the adapter's current data before one is tapped.
        assertTrue(idleUntil { rows.childCount > 0 && !rows.hasPendingAdapterUpdates() && !rows.isLayoutRequested })
        rowWith(rows, location).performClick()
        assertTrue(idleUntil { list.isFinishing })
        // Separately built activities are not linked, so the list's result and data are handed to
        // the main screen by hand, under the intent that started the list.
        shadowOf(s.main).receiveResult(intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        MainScreen.idle()
        return list
    }

    @Test fun freeServerPickedFromMainShowsOnVpnTab() {
        val s = MainScreen()
        val list = pick(s, "Germany - Frankfurt")
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // The pick reaches the server: country code and region are stored on the user's record.
        assertEquals("DE" to "Frankfurt", s.user.preferredCountry to s.user.preferredRegion)
        assertTrue(texts(s.main).contains("Germany - Frankfurt"))
        // A free user's picks are not kept as recent locations.
        val (again, _) = s.open(s.main, R.id.chooseServerButton, ChooseServerActivity::class.java)
        idleUntil { texts(again).contains("All locations") }
        TestBackend.screenshot(again, "choose-server")
        // The list has loaded ("All locations" shows), yet there is no recent section for a free
        // user.
        assertFalse(texts(again).contains("Recent locations"))
    }

    @Test fun premiumUserPicksAnyServerAndSeesRecentLocations() {
        val s = MainScreen()
        TestBackend.backend.givePurchase(s.userId, "vpn.premium.monthly")
        // The main screen's own profile request may land after this one with the older answer,
        // so the profile is fetched until the stored one is premium.
        assertTrue(idleUntil {
            var done = false
            // Each round starts a new fetch and waits for its callback; a failed fetch aborts the
            // test through the thrown AssertionError.
            ApiProvider.profileApi.fetchUserInfo(s.main, { done = true }, { throw AssertionError(it.message) })
            idleUntil { done }
            AppPreferences.isHighServiceClass()
        })
        pick(s, "Germany - Frankfurt")
        // Two premium picks in order; the second leaves the user on Los Angeles.
        pick(s, "United States - Los Angeles")
        assertEquals("US" to "Los Angeles", s.user.preferredCountry to s.user.preferredRegion)
        val (again, _) = s.open(s.main, R.id.chooseServerButton, ChooseServerActivity::class.java)
        idleUntil { texts(again).contains("All locations") }
        val t = texts(again)
        assertEquals(listOf("Germany - Frankfurt", "United States - Los Angeles"),
            t.subList(t.indexOf("Recent locations") + 1, t.indexOf("All locations")).filter { "-" in it })
    }
}

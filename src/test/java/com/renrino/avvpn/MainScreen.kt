/*
 * Sets up a registered user with a profile already loaded, then the main screen the launcher would
 * show that user. open clicks a view and builds the activity that click started, returning its
 * intent for later result forwarding. The companion's idle helpers run the main looper with a
 * frame of fake time and wait for network replies in real time.
 */
package com.renrino.avvpn

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.time.Duration
import app.api.ApiProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.ServiceHost
import testing.TestBackend

/** A user registered through the app's API and its main screen, as the launcher opens it. */
class MainScreen {
    val userId: String
    val main: MainActivity

    init {
        // Built before any request so the app's service side is in place for the calls below.
        ServiceHost(RuntimeEnvironment.getApplication())
        userId = registerUser()
        // Then the profile that completeLogin fetches.
        var profile = false
        // A plain throwaway activity serves as context for the fetch; a failure ends the setup
        // with an AssertionError.
        ApiProvider.profileApi.fetchProfile(Robolectric.buildActivity(Activity::class.java).setup().get(),
            { profile = true }, { throw AssertionError(it.message) })
        idleUntil { profile }
        // Built only after the profile is stored, so the screen starts as a logged-in one.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The splash a fresh start opens closes by itself.
        shadowOf(main).nextStartedActivity
    }

    /**
     * Looked up again on every access, so tests see the backend's current record.
     */
    val user get() = TestBackend.backend.user(userId)

    /** Clicks [clickId] on [from] and builds the activity it starts. */
    fun <T : Activity> open(from: Activity, clickId: Int, type: Class<T>): Pair<T, Intent> {
        from.findViewById<View>(clickId).performClick()
        idle()
        val intent = shadowOf(from).nextStartedActivity
        // Throws with the started intent, or null, when the click opened nothing or another
        // screen.
        check(intent?.component?.className == type.name) { "started $intent" }
        // The intent is returned too so callers can pass a result back with receiveResult.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() } to intent
    }

    companion object {
        /** Runs posted work, with a frame's time so that layouts are done. */
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

        /** Runs posted work until [cond] holds, for at most 5 s of network replies. */
        fun idleUntil(cond: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 5000
            // Real sleeps let background network threads reply, with a wall-clock limit of 5000
            // ms. One last idle runs work that arrived at the end, and the result is the
            // condition's final value.
            while (!cond() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
            idle()
            return cond()
        }

        fun texts(a: Activity) = TestBackend.texts(a.window.decorView)

        /** The first view under [root] that shows [text] itself or in a descendant row. */
        fun rowWith(root: ViewGroup, text: String): View =
            (0 until root.childCount).map { root.getChildAt(it) }.first { TestBackend.texts(it).contains(text) }

        /** The app's message dialog on top (not the system's Play services notice), if one shows. */
        fun messageDialog(): Dialog? =
            ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.button) != null }

        /** The texts of the app's message dialog on top, then clicks its button. */
        fun dismissDialog(): List<String> {
            val d = messageDialog()!!
            // Read before the click, as the click dismisses the dialog.
            val t = TestBackend.texts(d.window!!.decorView)
            d.findViewById<View>(R.id.button).performClick()
            idle()
            return t
        }
    }
}

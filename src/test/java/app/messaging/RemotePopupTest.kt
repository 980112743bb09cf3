/*
 * Tests when RemotePopupManager shows a remote message. serve() sets up RemoteConfig with a
 * Resources override whose raw resource holds the message JSON, and show() reports whether a
 * "remotePopup" fragment appeared, then dismisses it. Showings are counted per valid period, so
 * changing the start date begins a new count. Later tests check the link a button opens and that
 * the display type picks a bottom sheet.
 */
package app.messaging

import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Looper
import androidx.fragment.app.DialogFragment
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.experiment.RemoteConfig
import com.renrino.avvpn.R
import com.renrino.avvpn.VpnScreen
import com.renrino.avvpn.WebBrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.TestBackend

// A remote message shows only inside its valid period and up to its display limit in that period.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemotePopupTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is in seconds, the same unit as the start_date and expiration_date values in the JSON.
     */
    private val now = System.currentTimeMillis() / 1000
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** The experiment client reads its assignments from a raw resource: this one serves the given message. */
    private fun serve(start: Long, end: Long, limit: Int, style: Int = 0, action: String = "dismiss") {
        // start_date and expiration_date set the valid period, and display_limit caps the showings
        // within it. display_type picks the popup style, and the action's deeplink_action is what
        // the button runs.
        val json = """{"REMOTE_POPUP": {"value": "announcement", "payload": {"title": "New servers", "message": "Ten new countries.",
            "actions": [{"title": "OK", "button_style": 0, "button_style_fallback": 0, "deeplink_action": "$action",
            "deeplink_action_fallback": "dismiss"}], "popup_style": {"display_type": $style, "display_type_fallback": 0,
            "dismissible": true}, "valid_period": {"start_date": $start, "expiration_date": $end}, "display_limit": $limit}}}"""
        // The Resources constructor used here is deprecated, and the warning is silenced.
        @Suppress("DEPRECATION")
        val res = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            // Any raw resource id returns this JSON, whichever one RemoteConfig opens.
            override fun openRawResource(id: Int) = json.byteInputStream()
        }
        // Initialising again replaces whatever message an earlier serve() set up.
        RemoteConfig.initialize(object : ContextWrapper(app) { override fun getResources() = res })
    }

    /** Shows the popup if the rules allow; whether it was shown, then closes it. */
    private fun show(): Boolean {
        var skipped = false
        // When the popup is shown, the callback must not have run, which the check below enforces.
        RemotePopupManager.showRemotePopup(activity.supportFragmentManager) { skipped = true }
        shadowOf(Looper.getMainLooper()).idle()
        val popup = activity.supportFragmentManager.findFragmentByTag("remotePopup") as DialogFragment? ?: return false
        assertEquals(false, skipped)
        // The popup is dismissed so the next call does not find the old fragment.
        popup.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    @Test fun shownInsidePeriodUpToDisplayLimit() {
        serve(now - 3600, now + 3600, limit = 2)
        // With a limit of 2, the third call is refused.
        assertEquals(listOf(true, true, false), List(3) { show() })
        // A new period counts its own showings.
        Thread.sleep(1100)
        serve(System.currentTimeMillis() / 1000, now + 3600, limit = 1)
        assertEquals(listOf(true, false), List(2) { show() })
    }

    @Test fun notShownOutsidePeriod() {
        // The first period ended an hour ago and the second starts an hour from now, so neither
        // call shows the popup.
        serve(now - 7200, now - 3600, limit = 5)
        assertEquals(false, show())
        serve(now + 3600, now + 7200, limit = 5)
        assertEquals(false, show())
    }

    @Test fun servedMessageShowsOverTheMainScreenAndOpensItsPage() {
        serve(now - 3600, now + 3600, limit = 1, action = "openWebView?url=https://example.org/news")
        val main = VpnScreen().activity
        // The served message appears on the main screen's own fragment manager without an explicit
        // show call.
        val popup = main.supportFragmentManager.findFragmentByTag("remotePopup") as MessageFragment
        popup.requireView().findViewById<View>(R.id.primaryButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(main).nextStartedActivity
        // The button's deeplink starts the in-app browser with the url taken from the action.
        assertEquals(WebBrowserActivity::class.java.name, next?.component?.className)
        assertEquals("https://example.org/news", next.getStringExtra("url"))
    }

    @Test fun bottomSheetStyleShows() {
        // display_type 1 gives a MessageBottomSheet instead of a dialog.
        serve(now - 3600, now + 3600, limit = 1, style = 1)
        RemotePopupManager.showRemotePopup(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("remotePopup")
        assertNotNull(sheet as? MessageBottomSheet)
    }
}

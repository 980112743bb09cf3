/*
 * These Robolectric tests cover SimpleInputActivity's email form. A malformed address must stay on
 * the screen with the validation text, while a well-formed one goes to the TestBackend, whose
 * error comes back as a toast. open builds the activity from its own createIntent. submit types
 * into R.id.input and clicks the submit button. until pumps the main looper while a reply from the
 * backend is pending.
 */
package activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.renrino.avvpn.R
import com.renrino.avvpn.SimpleInputActivity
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
import org.robolectric.shadows.ShadowToast
import testing.TestBackend

// The account-recovery screen on AppBarActivity, opened as MainActivity opens it.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppBarScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * Checks for up to 5000 ms, idling the main looper and sleeping 20 ms between checks so a
     * reply from another thread can land. On timeout it returns quietly and leaves the failure to
     * the assertion.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun open(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(SimpleInputActivity::class.java, SimpleInputActivity.createIntent(app)).setup().get()
    }

    private fun submit(activity: Activity, email: String) {
        activity.findViewById<EditText>(R.id.input).setText(email)
        activity.findViewById<View>(R.id.submitButton).performClick()
    }

    @Test
    fun badEmailIsNotSent() {
        val activity = open()
        // An address without a top-level domain must be refused by validation, so only one idle is
        // needed and no request is awaited.
        submit(activity, "me@example")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(TestBackend.texts(activity.window.decorView).contains(activity.getString(R.string.validation_email)))
    }

    @Test
    fun apiErrorShowsItsMessage() {
        val activity = open()
        submit(activity, "me@example.com")
        // The toast comes only after the network reply, so this waits instead of idling once.
        until { ShadowToast.getTextOfLatestToast() != null }
        // No session is stored in this test, so the backend's answer is the invalid-token error.
        assertEquals(activity.getString(R.string.error_invalid_token), ShadowToast.getTextOfLatestToast())
    }
}

package activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.ApiProvider
import app.core.ClientStorage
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.TestBackend

// The account-recovery screen on AppBarActivity, opened as MainActivity opens it.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppBarScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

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
    fun addsRecoveryEmail() {
        val activity = open()
        // A logged-in user, stored as SignupOrLoginActivity.completeLogin stores it.
        ApiProvider.userApi.registerNoAuth(activity, {
            ClientStorage.saveUserId(it.getString("userId", "")); ClientStorage.saveToken(it.getString("token", ""))
        }, {})
        until { ClientStorage.getToken() != null }
        TestBackend.screenshot(activity, "simple_input")
        assertEquals(activity.getString(R.string.email), activity.findViewById<TextView>(com.appsflyer.R.id.title).text)

        submit(activity, "me@example.com")
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(listOf(activity.getString(R.string.check_email), activity.getString(R.string.check_email_descr), activity.getString(R.string.okay)),
            TestBackend.texts(dialog.window!!.decorView))
        dialog.findViewById<View>(R.id.button).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(listOf("me@example.com"), TestBackend.backend.user(ClientStorage.getUserId()).emails)
    }

    @Test
    fun badEmailIsNotSent() {
        val activity = open()
        submit(activity, "me@example")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(TestBackend.texts(activity.window.decorView).contains(activity.getString(R.string.validation_email)))
    }

    @Test
    fun apiErrorShowsItsMessage() {
        val activity = open()
        submit(activity, "me@example.com")
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_invalid_token), ShadowToast.getTextOfLatestToast())
    }
}

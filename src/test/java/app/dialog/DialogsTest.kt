/*
 * Runs the AlertDialogs helpers and handleError on a real screen of the app and reads what each
 * dialog shows through TestBackend.texts. Every callback is a Runnable from mark, which appends
 * its name to ran. The order of ran therefore records which callbacks fired and when. A last test
 * checks that view bindings name a missing required view in their exception.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.PhonerException
import app.ui.binding.AppbarBinding
import app.ui.binding.FeedbackFormBinding
import com.renrino.avvpn.R
import com.renrino.avvpn.SimpleInputActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.TestBackend

// Dialog helpers, the error handler and view bindings, on one of the program's own screens.
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * The activity is built lazily, the first time a test touches it, which is after the backend
     * has started. JUnit makes a new test instance for each test, so each test gets its own
     * activity.
     */
    private val activity: Activity by lazy {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SimpleInputActivity::class.java, SimpleInputActivity.createIntent(app)).setup().get()
    }
    private val ran = mutableListOf<String>()
    private fun mark(name: String) = Runnable { ran += name }

    @Test
    fun confirmDialogRunsTheChosenCallback() {
        val d = AlertDialogs.showConfirmResourceDialog(activity, R.string.check_email_descr, alertTitleId = R.string.check_email,
            okayRunnable = mark("okay"), cancelRunnable = mark("cancel"), okayButtonText = "Yes", cancelButtonText = "No")
        // The texts come out in view order: the title, the message, the cancel label "No", then
        // the okay label "Yes".
        assertEquals(listOf(activity.getString(R.string.check_email), activity.getString(R.string.check_email_descr), "No", "Yes"),
            TestBackend.texts(d.window!!.decorView))
        // Clicking cancel runs only the cancel runnable and dismisses the dialog.
        d.findViewById<View>(R.id.cancelButton).performClick()
        assertEquals(listOf("cancel"), ran)
        assertFalse(d.isShowing)

        // No title id: the title row is hidden.
        val plain = AlertDialogs.showCustomDialog(activity, "Body", okayButtonText = null, r = mark("ok"))
        // A null okayButtonText falls back to the app's own okay string.
        assertEquals(listOf("Body", activity.getString(R.string.okay)), TestBackend.texts(plain.window!!.decorView))
    }

    @Test
    fun materialDialogRunsOkay() {
        val d = AlertDialogs.showMessageDialog(activity, "Message", "Title", mark("okay"), mark("cancel")) as AlertDialog
        d.setOnCancelListener { ran += "back" }
        // A back press runs neither the added cancel listener nor the cancel runnable, because ran
        // ends up holding only "okay".
        d.onBackPressed()
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The main looper is drained before ran is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("okay"), ran)
        assertEquals("Message", d.findViewById<android.widget.TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun errorCodesBecomeMessages() {
        // A known error code shows a dialog with the app's own text for that code, not the
        // server's text. The callback waits until the dialog's button is clicked, so ran is still
        // empty.
        handleError(activity, null, PhonerException("ALREADY_CHECKED_IN", "server text"), mark("done"))
        val d = ShadowDialog.getLatestDialog()
        assertTrue(TestBackend.texts(d.window!!.decorView).contains(activity.getString(R.string.already_checked_in)))
        assertEquals(emptyList<String>(), ran)
        d.findViewById<View>(R.id.button).performClick()
        assertEquals(listOf("done"), ran)

        // These codes show a toast instead of a dialog. CONNECTION_ERROR gets a fixed English
        // message. An unknown code and BILLING_ERROR show the server's text.
        val toasts = listOf("INVALID_AUTH", "TOO_MANY_AUTHS", "CONNECTION_ERROR", "SOMETHING_NEW", "BILLING_ERROR").map {
            handleError(activity, null, PhonerException(it, "server text"), mark(it))
            ShadowToast.getTextOfLatestToast()
        }
        assertEquals(listOf(activity.getString(R.string.error_invalid_auth_code), activity.getString(R.string.try_again_later),
            "Network error, please try again later.", "server text", "server text"), toasts)
        // Even with a null error the callback still runs. The full ran list shows that every toast
        // case ran its callback right away, in the order called.
        handleError(activity, null, null, mark("none"))
        assertEquals(listOf("done", "INVALID_AUTH", "TOO_MANY_AUTHS", "CONNECTION_ERROR", "SOMETHING_NEW", "BILLING_ERROR", "none"), ran)
    }

    @Test
    fun bindingNamesTheMissingView() {
        val form = LayoutInflater.from(activity).inflate(R.layout.activity_simple_input, null) as ViewGroup
        val button = form.findViewById<View>(R.id.submitButton)
        (button.parent as ViewGroup).removeView(button)
        val e = runCatching { FeedbackFormBinding.bind(form) }.exceptionOrNull()!!
        // The message names the missing view by its full resource name.
        assertEquals("Missing required view with ID: com.renrino.avvpn:id/submitButton", e.message)
        val bare = runCatching { AppbarBinding.bind(ConstraintLayout(activity)) }.exceptionOrNull()!!
        // On an empty layout the first required view reported is appbar.
        assertEquals("Missing required view with ID: com.renrino.avvpn:id/appbar", bare.message)
    }
}

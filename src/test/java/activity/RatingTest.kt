/*
 * These Robolectric tests cover the rating flow: the stars prompt after a session-details dialog
 * the app opened itself, where low and high star counts lead, and the NPS survey with its reasons
 * step. Before each test, ReviewManager's singleton is cleared by reflection and RemoteConfig is
 * initialized for the new application. Timers are placed by writing the REVIEWDATA preferences.
 * dialogView renders each dialog to a PNG under target and returns its view for clicks and text
 * lookups.
 */
package activity

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.core.ClientStorage
import app.experiment.RemoteConfig
import com.amplitude.api.Amplitude
import com.renrino.avvpn.MainActivity
import com.renrino.avvpn.R
import com.renrino.avvpn.rating.RateReviewNpsActivity
import com.renrino.avvpn.rating.RatingStarsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.ServiceHost
import testing.TestBackend

// The rating prompts: stars after the session details that opened by themselves, their threshold, the NPS survey.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RatingTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access reads the preferences of the current test's application.
     */
    private val prefs get() = app.getSharedPreferences("REVIEWDATA", 0)
    /**
     * One hour in milliseconds; for example, 49 * hour is 176,400,000.
     */
    private val hour = 3600_000L

    /** ReviewManager keeps the first context it is given; each test has a new application. */
    @Before fun freshReviewManager() {
        // Setting the static instance field to null makes the next getOrCreate build a manager for
        // this test's application.
        ReviewManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        RemoteConfig.initialize(app)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles so the dialog is attached, then takes the first DialogFragment and draws its window
     * into a bitmap written to target/dialog_<activity>.png. It returns the fragment's own view
     * for lookups.
     */
    private fun dialogView(a: FragmentActivity): View {
        idle()
        val d = a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().first()
        val v = d.dialog!!.window!!.decorView
        // coerceAtLeast(1) keeps createBitmap from rejecting a zero width or height when the
        // window has not been laid out.
        val b = android.graphics.Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
        v.draw(android.graphics.Canvas(b))
        java.io.FileOutputStream("target/dialog_${a.javaClass.simpleName}.png").use { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        return d.requireView()
    }

    private fun rateStars(stars: Int): Intent? {
        val a = Robolectric.buildActivity(RatingStarsActivity::class.java).setup().get()
        // The star views are children of linearLayoutStars in order, so stars = 3 clicks child
        // index 2.
        val v = dialogView(a)
        (v.findViewById<ViewGroup>(R.id.linearLayoutStars)).getChildAt(stars - 1).performClick()
        v.findViewById<View>(R.id.continueButton).performClick()
        assertTrue(a.isFinishing)
        // The intent started after continue, or null when the activity started none.
        return shadowOf(app).nextStartedActivity
    }

    @Test fun starsAskedWhenAutoOpenedSessionDetailsClose() {
        // Registers directly over HTTP, bypassing the app's API, and takes the userId and token
        // attributes from the XML reply with regular expressions.
        val reply = java.net.URL(TestBackend.backend.baseUrl() + "register?registerType=4").readText()
        ClientStorage.saveUserId(Regex("userId=\"(\\w+)\"").find(reply)!!.groupValues[1])
        ClientStorage.saveToken(Regex("token=\"(\\w+)\"").find(reply)!!.groupValues[1])
        // Two days since the first start, the NPS survey's window over.
        prefs.edit().putLong("LASTPOPUPTIME", System.currentTimeMillis() - 49 * hour)
            .putLong("NPSSTARTTIME", System.currentTimeMillis() - 30 * 24 * hour).apply()
        ServiceHost(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Drains the activities MainActivity started at launch, so the next read sees only what
        // dismissing the dialog starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // The true argument marks the details as opened by the app itself, the case the stars
        // prompt follows; dismissing them should start RatingStarsActivity.
        main.openSessionDetails(null, true)
        idle()
        (main.supportFragmentManager.findFragmentByTag("SessionDetails") as DialogFragment).dismiss()
        idle()
        assertEquals(RatingStarsActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test fun lowStarsSendFeedbackMail() {
        // Three stars lead to a chooser wrapping a mailto SENDTO intent, and the manager then
        // counts the review as done.
        val chooser = rateStars(3)!!
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertTrue(ReviewManager.getOrCreate(app)!!.hasReviewed())
    }

    @Test fun highStarsOpenStoreReview() {
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName))
        // The market intent must resolve, so a ResolveInfo is registered for it; four stars then
        // start an intent with the same URI.
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo())
        assertEquals(store.data, rateStars(4)!!.data)
    }

    @Test fun npsScoreAndReasonsSubmitted() {
        ClientStorage.saveUserId("u1")
        // A user id is stored first, and showNps then starts RateReviewNpsActivity, whose intent
        // is replayed into a built activity.
        ReviewManager.getOrCreate(app)!!.showNps("US")
        val started = shadowOf(app).nextStartedActivity!!
        val a = Robolectric.buildActivity(RateReviewNpsActivity::class.java, started).setup().get()
        val rating = dialogView(a)
        assertEquals("How likely are you to recommend AV VPN to a friend?", rating.findViewById<TextView>(R.id.title).text)
        // Choosing score 9 and submitting moves the dialog to the reasons step checked below.
        rating.findViewById<View>(R.id.scoreText9).performClick()
        rating.findViewById<View>(R.id.submitCard).performClick()
        idle()
        TestBackend.screenshot(a, "nps_reasons")
        val reasons = TestBackend.texts(a.window.decorView)
        assertTrue(reasons.containsAll(listOf("What do you like most?", "Speed", "Easy to use")))
        a.window.decorView.findViewWithText("Speed").performClick()
        a.findViewById<EditText>(R.id.reviewTextBox).setText("Fast")
        a.findViewById<View>(R.id.submitButton).performClick()
        val client = Amplitude.getInstance()
        // Reads the properties of the latest reviewSubmit event, found by its last index among the
        // recorded names.
        val sent = client.eventProperties[client.eventNames.lastIndexOf("reviewSubmit")]
        // The unchosen reason is reported as "false", so every listed reason is sent, not only the
        // picked ones.
        assertEquals(listOf("9", "Fast", "true", "false"), listOf("rating", "feedback", "speed", "easy").map { sent.getString(it) })
        assertTrue(a.isFinishing)
        ReviewManager.getOrCreate(app)!!.showNps("US")
        // After a submission, showNps starts nothing, so the survey is not shown twice.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun npsScoreChosenAgainAfterRecreation() {
        ClientStorage.saveUserId("u1")
        ReviewManager.getOrCreate(app)!!.showNps("US")
        // The controller is kept so the same activity can be recreated below.
        val controller = Robolectric.buildActivity(RateReviewNpsActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        dialogView(controller.get()).findViewById<View>(R.id.scoreText9).performClick()
        // After recreation, choosing 9 again on the new dialog and submitting must still reach the
        // reasons step.
        val a = controller.recreate().get()
        val rating = dialogView(a)
        rating.findViewById<View>(R.id.scoreText9).performClick()
        rating.findViewById<View>(R.id.submitCard).performClick()
        idle()
        assertTrue(TestBackend.texts(a.window.decorView).contains("What do you like most?"))
    }

    /**
     * Returns the first descendant whose text contains the given text, ignoring case; it throws
     * NoSuchElementException when none matches.
     */
    private fun View.findViewWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first()
    }
}

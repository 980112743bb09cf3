/*
 * Runs the TV build under television qualifiers. signIn drives the launch screen to the sign-in
 * screen, then acts as a second device over HTTP to register and confirm the six-character code
 * the TV shows, and returns the TV home that opens next with that device's user id. The other
 * tests start from that home and check the fragments each tab and button shows, the activities
 * that more-information buttons and redeem start, and take screenshots along the way.
 */
package app.tv.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core.ClientStorage
import com.renrino.avvpn.EarnFreeDataFragment
import com.renrino.avvpn.HelpFragment
import com.renrino.avvpn.PurchaseSubscriptionFragment
import com.renrino.avvpn.R
import com.renrino.avvpn.UserFragment
import com.renrino.avvpn.VpnFragment
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.ServiceHost
import testing.TestBackend
import testing.idleUntil

// The TV app from its leanback launcher: sign-in with a login code confirmed on a phone, the menu's tabs, redeem.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvHomeTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /** A phone app's call to the stand-in: a form POST, the reply's XML. */
    private fun phone(path: String, form: String): String {
        val c = URL(TestBackend.backend.baseUrl() + path).openConnection() as HttpURLConnection
        // Turning output on makes HttpURLConnection send a POST with the form as its body. The XML
        // reply is read back as text.
        c.doOutput = true
        c.outputStream.use { it.write(form.toByteArray()) }
        return c.inputStream.bufferedReader().use { it.readText() }
    }

    /** Starts the activity the intent names. */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    private fun texts(a: Activity) = TestBackend.texts(a.window.decorView)

    /** Launches the TV app logged out, confirms the login code shown as a phone user would; the TV home that follows. */
    private fun signIn(): Pair<TvHomeActivity, String> {
        val app = RuntimeEnvironment.getApplication()
        ServiceHost(app)
        // The launch intent is the one declared for the leanback launcher.
        val launch = app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName)!!
        val first = open(launch)
        shadowOf(Looper.getMainLooper()).idle()
        // The first activity finishes straight away and starts the sign-in screen, which is opened
        // next.
        assertTrue(first.isFinishing)
        val signIn = open(shadowOf(first).nextStartedActivity)
        val code = signIn.findViewById<TextView>(R.id.loginCode)
        // Waits until the sign-in screen has filled in the full six-character code.
        idleUntil { code.text.length == 6 }
        TestBackend.screenshot(signIn, "tv_signin")
        val phoneUser = phone("register", "registerType=4&deviceId=phone1")
        // The new user's userId and token are read from the attributes of the XML reply.
        val userId = Regex("userId=\"(\\w+)\"").find(phoneUser)!!.groupValues[1]
        val token = Regex("token=\"(\\w+)\"").find(phoneUser)!!.groupValues[1]
        // The other device confirms the TV's code with its own credentials.
        phone("validateLoginCode", "userId=$userId&token=$token&loginCode=${code.text}")
        // Advances the main looper's clock six seconds so that delayed work posted by the sign-in
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        idleUntil { signIn.isFinishing }
        val home = open(shadowOf(signIn).nextStartedActivity) as TvHomeActivity
        // Waits so the home screen can finish loading before it is checked.
        idleUntil(2000)
        return home to userId
    }

    @Test fun signInWithLoginCode() {
        val (home, userId) = signIn()
        // The TV now stores the user id of the device that confirmed the code.
        assertEquals(userId, ClientStorage.getUserId())
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is VpnFragment)
        // The data the server holds for the account, as the profile loaded at sign-in gives it.
        assertTrue(texts(home).toString(), "524 MB remaining" in texts(home))
        TestBackend.screenshot(home, "tv_home")
    }

    @Test fun menuShowsEachTab() {
        val (home, _) = signIn()
        fun click(id: Int) { home.findViewById<View>(id).performClick(); idleUntil(500) }
        // Each tab puts its own fragment into the single fragment container.
        for ((tab, type) in listOf(R.id.accountTab to UserFragment::class.java, R.id.getHelpTab to HelpFragment::class.java,
                R.id.vpnTab to VpnFragment::class.java)) {
            click(tab)
            assertTrue(type.isInstance(home.supportFragmentManager.findFragmentById(R.id.fragmentContainer)))
            TestBackend.screenshot(home, "tv_" + type.simpleName)
        }
        // Passing null is accepted. The method works without a clicked view.
        home.onClickGetPremium(null)
        idleUntil(500)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is PurchaseSubscriptionFragment)
        TestBackend.screenshot(home, "tv_premium")
        // Each button starts an activity whose "tab" extra names the page. Only the privacy page
        // is opened for a screenshot.
        for ((button, tab) in listOf(R.id.aboutButton to "ABOUT", R.id.privacyButton to "PRIVACY", R.id.termsConditionsButton to "TERMS")) {
            click(button)
            val next = shadowOf(home).nextStartedActivity
            assertEquals(tab, next.getStringExtra("tab"))
            if (tab == "PRIVACY") TestBackend.screenshot(open(next), "tv_more_information")
        }
    }

    @Test fun redeemShowsPromoCodeFromTvConfig() {
        val (home, _) = signIn()
        home.findViewById<View>(R.id.earnFreeDataButton).performClick()
        idleUntil(500)
        val earn = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as EarnFreeDataFragment
        TestBackend.screenshot(home, "tv_earn")
        // The redeem card starts its own activity, and the promo code from the TV config must
        // appear among its texts.
        earn.requireView().findViewById<View>(R.id.redeemDataCard).performClick()
        val redeem = open(shadowOf(home).nextStartedActivity)
        TestBackend.screenshot(redeem, "tv_redeem")
        assertTrue(texts(redeem).any { "TVBONUS" in it })
    }
}

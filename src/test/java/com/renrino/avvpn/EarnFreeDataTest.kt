/*
 * Tests the rewards reached from the earn-free-data tab. Each test opens a RewardActivity from one
 * card through MainScreen.open. It then drives the activity's own buttons and reads the outcome
 * from three places: the message dialog, a toast or a started activity, and the user's record on
 * TestBackend.
 */
package com.renrino.avvpn

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.renrino.avvpn.MainScreen.Companion.dismissDialog
import com.renrino.avvpn.MainScreen.Companion.messageDialog
import com.renrino.avvpn.MainScreen.Companion.idle
import com.renrino.avvpn.MainScreen.Companion.idleUntil
import com.renrino.avvpn.MainScreen.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stub.backend.StubBackend
import testing.TestBackend

/** The earn-free-data tab of the main screen: check-in, promo code, school email and the reward history. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class EarnFreeDataTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * A new registered user per call, with the earn tab clicked and the click's work run.
     */
    private fun earnTab(): MainScreen = MainScreen().also {
        it.main.findViewById<View>(MainActivity.Tab.EARN_FREE_DATA.intValue)!!.performClick()
        idle()
    }

    /**
     * Returns the dialog's texts, message first, then checks that the reward screen finished once
     * the dialog was dismissed.
     */
    private fun checkIn(s: MainScreen): List<String> {
        val (reward, _) = s.open(s.main, R.id.checkinCard, RewardActivity::class.java)
        reward.findViewById<View>(R.id.checkinButton)!!.performClick()
        assertTrue(idleUntil { messageDialog() != null })
        return dismissDialog().also { assertTrue(reward.isFinishing) }
    }

    @Test fun checkInIsGrantedOnceADay() {
        val s = earnTab()
        TestBackend.screenshot(s.main, "earn-free-data")
        val before = s.user.dataLeft
        // The first check-in of the day adds the fixed grant to the backend's dataLeft.
        assertEquals("Checked in! Your free data has been added.", checkIn(s)[0])
        assertEquals(before + 104857600, s.user.dataLeft)
        // A second check-in the same day gets a refusal, and dataLeft stays at the one grant.
        assertEquals("You have already checked in today. Come back tomorrow for more free data.", checkIn(s)[0])
        assertEquals(before + 104857600, s.user.dataLeft)
    }

    @Test fun referSharesCarryTheUsersLink() {
        val s = earnTab()
        val (reward, _) = s.open(s.main, R.id.referCard, RewardActivity::class.java)
        // The referral link arrives asynchronously, so the share button is only pressed once it is
        // stored.
        assertTrue(idleUntil { AppPreferences.referralLink.isNotEmpty() })
        reward.findViewById<View>(R.id.moreOptionsButton)!!.performClick()
        @Suppress("DEPRECATION")
        val shared = shadowOf(reward).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Expected text: the backend's base URL, then "r/", then the user's referral code.
        assertEquals("Share internet freedom ${TestBackend.backend.baseUrl()}r/${s.user.referralCode}",
            shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun promoCodeShowsConfettiAndABadCodeTheServersError() {
        val s = earnTab()
        val (reward, _) = s.open(s.main, R.id.redeemDataCard, RewardActivity::class.java)
        val code = reward.findViewById<EditText>(R.id.redeemDataPromoCode)!!
        code.setText("NOT-A-CODE")
        reward.findViewById<View>(R.id.redeemDataButton)!!.performClick()
        assertTrue(idleUntil { ShadowToast.getLatestToast() != null })
        // The toast shows the server's error message, and the screen stays open for another try.
        assertEquals("The authorisation code is not valid.", ShadowToast.getTextOfLatestToast())
        assertFalse(reward.isFinishing)
        code.setText("WELCOME500")
        reward.findViewById<View>(R.id.redeemDataButton)!!.performClick()
        assertTrue(idleUntil { shadowOf(reward).peekNextStartedActivity() != null })
        val intent = shadowOf(reward).nextStartedActivity
        // A valid code starts the confetti screen, which is built by hand from the intent the
        // reward screen started.
        val confetti = Robolectric.buildActivity(ConfettiActivity::class.java, intent).setup().get()
        idle()
        TestBackend.screenshot(confetti, "confetti")
        assertEquals(listOf("Congratulations!", "524 MB", "Close"), texts(confetti).take(3))
        assertTrue("WELCOME500" in s.user.usedPromoCodes)
        confetti.findViewById<View>(R.id.backButton)!!.performClick()
        // The confetti screen's result is forwarded to the reward screen, and that result makes
        // the reward screen finish.
        shadowOf(reward).receiveResult(intent, shadowOf(confetti).resultCode, null)
        assertTrue(reward.isFinishing)
    }

    @Test fun invalidSchoolEmailIsRefusedBeforeAnyCall() {
        val s = earnTab()
        val (reward, _) = s.open(s.main, R.id.eduCard, RewardActivity::class.java)
        reward.findViewById<EditText>(R.id.educationEmail)!!.setText("not-an-email")
        reward.findViewById<View>(R.id.educationButton)!!.performClick()
        // The error shows inline after one idle, and no address reaches the backend.
        idle()
        TestBackend.screenshot(reward, "reward")
        assertTrue(texts(reward).contains("Please enter a valid email address"))
        assertTrue(s.user.emails.isEmpty())
        reward.findViewById<EditText>(R.id.educationEmail)!!.setText("pat@school.edu")
        reward.findViewById<View>(R.id.educationButton)!!.performClick()
        // A well-formed address is sent, and the server's answer opens the message dialog.
        assertTrue(idleUntil { messageDialog() != null })
        assertEquals(listOf("pat@school.edu"), s.user.emails)
    }

    @Test fun rewardHistoryListsTheRewardsTheServerHolds() {
        val s = MainScreen()
        // Rewards are written straight into the backend record before the tab is opened, so the
        // tab's first load already sees them.
        s.user.rewards += StubBackend.Reward(1, 104857600, System.currentTimeMillis(), "Check-in")
        s.user.rewards += StubBackend.Reward(0, 524288000, System.currentTimeMillis(), "Welcome bonus")
        s.main.findViewById<View>(MainActivity.Tab.EARN_FREE_DATA.intValue)!!.performClick()
        // Safe call, because the history button may not exist yet while the tab is loading.
        assertTrue(idleUntil { s.main.findViewById<View>(R.id.seeRewardHistory)?.visibility == View.VISIBLE })
        val (history, _) = s.open(s.main, R.id.seeRewardHistory, RewardHistoryActivity::class.java)
        TestBackend.screenshot(history, "reward-history")
        val t = texts(history)
        // Worked sum: 104,857,600 + 524,288,000 = 629,145,600 bytes, expected as "629 MB". The
        // first reward alone shows as "+105 MB", and the reward stored as "Check-in" is expected
        // under the label "Daily check-in".
        assertTrue(t.toString(), t.containsAll(listOf("Your bonus so far: 629 MB", "Daily check-in", "+105 MB", "Welcome bonus", "+524 MB")))
    }
}

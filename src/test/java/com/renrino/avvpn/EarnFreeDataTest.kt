package com.renrino.avvpn

import android.view.View
import android.widget.EditText
import com.renrino.avvpn.MainScreen.Companion.idle
import com.renrino.avvpn.MainScreen.Companion.idleUntil
import com.renrino.avvpn.MainScreen.Companion.texts
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class EarnFreeDataTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test fun explore() {
        val s = MainScreen()
        s.main.findViewById<View>(MainActivity.Tab.EARN_FREE_DATA.intValue).performClick()
        idle()
        TestBackend.screenshot(s.main, "earn")
        texts(s.main).forEach { println(" | $it") }
        val (ra, _) = s.open(s.main, R.id.checkinCard, RewardActivity::class.java)
        TestBackend.screenshot(ra, "reward-checkin")
        texts(ra).forEach { println(" | $it") }
        ra.findViewById<View>(R.id.checkinButton).performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        println("dialog " + MainScreen.dismissDialog())
        println("finishing ${ra.isFinishing} data ${s.user.dataLeft}")
        ShadowDialog.reset()
        val (ra2, _) = s.open(s.main, R.id.checkinCard, RewardActivity::class.java)
        ra2.findViewById<View>(R.id.checkinButton).performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        println("dialog2 " + MainScreen.dismissDialog())
        ShadowDialog.reset()
        val (rd, _) = s.open(s.main, R.id.redeemDataCard, RewardActivity::class.java)
        TestBackend.screenshot(rd, "reward-redeem")
        texts(rd).forEach { println(" | $it") }
        rd.findViewById<EditText>(R.id.redeemDataPromoCode).setText("NOPE")
        rd.findViewById<View>(R.id.redeemDataButton).performClick()
        idleUntil { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        rd.findViewById<EditText>(R.id.redeemDataPromoCode).setText("WELCOME500")
        rd.findViewById<View>(R.id.redeemDataButton).performClick()
        idleUntil { shadowOf(rd).peekNextStartedActivity() != null }
        val ci = shadowOf(rd).nextStartedActivity
        val conf = org.robolectric.Robolectric.buildActivity(ConfettiActivity::class.java, ci).setup().get()
        TestBackend.screenshot(conf, "confetti")
        texts(conf).forEach { println(" | $it") }
        val (ed, _) = s.open(s.main, R.id.eduCard, RewardActivity::class.java)
        ed.findViewById<EditText>(R.id.educationEmail).setText("not-an-email")
        ed.findViewById<View>(R.id.educationButton).performClick()
        idle()
        TestBackend.screenshot(ed, "reward-edu")
        texts(ed).forEach { println(" | $it") }
        println("emails ${s.user.emails}")
        s.main.findViewById<View>(MainActivity.Tab.VPN.intValue).performClick(); idle()
        s.main.findViewById<View>(MainActivity.Tab.EARN_FREE_DATA.intValue).performClick(); idle()
        idleUntil { s.main.findViewById<View>(R.id.seeRewardHistory)?.visibility == View.VISIBLE }
        TestBackend.screenshot(s.main, "earn2")
        val (rh, _) = s.open(s.main, R.id.seeRewardHistory, RewardHistoryActivity::class.java)
        idle()
        TestBackend.screenshot(rh, "history")
        texts(rh).forEach { println(" | $it") }
    }
}

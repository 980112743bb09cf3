/*
 * Tests the paywall that a premium location opens for a free user. The store is faked through
 * BillingClient's testProductDetails and testPurchases lists, which each test fills and the After
 * method empties. The flow goes from MainScreen to the server list, then the premium notice, then
 * the paywall. Checks read the backend user's subscriptions and the message dialog.
 */
package com.renrino.avvpn

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.Purchase
import com.renrino.avvpn.MainScreen.Companion.dismissDialog
import com.renrino.avvpn.MainScreen.Companion.messageDialog
import com.renrino.avvpn.MainScreen.Companion.idle
import com.renrino.avvpn.MainScreen.Companion.idleUntil
import com.renrino.avvpn.MainScreen.Companion.rowWith
import com.renrino.avvpn.MainScreen.Companion.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.TestBackend

/** A premium location sends a free user from the server list to the paywall, and what a purchase does there. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class PaywallTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * A purchase JSON for the monthly product. Its nanosecond token differs per test instance, so
     * each test's purchase is a distinct one on the backend.
     */
    private val monthly = """{"productId":"vpn.premium.monthly","purchaseToken":"tok-${System.nanoTime()}"}"""

    /**
     * One product with a single offer whose pricing phases are given in order.
     */
    private fun offer(id: String, vararg phases: PricingPhase) = ProductDetails(id,
        listOf(ProductDetails.SubscriptionOfferDetails("offer-$id", ProductDetails.PricingPhases(phases.toList()))))

    /** The store's offers: a plain monthly plan and a yearly plan after a free week. */
    private fun storeOffers() {
        // Amounts are in millionths of the currency, so 9_990_000 matches "$9.99". Periods are ISO
        // 8601 durations: the yearly plan starts with a free P1W phase before P1Y.
        BillingClient.testProductDetails += offer("vpn.premium.monthly", PricingPhase("$9.99", 9_990_000, "USD", "P1M"))
        BillingClient.testProductDetails += offer("vpn.premium.yearly",
            PricingPhase("Free", 0, "USD", "P1W"), PricingPhase("$59.99", 59_990_000, "USD", "P1Y"))
    }

    @After fun clearStore() {
        // The lists are shared by every test, so emptying them keeps one test's offers and
        // purchases out of the next.
        BillingClient.testProductDetails.clear()
        BillingClient.testPurchases.clear()
    }

    /** Taps a premium location and confirms the premium notice; returns the server list. */
    private fun tapPremiumLocation(s: MainScreen): ChooseServerActivity {
        val (list, _) = s.open(s.main, R.id.chooseServerButton, ChooseServerActivity::class.java)
        idleUntil { list.findViewById<RecyclerView>(R.id.serverList)!!.childCount > 0 }
        rowWith(list.findViewById(R.id.serverList)!!, "United States - Los Angeles").performClick()
        idle()
        // The notice must have exactly these texts; dismissing it is what moves on to the paywall.
        assertEquals(listOf("This location requires Premium.", "Okay"), dismissDialog())
        // Waits until either the paywall was started or loading ended without one, the latter
        // being the case when the store has no offers.
        idleUntil { shadowOf(list).peekNextStartedActivity() != null || !list.isLoading() }
        return list
    }

    private fun ChooseServerActivity.isLoading() = findViewById<View>(R.id.loadingPanel)!!.visibility == View.VISIBLE

    private fun openPaywall(list: Activity): Pair<PurchaseSubscriptionActivity, Intent> {
        // Consumes the started intent, so it can be read only once per start.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(PurchaseSubscriptionActivity::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(PurchaseSubscriptionActivity::class.java, intent).setup().get().also { idle() } to intent
    }

    /** Taps the button of the plan card that shows [price]. */
    private fun choose(pay: Activity, price: String) {
        val found = ArrayList<View>()
        // findViewsWithText matches any view whose text contains the price, ignoring case; the
        // first match is used.
        pay.window.decorView.findViewsWithText(found, price, View.FIND_VIEWS_WITH_TEXT)
        // Climbs from the price view until an ancestor contains a choose button; that button
        // belongs to the same plan card.
        generateSequence(found.first()) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.buttonChoosePlan) }.performClick()
        idle()
    }

    @Test fun premiumLocationOpensPaywallWithPricesAndAnAttemptLeavesUserUnpaid() {
        storeOffers()
        val s = MainScreen()
        val (pay, _) = openPaywall(tapPremiumLocation(s))
        TestBackend.screenshot(pay, "paywall")
        val t = texts(pay)
        // The yearly plan has a trial (trialDays is a TrialPeriod code, 2 = seven days), the monthly none.
        assertTrue(t.toString(), t.containsAll(listOf("CLAIM PREMIUM VPN FREE FOR 7 DAYS", "Yearly", "$59.99", "per year", "$9.99", "per month")))
        // Tapping the premium location did not change the user's preferred country.
        assertEquals("", s.user.preferredCountry)
        choose(pay, "$9.99")
        assertFalse(pay.isFinishing)
        assertNull(messageDialog())
        // With no queued store purchase, choosing a plan leaves the paywall open, shows no dialog
        // and records nothing on the backend.
        assertTrue(s.user.subscriptions.isEmpty())
    }

    @Test fun testPurchaseIsSentAsReceiptAndMakesUserPremium() {
        storeOffers()
        val s = MainScreen()
        val list = tapPremiumLocation(s)
        val (pay, intent) = openPaywall(list)
        // Queued before the choice, so the purchase flow returns it.
        BillingClient.testPurchases += Purchase(monthly, "sig")
        choose(pay, "$9.99")
        assertTrue(idleUntil { s.user.subscriptions.isNotEmpty() && messageDialog() != null })
        assertEquals("vpn.premium.monthly", s.user.subscriptions[0].productId)
        assertEquals(listOf("Thank you! Your subscription is active.", "Okay"), dismissDialog())
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null)
        // The list gets the paywall's OK result, and the app then stores the premium service
        // class.
        assertTrue(idleUntil { AppPreferences.isHighServiceClass() })
    }

    @Test fun storePurchaseIsUploadedAsOffersLoadAndSendingItAgainCountsAsDone() {
        storeOffers()
        val s = MainScreen()
        BillingClient.testPurchases += Purchase(monthly, "sig")
        val (pay, _) = openPaywall(tapPremiumLocation(s))
        // A purchase already in the store is uploaded while the paywall loads its offers, before
        // any plan is chosen.
        assertEquals(1, s.user.subscriptions.size)
        choose(pay, "$9.99")
        assertTrue(idleUntil { messageDialog() != null })
        assertEquals("Thank you! Your subscription is active.", dismissDialog()[0])
        // Sending the same purchase again still shows success but adds no second subscription.
        assertEquals(1, s.user.subscriptions.size)
    }

    @Test fun withoutStoreOffersThePaywallDoesNotOpen() {
        val s = MainScreen()
        val list = tapPremiumLocation(s)
        // Without store offers nothing is started, and the list stays open.
        assertNull(shadowOf(list).nextStartedActivity)
        assertFalse(list.isFinishing)
    }
}

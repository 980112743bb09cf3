/*
 * Walks the sign-up and sign-in screens end to end against TestBackend. AccountFlow's helpers open
 * the form, tap, submit and follow the next activity. Each test checks both what ClientStorage
 * holds on the device and what the backend recorded for the account. The fixed screen qualifier
 * and native graphics let screenshots be drawn at phone size. Store purchases placed in the static
 * BillingClient.testPurchases are cleared after each test, so they cannot sign a later test's
 * first start into another account.
 */
package com.renrino.avvpn

import app.api.ApiProvider
import app.core.ClientStorage
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.renrino.avvpn.AccountFlow.follow
import testing.idleUntil
import com.renrino.avvpn.AccountFlow.openForm
import com.renrino.avvpn.AccountFlow.signedUp
import com.renrino.avvpn.AccountFlow.submit
import com.renrino.avvpn.AccountFlow.tap
import com.renrino.avvpn.AccountFlow.texts
import com.renrino.avvpn.AccountFlow.uniqueEmail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.ServiceHost
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class SignupOrLoginActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * Made in the constructor, before any test body starts an activity, so MainActivity's bind to
     * the VPN service finds it.
     */
    init { ServiceHost(AccountFlow.app) }

    @After fun clearStore() { BillingClient.testPurchases.clear() }

    @Test fun signUpFromStartThenSignInAgain() {
        val email = uniqueEmail()
        val main = signedUp(email)
        // The id that sign-up saved on the device, used below to look the account up on the
        // backend.
        val userId = ClientStorage.getUserId()!!
        assertEquals(email, TestBackend.backend.user(userId).userName)
        AccountFlow.accountTab(main)
        assertTrue(texts(main).contains(email))
        TestBackend.screenshot(main, "account")

        // Signing in again with the same email and password must land on the same user id rather
        // than make a new account.
        val form = openForm(main)
        tap(form, form.getString(R.string.sign_in))
        submit(form, email, "secret1")
        follow(form) as MainActivity
        assertEquals(userId, ClientStorage.getUserId())
    }

    @Test fun firstStartRegistersThisDevicesId() {
        AccountFlow.firstStart()
        val devices = TestBackend.backend.user(ClientStorage.getUserId()!!).devices
        // Exactly one device must be registered, named from this device's own unique id.
        assertEquals(setOf("d:i:" + ClientStorage.getUniqueId()), devices)
        assertFalse(devices.toString(), "d:i:" in devices)
    }

    @Test fun wrongPasswordShowsTheServersError() {
        val email = uniqueEmail()
        val form = openForm(signedUp(email))
        tap(form, form.getString(R.string.sign_in))
        submit(form, email, "wrong")
        // The error shown must be the server's own text; on failure the assertion prints every
        // visible text.
        assertTrue(texts(form).toString(), idleUntil { texts(form).contains("Wrong email address or password") })
        TestBackend.screenshot(form, "signin_error")
    }

    @Test fun emptyEmailIsRefusedBeforeAnyCall() {
        val main = AccountFlow.firstStart()
        val userId = ClientStorage.getUserId()
        val form = openForm(main)
        submit(form, "", "secret1")
        // The required check gives no message of its own; a request would bring the server's.
        idleUntil { false }
        assertFalse(texts(form).contains("Enter an email address and a password"))
        assertTrue(form.findViewById<android.view.View>(R.id.signupLoginButton).isEnabled)
        // The first-start account still has no user name, so no sign-up reached the backend.
        assertEquals("", TestBackend.backend.user(userId).userName)
    }

    @Test fun storePurchaseOnANewPhoneSignsInToItsAccount() {
        val main = AccountFlow.firstStart()
        val userId = ClientStorage.getUserId()!!
        // nanoTime makes the purchase token unique, so each run's receipt is new to the backend,
        // which stays alive for the whole JVM.
        val receipt = """{"productId":"vpn.premium.monthly","purchaseToken":"tok-${System.nanoTime()}"}"""
        // The receipt is first tied to this account through the API, as a purchase made on the
        // first phone would be.
        ApiProvider.messageApi.addReceiptSimple(main, receipt, "sig", {}, {})
        assertTrue(idleUntil { TestBackend.backend.user(userId).subscriptions.isNotEmpty() })
        BillingClient.testPurchases += Purchase(receipt, "sig")
        // With device storage wiped and the store reporting the purchase, a fresh first start must
        // recover the same account from the receipt.
        ClientStorage.clearAll()
        AccountFlow.firstStart()
        assertEquals(userId, ClientStorage.getUserId())
    }
}

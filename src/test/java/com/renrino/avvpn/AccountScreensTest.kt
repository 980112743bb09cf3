/*
 * UI tests for the settings reached from the account tab: theme, recovery email, account deletion
 * and cancelling a subscription. Each test reaches the main screen through AccountFlow and opens
 * the settings screen. It then walks its menus with taps on visible strings. It checks the result
 * twice, once in ClientStorage on the device and once in the record TestBackend holds for the
 * user.
 */
package com.renrino.avvpn

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.core.ClientStorage
import com.renrino.avvpn.AccountFlow.accountTab
import com.renrino.avvpn.AccountFlow.follow
import testing.idleUntil
import com.renrino.avvpn.AccountFlow.signedUp
import com.renrino.avvpn.AccountFlow.tap
import com.renrino.avvpn.AccountFlow.tapInDialog
import com.renrino.avvpn.AccountFlow.texts
import com.renrino.avvpn.AccountFlow.uniqueEmail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
class AccountScreensTest {
    companion object {
        /**
         * Runs once per class, before any test instance exists, so every test talks to the same
         * started backend.
         */
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    /**
     * JUnit creates a new instance for each test method, so this runs before every test.
     */
    init { ServiceHost(AccountFlow.app) }

    /**
     * Opens the account tab and its settings button, then waits until the theme entry's text
     * shows. It returns the same activity so the call can wrap firstStart.
     */
    private fun settings(main: MainActivity): MainActivity {
        accountTab(main)
        main.findViewById<View>(R.id.settingsButton).performClick()
        idleUntil { texts(main).contains(main.getString(R.string.user_interface_style)) }
        return main
    }

    @Test fun themeChoiceIsKept() {
        val main = settings(AccountFlow.firstStart())
        TestBackend.screenshot(main, "settings")
        // The current-theme entry opens the chooser that lists the modes.
        tap(main, main.getString(R.string.use_device_settings))
        TestBackend.screenshot(main, "theme")
        // Light, not dark: Robolectric keeps the activity's configuration, so a dark recreation loops.
        tap(main, main.getString(R.string.light_mode))
        // Both the stored preference and the one AppCompat applies must be light.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, ClientStorage.getNightMode())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        main.onBackPressed()
        // After going back, the settings list shows the chosen mode's label as the current value.
        assertTrue(idleUntil { texts(main).contains(main.getString(R.string.light_mode)) })
    }

    @Test fun recoveryEmailReachesTheServer() {
        val main = settings(AccountFlow.firstStart())
        tap(main, main.getString(R.string.add_email_address_for_account_recovery))
        // Settings starts a separate input screen for the address.
        val input = follow(main)
        input.findViewById<TextView>(R.id.input).text = "rec@example.com"
        input.findViewById<View>(R.id.submitButton).performClick()
        TestBackend.screenshot(input, "recovery_email")
        tapInDialog("Okay")
        // Confirming the success dialog closes the input screen.
        assertTrue(input.isFinishing)
        assertEquals(listOf("rec@example.com"), TestBackend.backend.user(ClientStorage.getUserId()).emails)
    }

    /**
     * Leaves the delete screen with its confirmation still open, so each caller can answer it
     * differently.
     */
    private fun deleteAccount(main: MainActivity): android.app.Activity {
        settings(main)
        tap(main, main.getString(R.string.manage_account))
        TestBackend.screenshot(main, "manage_account")
        tap(main, main.getString(R.string.delete_account))
        val delete = follow(main)
        TestBackend.screenshot(delete, "delete_account")
        delete.findViewById<View>(R.id.deleteButton).performClick()
        return delete
    }

    @Test fun deleteAccountEndsTheSession() {
        val delete = deleteAccount(signedUp(uniqueEmail()))
        tapInDialog("Okay")
        val signup = follow(delete)
        assertTrue(signup is SignupOrLoginActivity)
        // Deleting clears both the stored user id and the token, and the app falls back to the
        // sign-up screen.
        assertNull(ClientStorage.getUserId())
        assertNull(ClientStorage.getToken())
    }

    @Test fun deleteRefusedWhileSubscribedKeepsTheSession() {
        val main = signedUp(uniqueEmail())
        val userId = ClientStorage.getUserId()
        // An active purchase on the backend is what makes the deletion be refused here.
        TestBackend.backend.givePurchase(userId, "vpn.premium.monthly")
        deleteAccount(main)
        tapInDialog(main.getString(R.string.cancel))
        assertEquals(userId, ClientStorage.getUserId())
    }

    @Test fun cancelWebSubscriptionReachesTheServer() {
        AccountFlow.firstStart()
        val userId = ClientStorage.getUserId()
        TestBackend.backend.givePurchase(userId, "vpn.premium.monthly")
        // The launcher intent is built again, now that a stored session and a purchase exist. This
        // time it lands directly on MainActivity, and the new screen loads the account with the
        // subscription.
        val main = AccountFlow.launch(AccountFlow.app.packageManager.getLaunchIntentForPackage(AccountFlow.app.packageName)!!) as MainActivity
        settings(main)
        // The message shows the screen's texts if the cancel entry never appears.
        assertTrue(texts(main).toString(), idleUntil { texts(main).contains(main.getString(R.string.cancel_subscription)) })
        tap(main, main.getString(R.string.cancel_subscription))
        val cancel = follow(main)
        // Any reason works; the first entry of the string array is tapped.
        tap(cancel, cancel.resources.getStringArray(R.array.negative_reasons)[0])
        TestBackend.screenshot(cancel, "cancel_subscription")
        cancel.findViewById<View>(R.id.submitButton).performClick()
        tapInDialog(cancel.getString(R.string.yes))
        // Polled because the cancel request is answered asynchronously after the Yes.
        assertTrue(idleUntil { TestBackend.backend.user(userId).subscriptions[0].status == 2 })
    }
}

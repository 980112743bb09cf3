/*
 * Hosts the logged-in phone experience: a bottom navigation bar switches three tab fragments, and
 * the listener interfaces it implements are the callbacks those fragments and dialogs call on it.
 * A logged-out launch leaves for sign-up once a device id is fetched. The tab choice is saved in
 * AppPreferences and restored on a fresh start. Pushed screens such as settings sit on the back
 * stack above the tab and are cleared when a tab is chosen. Remote messages and the force-update
 * check wait until RemoteConfig is ready.
 */
package com.renrino.avvpn

import activity.ReviewManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import app.core.ClientStorage
import app.core.SessionPreferences
import app.core.ThemeMode
import app.core.VpnProtocol
import app.dialog.AppUtils
import app.dialog.ShareLauncher
import app.dialog.AppUtils.isPlayServicesAvailable
import app.dialog.AppUtils.sendSupportEmail
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.experiment.RemoteConfig
import app.messaging.ActionType
import app.messaging.DeeplinkAction
import app.messaging.RemotePopupManager
import app.wireguard.feedback.WireguardReviewFragment
import app.ui.binding.ActivityMainBinding
import com.renrino.avvpn.cancel_subscription.CancelSubscriptionActivity
import com.renrino.avvpn.tv.MoreInformationActivity
import com.renrino.experiment.data.WireguardReason
import crosspromo.OnCrossPromoClickListener
import listener.DeeplinkListener
import listener.OnFragmentActionClickedListener
import logging.Logger
import navigation.SessionCallbacks

/** The phone's main screen: the VPN, account and earn-data tabs over the shared VPN connection. */
class MainActivity : MainBaseActivity(),
        SettingsFragment.SettingsInteractionListener,
        ThemeSettingsFragment.ChangeThemeFragmentInteractionListener,
        ManageAccountFragment.ManageAccountListener,
        ShareFragment.ShareFragmentListener,
        SessionDetailsFragment.SessionDetailsFragmentInteractionListener,
        OnCrossPromoClickListener,
        OnFragmentActionClickedListener,
        SessionCallbacks,
        DeeplinkListener<DeeplinkAction>,
        WireguardReviewFragment.ReviewSubmitListener {

    /**
     * intValue serves as the navigation item's id, and the item-selected listener converts it back
     * through fromValue.
     */
    enum class Tab(val intValue: Int, @StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
        VPN(0, R.string.vpn, R.drawable.ic_shield_monochrome_36dp),
        USER(1, R.string.account, R.drawable.ic_account_24dp),
        EARN_FREE_DATA(2, R.string.earn_free_data, R.drawable.ic_lightning_bolt_24dp);

        companion object {
            /**
             * An id no tab owns, such as 7, gives VPN instead of throwing.
             */
            fun fromValue(value: Int): Tab = values().firstOrNull { it.intValue == value } ?: VPN
        }
    }

    /**
     * Left unset when onCreate leaves for sign-up, so nothing may touch it in that case.
     */
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the night mode is set before the activity creates its
        // window and views.
        applyNightMode()
        super.onCreate(savedInstanceState)
        val engine = AppUtils.getAppComponent()
        // Logged out: no layout is set; the activity waits for the device id, opens sign-up and
        // finishes.
        if (!engine.isLoggedIn()) {
            // The device id comes first, so that the account the sign-up makes is registered with it.
            engine.fetchDeviceId {
                startActivity(SignupOrLoginActivity.buildIntent(this, null))
                finish()
            }
            // Returns before the binding and the listeners below are set up.
            return
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsListener()

        Tab.values().forEach {
            // Each tab becomes a menu item whose id is intValue and whose order is the enum order.
            binding.navigationBar.menu.add(Menu.NONE, it.intValue, it.ordinal, it.titleRes).setIcon(it.iconRes)
        }
        binding.navigationBar.setOnItemSelectedListener {
            showTab(Tab.fromValue(it.itemId))
            true
        }
        // The fragment manager restores the shown fragment itself after re-creation.
        if (savedInstanceState == null) {
            // Setting the selected id runs the item listener, which shows the saved tab through
            // showTab.
            binding.navigationBar.selectedItemId = AppPreferences.lastTab.intValue
            // The splash opens above this screen on every fresh start, but not after re-creation.
            startActivity(SplashActivity.newIntent(this))
        }
        RemotePopupManager.setDeeplinkListener(this)
        // Force update is checked first, and the remote popup is tried only from its callback.
        RemoteConfig.whenReady {
            RemotePopupManager.showForceUpdate(supportFragmentManager) {
                RemotePopupManager.showRemotePopup(supportFragmentManager, null)
            }
        }

        startTimeoutTimer()
        requestNotificationPermissionIfNeeded()
        // Session details that opened by themselves after a connection ask for a rating once closed.
        supportFragmentManager.setFragmentResultListener("KEYSESSIONDETAILSCLOSED", this) { _, result ->
            if (result.getBoolean("KEYLAUNCHBYCODE")) ReviewManager.getOrCreate(applicationContext)?.maybePrompt()
        }
    }

    private fun showTab(tab: Tab) {
        // Saved before the switch, so the next fresh start reopens this tab.
        AppPreferences.saveLastTab(tab)
        val fm = supportFragmentManager
        // Clears every pushed screen, such as settings, so the new tab is the only content.
        fm.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val fragment: Fragment = when (tab) {
            Tab.VPN -> VpnFragment.create(fm)
            Tab.USER -> UserFragment.obtain(fm)
            Tab.EARN_FREE_DATA -> EarnFreeDataFragment.newInstance()
        }
        // Tagged by class name, the tags VpnFragment.create and UserFragment.obtain look up.
        fm.beginTransaction().replace(R.id.fragmentContainer, fragment, fragment.javaClass.simpleName).commit()
    }

    private fun showFragment(fragment: Fragment) {
        // Added to the back stack, so back returns to the tab below until showTab clears it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * An exceeded quota leads straight to the purchase flow, as onClickGetPremium does.
     */
    override fun onDataQuotaExceeded() {
        loadAndShowPurchase()
    }

    /**
     * Finds the VPN tab by the simple class name showTab tags it with; when another tab is shown,
     * nothing animates.
     */
    override fun prepareConnection() {
        (supportFragmentManager.findFragmentByTag("VpnFragment") as? VpnFragment)?.startConnectingAnimation()
    }

    override fun onClickGetHelp(view: View?) {
        sendSupportEmail(this)
    }

    override fun onClickAccountRecovery(view: View) {
        startActivity(SimpleInputActivity.createIntent(this))
    }

    override fun onClickEarnFreeData(view: View) {
        // Selecting the item goes through the same listener as a tap, so the tab is saved and
        // shown.
        binding.navigationBar.selectedItemId = Tab.EARN_FREE_DATA.intValue
    }

    override fun onClickSettings(view: View) {
        showFragment(SettingsFragment.newInstance())
    }

    override fun onClickSignupLogin(view: View) {
        startActivity(SignupOrLoginActivity.buildIntent(this, null))
    }

    /** The session report, with the counters stopVpn took when the stop was requested. */
    override fun showReview() {
        showFragment(SessionSummaryFragment.newInstance(receivedAtStart, dataSentAtStart))
    }

    override fun onClickGetPremium(view: View?) {
        loadAndShowPurchase()
    }

    override fun openSessionDetails(view: View?, openRatingPopup: Boolean) {
        // Devices with Play Services get the map sheet and others get InsetsFragment; both receive
        // the same insets and rating flag.
        val sheet = if (isPlayServicesAvailable(this)) {
            ServerMapSheet.newInstance(statusBarTopInset, navigationBarBottomInset, openRatingPopup)
        } else {
            InsetsFragment.newInstance(statusBarTopInset, navigationBarBottomInset, openRatingPopup)
        }
        sheet.show(supportFragmentManager, "SessionDetails")
    }

    override fun logError(source: String, message: String) {
        Logger.error("$source: $message")
    }

    override fun openPrivacyPolicy() {
        startActivity(MoreInformationActivity.newIntent(this, MoreInformationActivity.Tab.PRIVACY))
    }

    override fun openTermsAndConditions() {
        startActivity(MoreInformationActivity.newIntent(this, MoreInformationActivity.Tab.TERMS))
    }

    override fun openAboutVpnVault() {
        startActivity(MoreInformationActivity.newIntent(this, MoreInformationActivity.Tab.ABOUT))
    }

    override fun openDisplayMode() {
        showFragment(ThemeSettingsFragment.newInstance())
    }

    override fun openManageAccount() {
        showFragment(ManageAccountFragment.newInstance())
    }

    override fun onClickCancelSubscription(view: View) {
        // The extra is the first stored subscription's platform, or null when nothing is stored.
        startActivity(Intent(this, CancelSubscriptionActivity::class.java)
            .putExtra("subscriptionPlatform", ClientStorage.getSubscriptions()?.subscription?.firstOrNull()?.subscriptionPlatform))
    }

    /** Notifications are switched in the system settings; the switch follows them on return. */
    override fun setNotificationsEnabled(enabled: Boolean, failure: () -> Unit) {
        // The enabled value is not used: the settings page opens and failure runs at once for
        // either value, so the caller is never told the change succeeded.
        startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName))
        failure()
    }

    override fun setWireguardEnabled(enabled: Boolean, failure: () -> Unit) {
        // Only the stored protocol changes, and failure is never called.
        SessionPreferences.setVpnServerType(if (enabled) VpnProtocol.WIREGUARD else VpnProtocol.AVVPN)
    }

    override fun restorePurchase() {
        startActivity(SignupOrLoginActivity.getIntent(this))
    }

    override fun setDisplayMode(displayMode: ThemeMode) {
        // Stores the AppCompatDelegate constant matching the choice, then applyNightMode puts it
        // in effect.
        ClientStorage.setNightMode(when (displayMode) {
            ThemeMode.SYSTEM_DEFAULT -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
        })
        applyNightMode()
    }

    override fun onDeleteAccountRequested() {
        startActivity(DeleteAccountActivity.createIntent(this))
    }

    override fun onShareRequested(view: View, method: ShareFragment.ShareMethod) {
        ShareLauncher.share(activity = this, method = method)
    }

    /** Opens the private search page the search experiment names, when it names one. */
    override fun onSearchClick() {
        // Does nothing until the experiment exists and its config names a URL.
        RemoteConfig.featureFlags.searchFeatureExperiment?.getConfig()?.searchUrl?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    /** The code names no destination for the private number service. */
    override fun onPrivateNumberClick() {
    }

    /** The message dialogs shown here only inform, so closing them needs nothing more. */
    override fun onFragmentActionClicked(requestCode: Int, data: Any?) {
    }

    /** A remote message's button: a page in the app's browser or outside it, or the store page. */
    override fun onAction(action: DeeplinkAction) {
        // The first matching branch wins, and any other action is ignored.
        when {
            // Must come before the plain OpenUrl branch, which would otherwise take web-view links
            // out of the app.
            action is DeeplinkAction.OpenUrl && action.action == ActionType.OPEN_WEB_VIEW ->
                startActivity(WebBrowserActivity.createIntent(this, action.data))
            action is DeeplinkAction.OpenUrl -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.data)))
            // Opens the store listing for this app's own package name.
            action == DeeplinkAction.RedirectToAppStoreAction ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }
    }

    override fun onSubmit(reviewSelection: Map<WireguardReason, Boolean>, exitScore: Int, reviewText: String) {
        // Each reason becomes its tag mapped to "true" or "false".
        val reasons = reviewSelection.map { (reason, selected) -> reason.tag to selected.toString() }
        // Reasons are added after rating and feedback, so a reason tag with either name would
        // replace that entry. For example, score 4 with one chosen reason sends rating "4", the
        // text, and that tag as "true".
        Analytics.logEvent2(AnalyticsEvent.WIREGUARD_REVIEW_SUBMIT,
            mapOf("rating" to exitScore.toString(), "feedback" to reviewText) + reasons)
        (supportFragmentManager.findFragmentByTag("WireguardReview") as? WireguardReviewFragment)?.dismiss()
    }

    override fun onReportRequested(fragment: Fragment) {
        // Pops one pushed screen, returning to whatever was under it.
        supportFragmentManager.popBackStack()
    }
}

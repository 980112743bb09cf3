/*
 * Runs the TV home screen: a sliding sidebar of menu tabs beside one fragment container that shows
 * the VPN, account, help or premium screen. onCreate inflates the layout, requests remote config,
 * builds the fragments, reports a one-time TV user value and wires the tabs, then waits for the
 * device id before starting a session or sending the user to signup. showFragment swaps the
 * container and, for tab changes, slides the sidebar away; focusing the sidebar entry button
 * reopens the last chosen tab. menuTab and sidebarOpen are the shared state read by showSidebar,
 * the focus listeners and onBackPressed.
 */
package app.tv.home

import android.os.Bundle
import android.os.Message
import android.os.RemoteException
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.api.ApiProvider
import app.core.ClientStorage
import app.core.EventListener
import app.core.FeatureFlag
import app.core.PhonerException
import app.core.PhonerResult
import app.core.ServerConfig
import app.core.StoreChannel
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import app.listener.UserActionsListener
import app.listener.VpnActionsListener
import app.tv.home.TvMenu.MenuTab
import app.ui.binding.ActivityMainTvBinding
import app.view.ViewUtils

import com.renrino.avvpn.AVVpnService
import com.renrino.avvpn.AppPreferences
import com.renrino.avvpn.MainBaseActivity
import com.renrino.avvpn.ButtonFocusFragment
import com.renrino.avvpn.EarnFreeDataFragment
import com.renrino.avvpn.FlagHolder
import com.renrino.avvpn.HelpFragment
import com.renrino.avvpn.PurchaseSubscriptionFragment
import com.renrino.avvpn.R
import com.renrino.avvpn.SessionSummaryFragment
import com.renrino.avvpn.SimpleInputActivity
import com.renrino.avvpn.SubsData
import com.renrino.avvpn.UserFragment
import com.renrino.avvpn.VpnFragment
import com.google.android.gms.maps.MapsInitializer
import logging.Logger
import navigation.SessionCallbacks
import timber.log.Timber
import com.renrino.avvpn.tv.MoreInformationActivity
import com.renrino.avvpn.tv.SignupOrLoginTvActivity
import crosspromo.OnCrossPromoClickListener

class TvHomeActivity :
    MainBaseActivity(),
    EventListener,
    ButtonFocusFragment.FocusListener,
    PurchaseSubscriptionFragment.PurchaseSubscriptionFragmentInteractionListener,
    SessionCallbacks,
    VpnActionsListener,
    UserActionsListener,
    OnCrossPromoClickListener {

    /**
     * Read lazily because resources are only reachable once the activity has a context;
     * sidebarWidth plus sidebarBuffer is how far left the sidebar moves when hidden.
     */
    private val sidebarWidth by lazy { resources.getDimension(R.dimen.sidebar_width) }
    private val sidebarBuffer by lazy { resources.getDimension(R.dimen.sidebar_buffer) }
    private val fragmentOffset by lazy { resources.getDimension(R.dimen.fragment_offset) }

    private lateinit var binding: ActivityMainTvBinding
    private lateinit var vpnFragment: VpnFragment
    private lateinit var earnFragment: PurchaseSubscriptionFragment
    private lateinit var userFragment: UserFragment
    private lateinit var getHelpFragment: HelpFragment
    private lateinit var activeFragment: Fragment

    /**
     * True from showSidebar until hideSidebar; onBackPressed uses it to choose between normal back
     * handling and reopening the sidebar.
     */
    private var sidebarOpen = false
    /**
     * Last tab clicked or focused, starting at VPN to match the first fragment shown; it decides
     * which button showSidebar focuses and which tab the sidebar entry re-clicks.
     */
    private var menuTab = MenuTab.VPN

    private val inactiveColor by lazy { ContextCompat.getColor(this, R.color.inactive) }
    private val accentColor by lazy { ContextCompat.getColor(this, R.color.colorAccent) }

    /**
     * Opens signup without finishing, so leaving signup returns to this screen.
     */
    override fun onClickSignupLogin(view: View) {
        openSignup(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainTvBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ClientStorage.setNightMode(2)

        fetchRemoteConfig()

        // Must run before setupMenuTabs, whose closing showSidebar reads the lateinit
        // activeFragment.
        setupFragments()

        sendTvUserValue()
        setupMenuTabs()

        MapsInitializer.initialize(this)

        Logger.initialize()

        val engine = AppUtils.getAppComponent()
        // The session only starts once the device id is fetched; a logged-out user is sent to
        // signup and this activity finishes, unless it is already finishing.
        engine.fetchDeviceId {
            if (engine.isLoggedIn()) {
                startSession()
            } else if (!isFinishing) {
                openSignup(true)
            }
        }
    }

    override fun onClickGetPremium(view: View?) {
        binding.goPremiumTab.performClick()
    }

    override fun onClickGetHelp(view: View?) {
        binding.getHelpTab.performClick()
    }

    /**
     * Registers this activity as a listener before starting the engine so onSuccess can hide the
     * loading state; when the engine reports it has already notified listeners, start is skipped
     * and onSuccess is called directly.
     */
    private fun startSession() {
        val engine = AppUtils.getAppComponent()
        engine.addListener(this)

        showLoading()

        if (!engine.hasNotifiedListeners()) {
            engine.start()
        } else {
            onSuccess()
        }

        // GET_CURRENT_STATUS carries the reply messenger so the service can answer this activity;
        // a RemoteException is swallowed and the session still starts.
        serviceMessenger?.also {
            val msg = Message.obtain(null, AVVpnService.GET_CURRENT_STATUS, 0, 0)
            msg.replyTo = replyMessenger
            try {
                it.send(msg)
            } catch (e: RemoteException) {
            }
        }

        Analytics.initSdk()
        Analytics.setUser()
        Analytics.registerAppsFlyerMapping()

        startStatusPolling()

        refreshSubsDataIfStale()
    }

    override fun onSuccess() {
        hideLoading()
    }

    /**
     * These engine and connection callbacks leave this screen unchanged; only onSuccess clears the
     * loading state.
     */
    override fun onProgress(value: Int, done: Boolean) {

    }

    override fun onSubscriptionStarted() {

    }

    override fun onStateChanged() {

    }

    override fun onDisconnected() {

    }

    override fun onConnected() {

    }

    override fun onSessionStarted() {

    }

    override fun onSessionEnded() {

    }

    override fun onServersLoaded() {

    }

    override fun onViewFocusChanged(view: View?, hasFocus: Boolean) {

    }

    /**
     * Clicking the VPN tab shows its fragment and hides the sidebar; the stored subscription
     * timestamp is cleared before user info is fetched again.
     */
    override fun onAccountChanged() {
        binding.vpnTab.performClick()
        ClientStorage.clearSubscriptionInfoTimestamp()
        fetchUserInfo(true)
    }

    override fun openSessionDetails(view: View?, openRatingPopup: Boolean) {
        // Pushed on the back stack so back returns to the previous fragment.
        showFragment(SessionSummaryFragment.newInstance(receivedAtStart, dataSentAtStart), addTransition = true, addBackstack = true)
    }

    override fun onBillingError(methodName: String, error: String) {

    }

    override fun onSubscriptionLoaded(subsData: SubsData) {

    }

    /**
     * closeCurrent is true only from onCreate for a logged-out user, so back from signup does not
     * return here.
     */
    private fun openSignup(closeCurrent: Boolean) {
        startActivity(SignupOrLoginTvActivity.createIntent(this))
        if (closeCurrent) {
            finish()
        }
    }

    /**
     * Returns early because no dialog can be shown once the fragment manager is destroyed.
     * High-service-class users only get a message; others also get a callback that opens the
     * earn-free-data screen.
     */
    override fun onDataQuotaExceeded() {
        if (supportFragmentManager.isDestroyed) {
            Timber.e("OutOfData is not shown due to fragment manager is destroyed!")
            return
        }

        if (AppPreferences.isHighServiceClass()) {
            showAlertDialog(R.string.error_out_of_data_premium)
        } else {
            showAlertDialog(R.string.error_out_of_data) {
                onClickEarnFreeData(binding.root)
            }
        }
    }

    /**
     * Asynchronous: the reply goes to applyRemoteConfig and errors go to onRemoteConfigError,
     * which ignores them.
     */
    private fun fetchRemoteConfig() {
        ApiProvider.profileApi.fetchText(
            null,
            ServerConfig.local("https://vpn.example/config/tv.txt"),
            { applyRemoteConfig(it) },
            { onRemoteConfigError(it) })
    }

    /**
     * Fields are split on commas without trimming. Field 0 sets hide-redeem to true only when it
     * is exactly "0", and field 1 is saved as the promo code; absent fields change nothing. For
     * example, "0,ABC" hides redeem and saves ABC, while "1" shows redeem and keeps the old code.
     */
    private fun applyRemoteConfig(data: String) {
        val split = data.split(",")
        val hideRedeem = split.getOrNull(0)

        if (hideRedeem != null) {
            Timber.d("Setting hide redeem data!")
            AppPreferences.setVpnHideRedeemData(hideRedeem == "0")
        }

        val promoCode = split.getOrNull(1)

        if (promoCode != null) {
            Timber.d("Setting promo code!")
            AppPreferences.saveVpnRedeemPromoCode(promoCode)
        }
    }

    private fun onRemoteConfigError(error: PhonerException) {
    }

    /**
     * A focus listener in a fragment calls this to bring the sidebar back.
     */
    override fun onFocusGained() {
        showSidebar()
    }

    /**
     * The VPN fragment is shown first with no sidebar slide and no back stack entry, so back from
     * it falls to onBackPressed's sidebar logic.
     */
    private fun setupFragments() {
        val f = supportFragmentManager
        vpnFragment = VpnFragment.create(f)
        earnFragment = PurchaseSubscriptionFragment.newInstance()
        userFragment = UserFragment.obtain(f)
        getHelpFragment = HelpFragment.newInstance()
        activeFragment = vpnFragment
        showFragment(activeFragment, addTransition = false, addBackstack = false)
    }

    /**
     * A click records the tab and runs its action. Focus alone only records the tab, so moving
     * through the sidebar changes what showSidebar and the sidebar entry return to without
     * switching fragments.
     */
    private fun setupMenuButton(button: Button, targetTab: MenuTab, onClick: () -> Unit) {
        button.setOnClickListener {
            menuTab = targetTab
            onClick()
        }
        button.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                menuTab = targetTab
            }
        }
    }

    private fun setupMenuTabs() {
        setupMenuButton(binding.vpnTab, MenuTab.VPN) {
            showFragment(vpnFragment, addTransition = true, addBackstack = false)
        }

        setupMenuButton(binding.accountTab, MenuTab.USER) {
            showFragment(userFragment, addTransition = true, addBackstack = false)
        }

        setupMenuButton(binding.getHelpTab, MenuTab.HELP) {
            Analytics.logEventWithoutProperties(AnalyticsEvent.USER_HELP_TAP)
            showFragment(getHelpFragment, addTransition = true, addBackstack = false)
        }

        setupMenuButton(binding.aboutButton, MenuTab.ABOUT) {
            openMoreInfo(MoreInformationActivity.Tab.ABOUT)
        }

        setupMenuButton(binding.privacyButton, MenuTab.PRIVACY) {
            openMoreInfo(MoreInformationActivity.Tab.PRIVACY)
        }

        setupMenuButton(binding.termsConditionsButton, MenuTab.TERMS) {
            openMoreInfo(MoreInformationActivity.Tab.TERMS)
        }

        setupMenuButton(binding.goPremiumTab, MenuTab.PREMIUM) {
            showFragment(earnFragment, addTransition = true, addBackstack = false)
        }

        // Its click listener is set above, so onClickGetPremium and the sidebar entry can still
        // open the premium fragment through performClick.
        ViewUtils.hide(binding.goPremiumTab)

        // Focusing the sidebar entry re-selects the last chosen tab
        binding.sidebarEnterButton.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // For ABOUT, PRIVACY and TERMS, the re-click launches the information activity
                // again instead of showing a fragment.
                when (menuTab) {
                    MenuTab.VPN -> binding.vpnTab.performClick()
                    MenuTab.PREMIUM -> binding.goPremiumTab.performClick()
                    MenuTab.USER -> binding.accountTab.performClick()
                    MenuTab.HELP -> binding.getHelpTab.performClick()
                    MenuTab.ABOUT -> binding.aboutButton.performClick()
                    MenuTab.PRIVACY -> binding.privacyButton.performClick()
                    MenuTab.TERMS -> binding.termsConditionsButton.performClick()
                    else -> Unit
                }
            }
        }
        // Opening with the sidebar shown puts focus on the VPN tab at start.
        showSidebar()
    }

    /**
     * Sends the value at most once: only on TV, only when the flag is enabled, and only until a
     * successful send is marked. A failure leaves the mark unset, so a later onCreate tries again.
     * The value is the store channel key, a colon, then the current time in milliseconds.
     */
    private fun sendTvUserValue() {
        if (!AppUtils.isTv()) {
            return
        }

        if (ClientStorage.isSentTvUserValue()) {
            return
        }

        if (!FlagHolder.tvUserValueEnabled) {
            return
        }

        val value = "${StoreChannel.AMAZON.key}:${System.currentTimeMillis()}"
        ApiProvider.reportApi.setUserValue(this, FeatureFlag.TV, value) {
            if (it is PhonerResult.Failure) {
                return@setUserValue
            }

            Timber.d("Sent user value ${FeatureFlag.TV}=${value}")
            ClientStorage.markSentTvUserValue()
        }
    }

    /**
     * Moves the sidebar to x 0 and shifts the container right by fragmentOffset, then focuses the
     * button for menuTab. Button focus in the active fragment is turned off so focus stays in the
     * sidebar.
     */
    private fun showSidebar() {
        ViewUtils.show(binding.sidebar)
        binding.sidebar.animate().x(0f)
        binding.fragmentContainer.animate().x(fragmentOffset)
        sidebarOpen = true

        when (menuTab) {
            MenuTab.VPN -> binding.vpnTab
            MenuTab.PREMIUM -> binding.goPremiumTab
            MenuTab.USER -> binding.accountTab
            MenuTab.HELP -> binding.getHelpTab
            MenuTab.ABOUT -> binding.aboutButton
            MenuTab.PRIVACY -> binding.privacyButton
            MenuTab.TERMS -> binding.termsConditionsButton
            else -> null
        }?.requestFocus()

        (activeFragment as? ButtonFocusFragment)?.disableButtonFocus()
    }

    private fun hideSidebar() {
        // With a width of 200 and a buffer of 20, the sidebar ends at x -220. The view is hidden
        // and fragment button focus is restored only when the animation ends, using whichever
        // fragment is active at that time; sidebarOpen turns false immediately.
        binding.sidebar.animate().x(-sidebarWidth - sidebarBuffer).withEndAction {
            ViewUtils.hide(binding.sidebar)
            (activeFragment as? ButtonFocusFragment)?.enableButtonFocus()
        }
        binding.fragmentContainer.animate().x(0f)
        sidebarOpen = false
    }

    private fun openMoreInfo(tab: MoreInformationActivity.Tab) {
        startActivity(MoreInformationActivity.newIntent(this, tab))
    }

    /**
     * With the sidebar closed and no back stack, back reopens the sidebar instead of leaving.
     * Otherwise the default handling pops a pushed screen or leaves the activity.
     */
    override fun onBackPressed() {
        if (sidebarOpen || supportFragmentManager.backStackEntryCount != 0) {
            super.onBackPressed()
        } else {
            showSidebar()
        }
    }

    override fun onClickEarnFreeData(view: View) {
        showFragment(EarnFreeDataFragment.newInstance(), addTransition = true, addBackstack = true)
    }

    /**
     * Uses the default back handling directly, skipping the sidebar logic in onBackPressed.
     */
    override fun onReportRequested(fragment: Fragment) {
        super.onBackPressed()
    }

    /**
     * vpnFragment is assigned in onCreate, so this is only valid after setupFragments.
     */
    override fun prepareConnection() {
        vpnFragment.startConnectingAnimation()
    }

    /**
     * Replaces the container with the slide animation on enter and pop-enter. addBackstack is used
     * for detail screens that back should undo, and addTransition for tab changes that hide the
     * sidebar.
     */
    private fun showFragment(fragment: Fragment, addTransition: Boolean, addBackstack: Boolean) {
        supportFragmentManager.beginTransaction().also {
            it.setCustomAnimations(R.animator.slide_from_right_animator, 0, R.animator.slide_from_right_animator, 0)
            it.replace(R.id.fragmentContainer, fragment)
            if (addBackstack) {
                it.addToBackStack(null)
            }
        }.commit()

        // commit is asynchronous, so activeFragment is updated before the transaction has run.
        activeFragment = fragment
        if (addTransition) {
            hideSidebar()
        }
    }

    override fun onClickAccountRecovery(view: View) {
        startActivity(SimpleInputActivity.createIntent(this))
    }

    override fun onClickSettings(view: View) {
    }

    override fun onCancel() {}
    override fun onSubmit() {}
    override fun onVerify() {}
    override fun onWarn() {}
    override fun onTimeout() {}

    override fun showReview() {}

    /** The account tab's cross promotions lead to phone apps, which a TV does not open. */
    override fun onPrivateNumberClick() {}
    override fun onSearchClick() {}

    /**
     * Writes an error entry as the source, a colon, then the message.
     */
    override fun logError(source: String, message: String) {
        Timber.e("$source: $message")
    }
}

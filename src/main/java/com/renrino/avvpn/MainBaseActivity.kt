package com.renrino.avvpn

import app.wireguard.feedback.WireguardReviewFragment
import activity.BaseActivity
import activity.ReviewManager
import activity.getSerializableCompat
import activity.launchWithTransition
import activity.logEvent
import activity.startWithTransition
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import app.api.ApiProvider
import app.core.ClientStorage
import app.core.PhonerResult
import app.core.SessionPreferences
import app.core.VpnProtocol
import app.dialog.AlertDialogs
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppCheckHelper
import app.dialog.AppUtils
import app.dialog.RewardAction
import app.dialog.TransitionType
import com.renrino.avvpn.tv.RedeemDataTvActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import java.util.Timer
import java.util.TimerTask
import logging.Logger

/** Base activity that binds to the VPN service and drives the main VPN screen. */
abstract class MainBaseActivity : BaseActivity(),
        VpnFragment.VpnFragmentInteractionListener,
        UserFragment.UserFragmentInteractionListener,
        EarnFreeDataFragment.EarnFreeDataListener,
        SessionSummaryFragment.SessionSummaryFragmentInteractionListener,
        DataRemainingFragment.DataRemainFragmentInteractionListener {

    companion object

    protected val viewModel: VpnViewModel by ViewModelLazy(
            VpnViewModel::class,
            ViewModelStoreProvider(this),
            DefaultViewModelFactoryProvider(this)
    )

    // Connection to the VPN service
    var serviceMessenger: Messenger? = null
    var isBound: Boolean = false

    // becomes 1 when VPN is connecting, 4 when connected, 0 when disconnected
    protected var connectionState = AVVpnService.VPN_STATUS_STOPPED

    // how many seconds the VPN has been connecting
    protected var connectSeconds = 0
    protected var connectTimedOut = false

    // get upload and download data from user session via service
    private var dataSent = 0.0
    private var dataReceived = 0.0

    // data counters at the time the last stop was requested
    protected var dataSentAtStart = 0.0
    protected var receivedAtStart = 0.0

    // Some state about active requests in flight
    private var startRequested = false
    private var stopRequested = false
    protected var busy = false
    private var restartRequested = false

    // Last loaded subscription data
    protected var purchaseRequest: SubsData? = null

    // Keep track of the system bar window insets to apply accordingly.
    protected var statusBarTopInset = 0
    protected var navigationBarBottomInset = 0

    // Handler on the main thread
    protected val mainHandler by lazy(MainHandlerProvider)

    val replyMessenger = Messenger(ServiceMessageHandler())

    /**
     * Created while the activity is constructed, so Looper.myLooper() is the main looper; the !!
     * fails if built on a thread without a looper.
     */
    inner class ServiceMessageHandler : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            this@MainBaseActivity.handleServiceMessage(this, msg)
        }
    }

    /**
     * Handles the messages sent by the VPN service.
     */
    open fun handleServiceMessage(handler: Handler, msg: Message) {
        // Status, error, info, location and analytics messages are handled here; any other code
        // goes to the handler's own handleMessage, unless that handler is a ServiceMessageHandler,
        // which routes back here.
        when (msg.what) {
            AVVpnService.STATUS_UPDATE -> {
                Log.d("avvpn", "received status update")
                // The previous state is kept so that a drop from starting straight to stopped can be
                // told apart from a normal disconnect.
                val oldState = connectionState
                connectionState = msg.arg1
                when (connectionState) {
                    AVVpnService.VPN_STATUS_STOPPED -> {
                        viewModel.updateCoordinates(0.0, 0.0)
                        // A requested stop is checked first, so a stop that lands while a restart
                        // is pending is treated as a stop and restartRequested stays set.
                        if (stopRequested) {
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                              // User info is only refreshed while the screen is resumed;
                              // stopRequested is still cleared either way.
                              fetchUserInfo(true)
                            }
                            stopRequested = false
                        } else if (SessionPreferences.getVpnServerType() == VpnProtocol.WIREGUARD
                            && restartRequested
                        ) {
                            // The flag is cleared before the delayed toggle, so a second stopped
                            // update does not queue another start.
                            restartRequested = false
                            // Waits 100 ms before toggling again, when the stopped state has been
                            // seen, so startVpn's stopped-state check passes.
                            handler.postDelayed({ toggleVpn() }, 100)
                        } else if (oldState == AVVpnService.VPN_STATUS_STARTING && AppPreferences.dataLeft != 0L) {
                            Log.d("avvpn", "ExtensionNeverConnected")
                            firebaseAnalytics.logEvent("ExtensionNeverConnected") {
                                param(
                                        "disconnectedAfter",
                                        "$connectSeconds"
                                )
                            }

                        }
                    }
                    AVVpnService.VPN_STATUS_STARTING -> {
                        // Start counting tries
                        connectSeconds = 0
                        // Cleared so the "too long to connect" event can fire once per attempt.
                        connectTimedOut = false
                    }
                }

                // startRequested makes sure the start timestamp and session details popup happen
                // once per user start, not on every repeated running update.
                if (connectionState == AVVpnService.VPN_STATUS_RUNNING && startRequested) {
                  
                    AppPreferences.saveVpnStartTimestamp()
                    postRelaunchCheck(handler)
                    startRequested = false

                    // Updates will happen again shortly.
                    fetchUserInfo(true)
                }

                // A restart that reaches running also gets the popup check, but does not reset the
                // start timestamp.
                if (connectionState == AVVpnService.VPN_STATUS_RUNNING && restartRequested) {
                    postRelaunchCheck(handler)
                    restartRequested = false
                }
                // The raw connection state is written to maxSlots here.
                viewModel.setMaxSlots(connectionState)
            }
            AVVpnService.VPN_INFO -> {
                // The cast throws if a VPN_INFO message arrives without a Bundle in obj.
                val bundle = msg.obj as Bundle
                onServerInfoReceived(
                        bundle.getString("ipAddress"),
                        bundle.getDouble("dataSent"),
                        bundle.getDouble("dataReceived")
                )
            }
            AVVpnService.SERVER_LOCATION_UPDATE -> {
                val bundle = msg.obj as Bundle
                updateLocation(bundle.getString("ipAddress"),
                        bundle.getString("country"),
                        bundle.getString("region"))
            }
            AVVpnService.ANALYTICS_EVENT_UPDATE -> {
                val bundle = msg.obj as Bundle
                val event = bundle.getSerializableCompat("analyticsEvent", AnalyticsEvent::class.java)
                if (event != null) {
                    Analytics.logEvent(event, bundle.getSerializableCompat("analyticsProp", HashMap::class.java) as Map<String, String>?)
                }
            }
            AVVpnService.VPN_ERROR -> when {
                // VPN_ERROR_OUT_OF_DATA means the data quota ran out; any other arg1 is treated as
                // a connection error.
                msg.arg1 == AVVpnService.VPN_ERROR_OUT_OF_DATA -> {
                    val id = if (AppPreferences.isHighServiceClass()) {
                        "DataQuotaPremiumUserExceeded"
                    } else {
                        "DataQuotaFreeUserExceeded"
                    }
                    firebaseAnalytics.logEvent(id)
                    Analytics.logEventWithoutProperties(AnalyticsEvent.SUBSCRIPTION_DATA_RUN_OUT)
                    onDataQuotaExceeded()
                }
                else -> {
                    val entry = viewModel.connection.value

                    if (entry != null && entry.ip != "0.0.0.0" && entry.name.isNotEmpty()) {

                        firebaseAnalytics.logEvent("ExtensionConnectError-${entry.ip}-${entry.name}")
                    } else {
                        firebaseAnalytics.logEvent("ExtensionConnectError")
                    }
                    showAlertDialog(R.string.error_generic, null)
                }
            }

            else -> if (handler !is ServiceMessageHandler) handler.handleMessage(msg)
        }
    }

    // Anonymous inner class for handling automatic service binding and unbinding
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Log.d("avvpn", "connected to avvpn service")
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service.
            serviceMessenger = Messenger(service)
            isBound = true
            // REGISTER_CALLBACK registers this activity as a client; replyTo tells the service
            // where to send status updates.
            val msg = Message.obtain(null,
                    AVVpnService.REGISTER_CALLBACK, 0, 0)
            msg.replyTo = replyMessenger
            try {
                serviceMessenger?.send(msg)
            } catch (e: android.os.RemoteException) {
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            Log.d("avvpn", "disconnected from avvpn service")
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            serviceMessenger = null
            isBound = false
        }
    }

    // Callback activity results
    private val chooseServerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // take flags from intent and then possibly call restart requested routine
        if (it.resultCode == RESULT_OK) {
            updatePreferredCountry()
            // Changing server while running needs confirmation and a restart; in any
            // other state the toggle starts or stops straight away.
            if (connectionState == AVVpnService.VPN_STATUS_RUNNING) {
                // show confirm dialog
                AlertDialogs.showConfirmResourceDialog(
                    this,
                    R.string.currently_connected_restart_connection,
                    okayRunnable = {
                        restartRequested = true
                        // We want to do a prepare
                        prepareConnection()

                        val msg = Message.obtain(null, AVVpnService.RESTART_VPN, 0, 0)
                        try {
                            serviceMessenger?.send(msg)
                        } catch (e: RemoteException) {
                            // There is nothing special we need to do if the service has crashed.
                        }
                    },
                    cancelRunnable = {},
                    okayButtonText = getString(R.string.yes),
                    cancelButtonText = getString(R.string.no)
                )
            } else {
                toggleVpn()
            }
        } else if (it.resultCode == 1) {
            onClickGetPremium(null)
        }
        val data = it.data
        if (data != null && data.getBooleanExtra("newSubscription", false)) {
            // clear the cached subscription timestamp
            ClientStorage.clearSubscriptionInfoTimestamp()
            fetchUserInfo(true)
        }
    }

    private val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Recorded on every return from the purchase screen, even a cancelled one.
        AppPreferences.savePromoLastShownTimestamp()
        if (it.resultCode == RESULT_OK) {
            // clear the cached subscription timestamp
            ClientStorage.clearSubscriptionInfoTimestamp()
            fetchUserInfo(true)
        }
    }

    private val vpnPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            firebaseAnalytics.logEvent("VPNProfileInstallSuccess")
            val intent = Intent(this, AVVpnService::class.java)
            // Permission was just granted, so do what the tap meant: start when disconnected,
            // otherwise stop the service.
            if (connectionState == AVVpnService.VPN_STATUS_STOPPED) {
                // This is a successful start path from when VPN isn't running, so we start
                startVpn(intent)
            } else {
                stopService(intent)
            }
        } else {
            Log.d("avvpn", "fail" + it.resultCode)
            logError("MainBaseActivity.vpnPermissionLauncher", "Denied profile installation")
            firebaseAnalytics.logEvent("VPNProfileInstallFail")
        }
    }

    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission() ) {
        it ->
            if (it) {
                Logger.log("Permission.Notification granted!")
            } else {
                Logger.log("Permission.Notification declined!")
            }
        }

    /**
     * Requests the subscription data in the background unless the cached data is still fresh.
     */
    protected fun refreshSubsDataIfStale() {
                // Skips the network call when data under a minute old is already held.
                if (hasFreshSubsData()) return
            SubsHelper().apply {
                fetchSubscriptions(this@MainBaseActivity, object : SubsHelper.Callback {
                    override fun onSuccess(subsData: SubsData) {
                        purchaseRequest = subsData
                    }

                    // We don't pop up Alerts or dialogs for background requests of this kind.
                    override fun onFailure(code: Int) {
                    }
                })
            }

    }

    /**
     * Returns true if subscription data was loaded and its timestamp is less than a minute old.
     */
    protected fun hasFreshSubsData(): Boolean {
        if (purchaseRequest == null) {
            return false
        }
        val timestamp = ClientStorage.getSubscriptionInfoTimestamp()
        // Example: stored at 10:00:00.000 and checked at 10:00:59.999 gives 59,999 ms, still
        // fresh; one millisecond later it is stale.
        return System.currentTimeMillis() - timestamp < 60_000L
    }

    /**
     * Loads the subscription data if needed and then opens the purchase screen.
     */
    protected fun loadAndShowPurchase() {
        // Progress is hidden by showPurchaseScreen on success or by onFailure.
        showLoading()
        if (hasFreshSubsData()) {
            // purchaseRequest is non-null here because hasFreshSubsData checked it; the fallback
            // only satisfies the type.
            showPurchaseScreen(purchaseRequest ?: SubsData())
            return
        }
        SubsHelper().fetchSubscriptions(this, object : SubsHelper.Callback {
            override fun onFailure(code: Int) {
                hideLoading()
                fetchUserInfo(false)
            }

            override fun onSuccess(subsData: SubsData) {
                showPurchaseScreen(subsData)
            }
        })
    }

    protected open fun showPurchaseScreen(subsData: SubsData) {
        hideLoading()
        purchaseRequest = subsData
        val intent = PurchaseSubscriptionActivity.createIntent(this, subsData)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this)
        purchaseLauncher.launchWithTransition(intent, options, TransitionType.PRESENTATION)
    }

    override fun onRewardAction(rewardType: RewardAction) {
        startWithTransition(
            if (AppUtils.isTv() && rewardType == RewardAction.REDEEM_DATA) {
                RedeemDataTvActivity.newIntent(this)
            } else {
                RewardActivity.createIntent(this, rewardType)
            },
            transitionType = TransitionType.NAVIGATION
        )
    }

    /**
     * Sends GET_VPN_INFO to the service if it is bound.
     */
    protected fun requestVpnInfo() {
        val msg: Message = Message.obtain(null, AVVpnService.GET_VPN_INFO, 0, 0)
        try {
            serviceMessenger?.send(msg)
        } catch (e: RemoteException) {
            // There is nothing special we need to do if the service has crashed.
        }

    }

    // Lifecycle stuff
    private val statusPoller = object : Runnable {
        override fun run() {
            // GET_VPN_INFO is sent every second while running.
            if (connectionState == AVVpnService.VPN_STATUS_RUNNING) {
                requestVpnInfo()
            }
            if (connectionState == AVVpnService.VPN_STATUS_STARTING) {
                connectSeconds += 1
                // After more than 36 one-second ticks while starting, the slow-connect event is logged
                // once.
                if (connectSeconds > 36 && !connectTimedOut) {
                    Firebase.analytics.logEvent("ExtensionTooLongToConnect")
                    connectTimedOut = true
                }
            }
            // Reschedules itself, so it runs once a second until stopStatusPolling removes it.
            mainHandler.postDelayed(this, 1000)
        }
    }

    override fun onClickChooseServer(view: View) {
        val intent = Intent(this, ChooseServerActivity::class.java)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this)
        chooseServerLauncher.launchWithTransition(intent, options, TransitionType.PRESENTATION)
    }

    /**
     * Returns true if connected to the Internet via Wi-Fi, mobile data, ethernet or bluetooth
     */
    protected fun isNetworkAvailable(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork and NetworkCapabilities need API 23; older devices use the deprecated
        // NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork
            val networkCapabilities = if (network != null) {
                cm.getNetworkCapabilities(cm.activeNetwork)
            } else {
                null
            }
            // A network with only other transports, such as VPN, counts as unavailable.
            return networkCapabilities != null && (networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        } else {
            val activeNetwork = cm.activeNetworkInfo
            return activeNetwork?.isConnected == true
        }
    }

    // Checks the endpoints and the app, retrying 10 seconds after a failure
    internal fun startTimeoutTimer() {
        // Each failure schedules a new single-use Timer that calls startTimeoutTimer again after
        // 10 s, so retries go on with no limit.
        fun retryTaskFactory(): TimerTask {
            return EndpointCheckTask(this).also {
                Timer().schedule(it, 10_000)
            }
        }
        ApiProvider.endpointApi.fetchEndpoints(this) {
            if (it is PhonerResult.Failure) {
                retryTaskFactory()
            } else {
                AppCheckHelper.checkAll(this, {
                    // Runs only after the endpoint check and all app checks pass; a failed profile
                    // refresh also schedules a retry.
                    ApiProvider.profileApi.refreshProfile(this, { fetchUserInfo(true) }, { retryTaskFactory() })
                }, {
                    retryTaskFactory()
                })
            }
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it does not, then notify the user.
     */
    protected fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            // When either flag is set, the dialog and finish() are skipped, but false is still
            // returned.
            if (!FlagHolder.playServicesCheckDisabled && !FlagHolder.playServicesDialogDisabled) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog(this, result, 9000)?.show()
                } else {
                    // An error the user cannot resolve ends the activity.
                    finish()
                }
            }
            return false
        }
        return true
    }

    protected abstract fun onDataQuotaExceeded()

    /**
     * Prepares the UI before the connection is started or stopped.
     */
    abstract fun prepareConnection()

    /**
     * Handle all commonality of updating recorded data
     */
    protected fun onServerInfoReceived(ip: String?, sent: Double, received: Double) {
        dataSent = sent
        dataReceived = received

        // The 200 threshold is compared to the received counter in the units the service reports.
        // It is sent once; the flag is set only when a user ID exists, so with no ID it is retried
        // on later updates.
        if (!AppPreferences.isUsageExceededReported && dataReceived > 200.0) {
            ClientStorage.getUserId()?.let { userId ->
            val props = mapOf("af_customer_user_id" to userId, "af_success" to "true")
        
                    Analytics.logAppsFlyerEvent(
                            AnalyticsEvent.CONNECT_200MB,
                            props
                    )
      
                AppPreferences.setUsageExceededReported()
            }
        }

        viewModel.updateCoordinates(sent, received)
        viewModel.setIp(ip ?: "0.0.0.0")

        if (ip.isNullOrEmpty()) {
            firebaseAnalytics.logEvent("ExtensionIPDataEmpty")
        }
        // Duration is in milliseconds: 3,600,000 ms is one hour since the stored start timestamp.
        val duration = updateSessionDuration()
       
        if (!AppPreferences.durationExceededReported 
            && duration > 3600_000L) {
            ClientStorage.getUserId()?.let { userId ->
            val props = mapOf("af_customer_user_id" to userId, "af_success" to "true")
         
                    Analytics.logAppsFlyerEvent(
                            AnalyticsEvent.CONNECT_1HOUR,
                            props
                    )
                AppPreferences.setDurationExceededReported()
            }
        }

    }

    /**
     * Unregisters from the VPN service and unbinds from it.
     */
    override fun onStop() {
        super.onStop()

        // UNREGISTER_CALLBACK must be sent before unbinding, while the messenger still reaches the
        // service.
        if (isBound) {
            // Unregister as a client
            val msg: Message = Message.obtain(null, AVVpnService.UNREGISTER_CALLBACK, 0, 0)
            msg.replyTo = replyMessenger
            try {
                serviceMessenger?.send(msg)
            } catch (e: RemoteException) {
                // There is nothing special we need to do if the service has crashed.
            }
            // Detach our existing connection
            unbindService(serviceConnection)
            isBound = false
        }
    }

    override fun onStart() {
        super.onStart()
        // bind to service
        Intent(this, AVVpnService::class.java).also { intent ->
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onPause() {
        stopStatusPolling()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Only subscribed users refresh subscription and user data on resume.
        if (AppUtils.getAppComponent().isSubscribed()) {
            refreshSubsDataIfStale()
            fetchUserInfo(false)
            updateUsedBytes()
        }

        checkPlayServices()
        startStatusPolling()
    }

    protected fun toggleVpn() {
        val intent = Intent(this, AVVpnService::class.java)
        // prepare returns a non-null intent while the VPN permission has not been given; the
        // result is then handled by vpnPermissionLauncher.
        val vpnIntent = VpnService.prepare(this.applicationContext)
        if (vpnIntent != null) {
            firebaseAnalytics.logEvent("VPNProfileInstallPopUpShown")
            vpnPermissionLauncher.launch(vpnIntent)
        } else {
            if (connectionState == AVVpnService.VPN_STATUS_STOPPED) {
                // This is a successful start path from when VPN isn't running, so we start
                startVpn(intent)
            } else {
                stopVpn()
            }
        }
    }

    /**
     * Starts the VPN service unless an ID check is pending.
     */
    protected fun startVpn(vpnServiceIntent: Intent) {
        // A pending ID check blocks the start before any UI preparation or service start.
        if (ClientStorage.hasIdCheckPending) {
            logError("MainBaseActivity.startVpn", "ID check pending")
            showAlertDialog(
                R.string.error_generic_customer_service
            )
            return
        }
      
        this@MainBaseActivity.prepareConnection()

        startService(vpnServiceIntent)
        // Resets the value that updateSessionDuration later fills with elapsed milliseconds.
        viewModel.setTotalBytes(0L)
        startRequested = true
        firebaseAnalytics.logEvent("VPNPageStartButtonTap")
    }

    protected fun stopVpn() {
    
        stopRequested = true
        // Counters are taken before the stop message so they hold the session totals at stop time.
        dataSentAtStart = dataSent
        receivedAtStart = dataReceived
        this@MainBaseActivity.prepareConnection()
        val profile = AppPreferences.activeServer
        val msg: Message = Message.obtain(null, AVVpnService.STOP_VPN, 0, 0)
        try {
            serviceMessenger?.send(msg)
            (viewModel.totalBytes.value ?: 0L).let { totalBytes ->
                if (totalBytes > 7*1000) {
                    ReviewManager.getOrCreate(this)?.showNps(profile)
                    showReview()
                }
            }

        } catch (e: RemoteException) {
            // There is nothing special we need to do if the service has crashed.
        }
        firebaseAnalytics.logEvent("VPNPageStopButtonTap")
    }

    override fun onClickConnect(view: View) {
        if (!isNetworkAvailable()) {
            AlertDialogs.showConnectionError(this,
                    R.string.error_make_sure_connected_to_wifi_data, R.string.error_no_internet)
            return
        }

        if (connectionState == AVVpnService.VPN_STATUS_STOPPED) {
            Analytics.logEventWithoutProperties(AnalyticsEvent.HOME_CONNECT_TAP)
        } else {
            Analytics.logEventWithoutProperties(AnalyticsEvent.HOME_DISCONNECT_TAP)
        }

        toggleVpn()
    }

    protected fun startStatusPolling() {
        // Poll the connection state every second while the activity is active
        mainHandler.postDelayed(statusPoller, 1000)
    }

    protected fun stopStatusPolling() {
        mainHandler.removeCallbacks(statusPoller)
    }

    abstract override fun onClickGetHelp(view: View?)

    abstract override fun onClickAccountRecovery(view: View)

    abstract override fun onClickEarnFreeData(view: View)

    abstract override fun onClickSettings(view: View)

    abstract override fun onClickSignupLogin(view: View)

    abstract fun showReview()

    abstract override fun onClickGetPremium(view: View?)

    override fun onClickSessionDetails(view: View?) {
        openSessionDetails(view, false)
    }

    override fun onSeeRewardHistory() {
        startActivity(RewardHistoryActivity.createIntent(this))
    }

    /**
     * Convenience that gets user info and decides if we need to refresh it or not.
     */
    protected fun fetchUserInfo(force: Boolean) {
    
        val now = System.currentTimeMillis()
        val then = ClientStorage.getUserInfoTimestamp()

           // Refresh info if necessary
        if (now - then > 60_000L || force) {

            ApiProvider.profileApi.fetchProfile(this, {
                updateUsedBytes()
                updatePremium()
                updatePreferredCountry()
                updateSlotCount()
            }, {})
            
        }

    }

    protected fun updateUsedBytes() {
            viewModel.setUsedBytes(AppPreferences.dataLeft)
        
    }

    protected fun updateSlotCount() {
          viewModel.setSlotCount(AppPreferences.getConcurrentSessions())
    }

    protected fun updatePremium() {
        viewModel.setPremium(AppPreferences.isHighServiceClass())
    }

    protected fun updatePreferredCountry() {
        viewModel.setCountry(AppPreferences.preferredCountry)
    }

    /**
     * Stores the time elapsed since the VPN was started and returns it.
     */
    protected fun updateSessionDuration(): Long {
        val startTimestamp = AppPreferences.vpnStartTimestamp
        val duration = System.currentTimeMillis() - startTimestamp
        // The elapsed milliseconds are stored through setTotalBytes, which stopVpn reads back.
        viewModel.setTotalBytes(duration)
        return duration
    }

    protected fun updateLocation(ip: String?, country: String?, region: String?) {
        viewModel.updateLocation(ip ?: "0.0.0.0", country ?: "", region ?: "")
    }

    protected fun applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(ClientStorage.getNightMode())
    }

    // UI

    protected fun applyInsetsListener() {
        // Insets are recorded for later layout use; the view still applies them as normal.
        window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            statusBarTopInset = insets.systemWindowInsetTop
            navigationBarBottomInset = insets.systemWindowInsetBottom
            v.onApplyWindowInsets(insets)
        }
    }

    /**
     * On Android 13 and later, asks for the notification permission when notifications are disabled
     * and no rationale has to be shown.
     */
    protected fun requestNotificationPermissionIfNeeded() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(this)
        if (notificationManager.areNotificationsEnabled()) {
            return
        }
        // When a rationale is due, no prompt is shown here at all.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.POST_NOTIFICATIONS)) {
            return
        }
        showNotificationPermissionDialog()
    }

    private fun showNotificationPermissionDialog() {
        AlertDialogs.showPermissionDialog(
                this,
                getString(R.string.allow_notification_message),
                getString(R.string.allow_notification_title),
            { notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS) },
        )
    }

    /**
     * Waits 1.5 s, then counts the connection and opens session details only if the screen is
     * still resumed.
     */
    private fun postRelaunchCheck(handler: Handler) {
        handler.postDelayed({
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                AppPreferences.incrementVpnConnectCount()
                openSessionDetails(null, true)
            }
        }, 1500)
    }

    abstract fun openSessionDetails(view: View?, openRatingPopup: Boolean)
    protected abstract fun logError(source: String, message: String)

    /** The session summary's WireGuard stars open the WireGuard review. */
    override fun onRatingChanged(rating: Int, enabled: Boolean) {
        if (enabled) {
            WireguardReviewFragment.newInstance(viewModel.connection.value?.name ?: "", rating)
                .show(supportFragmentManager, "WireguardReview")
        }
    }
}

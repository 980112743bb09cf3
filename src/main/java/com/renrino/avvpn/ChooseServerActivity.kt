/*
 * Lets the user pick a VPN location, then reports the choice back as RESULT_OK or RESULT_CANCELED
 * through one shared result Intent. onCreate starts a server-group fetch, and onServersLoaded
 * builds the list sections (auto, recent or recommended, all locations) plus an optional
 * Netflix/P2P list. A tap goes to onServerGroupSelected. It either gates premium groups behind a
 * subscription dialog or stores the group and calls applySelectedServer, which posts the selection
 * to the profile API. A purchase made from the dialog marks the result Intent, so whichever finish
 * path runs later carries that flag.
 */
package com.renrino.avvpn

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import activity.BaseActivity
import activity.ServerHistory
import activity.formatBoolean
import activity.isHighPriority
import activity.logEvent
import app.api.ApiProvider
import app.core.ApiResponse
import app.core.ClientStorage
import app.core.StreamingSupport
import app.dialog.AnalyticsEvent
import app.dialog.getServerDisplayName
import app.dialog.AppUtils.isTv
import app.dialog.Analytics.logEvent2
import app.dialog.Analytics.logEventWithoutProperties
import app.experiment.ExperimentManager
import app.experiment.TapToConnectExperiment
import app.tv.home.HeaderController
import app.ui.binding.ChooseServerBinding
import app.ui.binding.HeaderBinding
import com.renrino.avvpn.ServerGroupSelection.ServerGroupType
import com.renrino.experiment.data.TapToConnectConfig
import app.activity.VpnServerGroupsResponse
import app.activity.VpnServerGroupsResponse.VpnServerGroup

class ChooseServerActivity : BaseActivity(), ServerGroupListener {

    /**
     * Every setResult call passes this same Intent, so an extra put on it by onPurchaseResult is
     * returned with any later result.
     */
    private val resultIntent = Intent()
    private lateinit var serverGroupAdapter: ServerListAdapter
    /**
     * Stays null when the layout has no special server list, so every use is null-safe.
     */
    private var secondServerGroupAdapter: ServerListAdapter? = null
    private var selectedServer: VpnServerGroup? = null
    /**
     * selectionTracker and tapConfig are only set inside buildServerItems, and the recent and
     * recommended lookups return empty lists until then.
     */
    private var selectionTracker: ServerHistory? = null
    private var tapConfig: TapToConnectConfig? = null
    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as
     * AndroidX requires.
     */
    private val purchaseLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onPurchaseResult(this, result) }
    private lateinit var binding: ChooseServerBinding

    private fun refreshServersIfStale() {
        val timestamp = ClientStorage.getUserInfoTimestamp()
        // Refetches user info only if the stored timestamp is more than 60000 ms old. For example,
        // a timestamp 90 s old triggers a fetch and one 30 s old does not. Both callbacks are
        // ignored.
        if (System.currentTimeMillis() - timestamp > 60000) {
            ApiProvider.profileApi.fetchUserInfo(this,
                { s -> ignoreServerSuccess(s) },
                { f -> ignoreServerError(f) })
        }
    }

    /**
     * If nothing is selected, or the selection equals the saved country, region and
     * characteristics, it finishes as cancelled without a network call. Otherwise it sends the
     * update and finishes with OK on success or cancelled on failure.
     */
    private fun applySelectedServer() {
        val onCancel = Runnable { finishWithCancel(this) }
        val server = selectedServer
        if (server == null) {
            onCancel.run()
            return
        }
        val savedFeatures = AppPreferences.preferredCharacteristics
        val savedCountry = AppPreferences.preferredCountry
        val savedRegion = AppPreferences.preferredRegion
        // Characteristics are compared as strings, so the saved preference must match the group's
        // value exactly, e.g. "0" against "0".
        if (server.country == savedCountry && server.region == savedRegion && server.vpnServerGroupCharacteristics.toString() == savedFeatures) {
            onCancel.run()
            return
        }
        // The loading state stays up until one of the two callbacks hides it and finishes the
        // activity.
        showLoading()
        ApiProvider.profileApi.updateServerSelection(this,
            server.country,
            server.region,
            server.vpnServerGroupCharacteristics,
            { s -> finishOnApplySuccess(this, s) },
            { f -> finishOnApplyFailure(this, onCancel, f) })
    }

    /**
     * Resolves the tracker's stored codes against the fetched groups and drops codes that no
     * longer match.
     */
    private fun getRecentServers(serverObject: VpnServerGroupsResponse): List<VpnServerGroup> {
        val servers = selectionTracker?.getServers()
        if (servers != null) {
            return resolveServers(servers, serverObject)
        }
        return emptyList()
    }

    /**
     * Uses the location codes from the tap-to-connect config, resolved the same way as the recent
     * ones.
     */
    private fun getRecommendedServers(serverObject: VpnServerGroupsResponse): List<VpnServerGroup> {
        val recommendedLocations = tapConfig?.recommendedLocations
        if (recommendedLocations != null) {
            return resolveServers(recommendedLocations, serverObject)
        }
        return emptyList()
    }

    private fun scrollToSelected(serverView: RecyclerView, selectedPosition: Int) {
        serverView.scrollToPosition(selectedPosition)
    }

    /**
     * Builds the main list in a fixed order: smart-location title, the "auto" entry, then either
     * recent or recommended locations, then every group under all locations. It also sets
     * tapConfig and selectionTracker, which the two lookup helpers below depend on, so they must
     * run after those assignments.
     */
    private fun buildServerItems(serverObject: VpnServerGroupsResponse): Array<ListItem> {
        val experiment = ExperimentManager.getTapToConnectExperiment()
        val config = experiment?.getConfig() ?: TapToConnectExperiment.createDefaultConfig()
        tapConfig = config
        val preserve = AppPreferences.isHighServiceClass()
        val recentLocations = config.recentLocations
        // Built from the config's recent-location settings and the user's service class.
        selectionTracker = ServerHistory(recentLocations, preserve)
        val items: MutableList<ListItem> = ArrayList()
        items.add(TitleItem(getString(R.string.smart_location)))
        items.add(ServerGroupSelection.create("auto", "auto"))
        val recentServers = getRecentServers(serverObject)
        // The recent section needs at least two resolved servers. With exactly one, the
        // recommended section is shown instead.
        if (!recentServers.isEmpty() && recentServers.size > 1) {
            items.add(TitleItem(getString(R.string.recent_locations)))
            val selections: MutableList<ServerGroupSelection> = ArrayList(recentServers.size)
            for (server in recentServers) {
                val selection = ServerGroupSelection(server)
                selection.groupType = ServerGroupType.RECENT
                selections.add(selection)
            }
            items.addAll(selections)
        } else {
            val recommendedServers = getRecommendedServers(serverObject)
            if (!recommendedServers.isEmpty()) {
                items.add(TitleItem(getString(R.string.recommended_locations)))
                val selections: MutableList<ServerGroupSelection> =
                    ArrayList(recommendedServers.size)
                for (server in recommendedServers) {
                    val selection = ServerGroupSelection(server)
                    selection.groupType = ServerGroupType.RECOMMENDED
                    selections.add(selection)
                }
                items.addAll(selections)
            }
        }
        items.add(TitleItem(getString(R.string.all_locations)))
        // Sorted by display name through ServerNameComparator, whatever order the API returned.
        for (server in serverObject.vpnServerGroup.sortedWith(ServerNameComparator())) {
            items.add(ServerGroupSelection(server))
        }
        return items.toTypedArray()
    }

    /**
     * Keeps, in API order, only groups whose region contains "Netflix" or equals "P2P" exactly.
     * Matching is case-sensitive.
     */
    private fun buildSpecialServerItems(serverObject: VpnServerGroupsResponse): Array<ListItem> {
        val items: MutableList<ListItem> = ArrayList()
        for (server in serverObject.vpnServerGroup) {
            if (server.region.contains("Netflix") ||
                server.region == "P2P"
            ) {
                val item = ServerGroupSelection(server)
                item.groupType = ServerGroupType.SPECIAL
                items.add(item)
            }
        }
        return items.toTypedArray()
    }

    /**
     * Each code is either "country##characteristics" or a bare country. For example, "DE##2" looks
     * for country "DE" with characteristics "2", while "DE" looks for "DE" with the NONE value as
     * a string. Output follows the code order, the first matching group wins, and codes with no
     * match are skipped.
     */
    private fun resolveServers(
        serverCodesList: List<String>,
        serverObject: VpnServerGroupsResponse
    ): List<VpnServerGroup> {
        val result: MutableList<VpnServerGroup> = ArrayList()
        for (serverCode in serverCodesList) {
            val parts = serverCode.split("##")
            val country: String
            val characteristics: String
            // Only an exact two-part split is read as country and characteristics. "A##B##C"
            // yields three parts, so the whole string is treated as the country.
            if (parts.size == 2) {
                country = parts[0]
                characteristics = parts[1]
            } else {
                country = serverCode
                characteristics = StreamingSupport.NONE.value.toString()
            }
            val matchedServer = serverObject.vpnServerGroup.firstOrNull {
                it.country == country && it.vpnServerGroupCharacteristics == characteristics
            }
            matchedServer?.let { result.add(it) }
        }
        return result
    }

    private fun onDoneClicked(v: View?) {
        logEventWithoutProperties(AnalyticsEvent.COUNTRY_DONE_TAP)
        applySelectedServer()
    }

    /**
     * A failed server fetch cancels the screen instead of showing an empty list.
     */
    private fun onServerUpdateError(error: Any?) {
        hideLoading()
        Log.d("ChooseServer", "error updating")
        setResult(RESULT_CANCELED, resultIntent)
        finishAfterTransition()
    }

    /**
     * Fills both lists, then scrolls to the saved selection. Missing preferences fall back to
     * characteristics "0", country "auto" and region "auto", which match the "auto" entry added in
     * buildServerItems.
     */
    private fun onServersLoaded(response: ApiResponse) {
        hideLoading()
        val server = VpnServerGroupsResponse(response)
        val serverItems = buildServerItems(server)
        serverGroupAdapter = ServerListAdapter(serverItems, this)
        binding.serverList.setAdapter(serverGroupAdapter)
        val specialServerList = binding.specialServerList
        // The special list view exists only in some layouts, hence the null check.
        if (specialServerList != null) {
            val specialServerItems = buildSpecialServerItems(server)
            secondServerGroupAdapter = ServerListAdapter(specialServerItems, this)
            specialServerList.setAdapter(secondServerGroupAdapter)
        }
        var apiCharacteristics = AppPreferences.preferredCharacteristics
        if (apiCharacteristics.isEmpty()) {
            apiCharacteristics = "0"
        }
        var savedCountry = AppPreferences.preferredCountry
        if (savedCountry.isEmpty()) {
            savedCountry = "auto"
        }
        var savedRegion = "auto"
        val regionPref = AppPreferences.preferredRegion
        if (regionPref.isNotEmpty()) {
            savedRegion = regionPref
        }
        val initialIndex = serverGroupAdapter.indexOfServer(
            savedCountry, savedRegion, apiCharacteristics
        )
        // indexOfServer returns -1 when the saved location is not in the list, and then no scroll
        // happens. The 200 ms delay lets the freshly set adapter lay out first.
        if (initialIndex != -1) {
            val handler = binding.serverList
            handler.postDelayed({ scrollToSelected(handler, initialIndex) }, 200)
        }
    }

    /**
     * Logs the tap, then either shows the premium dialog without changing the selection, or stores
     * the group and applies it at once.
     */
    override fun onServerGroupSelected(server: ServerGroupSelection) {
        val group = server.server
        val code = group.country
        if (code == "auto") {
            logEvent2(AnalyticsEvent.COUNTRY_SERVER_TAP, mapOf("country" to "auto"))
        } else {
            // toInt() throws on non-numeric characteristics. fromValue returns null for an unknown
            // number, which is logged as "other". For example, country "DE" whose value maps to
            // SUPPORTS_P2P logs "de-p2p".
            val serviceClass = StreamingSupport.fromValue(group.vpnServerGroupCharacteristics.toInt())
            val serviceName: String = when (serviceClass) {
                StreamingSupport.NONE -> "normal"
                StreamingSupport.SUPPORTS_NETFLIX -> "netflix"
                StreamingSupport.SUPPORTS_PRIME -> "prime"
                StreamingSupport.SUPPORTS_P2P -> "p2p"
                null -> "other"
            }
            val isRecent = formatBoolean(server.groupType == ServerGroupType.RECENT)
            val isRecommended = formatBoolean(server.groupType == ServerGroupType.RECOMMENDED)
            logEvent2(
                AnalyticsEvent.COUNTRY_SERVER_TAP,
                mapOf(
                    "country" to code.lowercase() + "-" + serviceName,
                    "isRecent" to isRecent,
                    "isRecommended" to isRecommended
                )
            )
        }
        // Only users without the high service class are blocked, and only from high-priority
        // groups. Confirming the dialog starts the subscription flow.
        if (!AppPreferences.isHighServiceClass() && group.isHighPriority) {
            showAlertDialog(R.string.location_requires_premium) { onPremiumDialogConfirm(this) }
            // The country is placed into the pattern before format runs. For example, country "FR"
            // with Netflix gives "ServerPageSelectCountryNetflixFRAttempt". Characteristics not in
            // the four known cases log no event.
            val format = "ServerPageSelectCountry%s" + group.country + "Attempt"
            val key = when (StreamingSupport.fromValue(group.vpnServerGroupCharacteristics.toInt())) {
                StreamingSupport.NONE -> "Default"
                StreamingSupport.SUPPORTS_NETFLIX -> "Netflix"
                StreamingSupport.SUPPORTS_PRIME -> "Prime"
                StreamingSupport.SUPPORTS_P2P -> "P2P"
                else -> null
            }
            if (key != null) {
                firebaseAnalytics.logEvent(format.format(key))
            }
        } else {
            selectedServer = group
            // The group is added to the selection history before the request is sent, whatever its
            // result.
            selectionTracker?.addServer(group)
            // On TV the selection is applied right away and the adapters are not refreshed, since
            // the screen finishes.
            if (isTv()) {
                logEventWithoutProperties(AnalyticsEvent.COUNTRY_DONE_TAP)
                applySelectedServer()
                return
            }
            serverGroupAdapter.selectServer(server.server)
            serverGroupAdapter.notifyDataSetChanged()
            secondServerGroupAdapter?.selectServer(server.server)
            secondServerGroupAdapter?.notifyDataSetChanged()
            // Applies right after marking the row, so a single tap both highlights and submits the
            // choice.
            applySelectedServer()
        }
    }

    /**
     * Reports a cancel before default back handling finishes the activity.
     */
    public override fun onBackPressed() {
        logEventWithoutProperties(AnalyticsEvent.COUNTRY_BACK_TAP)
        setResult(RESULT_CANCELED, resultIntent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChooseServerBinding.inflate(layoutInflater)
        val rootView = binding.getRoot()
        setContentView(rootView)
        val closeButton = binding.dismissButton
        // The dismiss button and the content view exist only in some layouts. The button acts as
        // Done and applies the current selection.
        if (closeButton != null) {
            closeButton.setOnClickListener { v -> onDoneClicked(v) }
        }
        if (binding.content != null) {
            val headerBinding = HeaderBinding.bind(rootView)
            val headerTitle = getString(R.string.select_location)
            // Built only for its effect on the header views; the instance is not kept.
            HeaderController(headerBinding, headerTitle)
        }
        // Loading stays visible until onServersLoaded or onServerUpdateError hides it.
        showLoading()
        ApiProvider.profileApi.fetchServerGroups(this,
            { response -> onServersLoaded(response) },
            { e -> onServerUpdateError(e) })
    }

    /**
     * Does nothing on TV. Otherwise it loads subscription offers and opens the purchase screen. If
     * loading fails, it may refresh user info instead.
     */
    private fun launchSubscriptionFlow() {
        if (isTv()) {
            return
        }
        logEvent2(AnalyticsEvent.SUBSCRIPTION_ENTRY_TAP, mapOf("source" to "serverList"))
        showLoading()
        SubsHelper().fetchSubscriptions(this, object : SubsHelper.Callback {
            override fun onSuccess(subsData: SubsData) {
                hideLoading()
                purchaseLauncher.launch(
                    PurchaseSubscriptionActivity.createIntent(this@ChooseServerActivity, subsData)
                )
            }

            override fun onFailure(code: Int) {
                hideLoading()
                refreshServersIfStale()
            }
        })
    }

    companion object {
        /**
         * These four no-op handlers fill the callback slots of fetches whose results this screen
         * does not use.
         */
        private fun ignoreServerSuccess(ignored: Any?) {
            // no-op
        }

        private fun ignoreServerError(ignored: Any?) {
            // no-op
        }

        private fun ignoreSubscriptionSuccess(ignored: Any?) {
            // no-op
        }

        private fun ignoreSubscriptionError(ignored: Any?) {
            // no-op
        }

        private fun onPremiumDialogConfirm(activity: ChooseServerActivity) {
            activity.launchSubscriptionFlow()
        }

        /**
         * Used for every cancel path, so the shared result Intent and any extra on it are still
         * returned.
         */
        private fun finishWithCancel(activity: ChooseServerActivity) {
            activity.setResult(RESULT_CANCELED, activity.resultIntent)
            activity.finishAfterTransition()
        }

        /**
         * The only path that returns RESULT_OK.
         */
        private fun finishOnApplySuccess(activity: ChooseServerActivity, result: Any?) {
            activity.hideLoading()
            activity.firebaseAnalytics.logEvent("ServerPageSelectCountrySuccess")
            activity.setResult(RESULT_OK, activity.resultIntent)
            activity.finishAfterTransition()
        }

        /**
         * A failed update is logged, then handled like a cancel through the Runnable passed in.
         */
        private fun finishOnApplyFailure(
            activity: ChooseServerActivity,
            onCancel: Runnable,
            fail: Any?
        ) {
            activity.hideLoading()
            activity.firebaseAnalytics.logEvent("ServerPageSelectCountryFail")
            onCancel.run()
        }

        /**
         * Only a successful purchase counts. Clearing the subscription timestamp before refetching
         * user info makes cached subscription data count as outdated. The flag is set on the
         * shared Intent and is returned when the screen later finishes, by either OK or cancel.
         */
        private fun onPurchaseResult(activity: ChooseServerActivity, activityResult: ActivityResult) {
            if (activityResult.resultCode == RESULT_OK) {
                ClientStorage.clearSubscriptionInfoTimestamp()
                ApiProvider.profileApi.fetchUserInfo(activity,
                    { s -> ignoreSubscriptionSuccess(s) },
                    { f -> ignoreSubscriptionError(f) })
                activity.resultIntent.putExtra("newSubscription", true)
            }
        }
    }

    /**
     * Orders groups by the display name built from country and region, using natural ordering
     * through compareValues.
     */
    private class ServerNameComparator : Comparator<VpnServerGroup> {
        override fun compare(p0: VpnServerGroup, p1: VpnServerGroup): Int {
            val key0 = getServerDisplayName(p0.country, p0.region)
            val key1 = getServerDisplayName(p1.country, p1.region)
            return compareValues(key0, key1)
        }
    }
}

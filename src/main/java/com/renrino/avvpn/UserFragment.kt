/*
 * Shows the user's account page: plan, data usage, session count, account recovery state and a row
 * of shortcut tiles. Data flows from the activity-scoped VpnViewModel through LiveData observers
 * into the bind methods, which write to the view binding; clicks log analytics and then go to the
 * host activity through the two listener interfaces. The host is captured in onAttach, the binding
 * exists only between onCreateView and onDestroyView, and observers and click handlers are
 * registered in onViewCreated, so every binding!! call is valid only inside that window.
 */
package com.renrino.avvpn

import activity.logEvent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.ClientStorage
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import app.dialog.HomeShortcut
import app.experiment.RemoteConfig
import app.experiment.ShortcutConfig
import app.tv.home.HeaderController
import app.tv.home.ServerStatusView
import app.ui.binding.FragmentUserBinding
import app.ui.binding.InfoSectionBinding
import crosspromo.OnCrossPromoClickListener
import extensions.hide
import extensions.show
import extensions.showIf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import strings.StringUtils
import kotlin.math.ceil

class UserFragment : ButtonFragment() {

    /**
     * Callbacks the host activity must implement; onAttach rejects any host that does not.
     */
    interface UserFragmentInteractionListener {
        fun onClickGetPremium(view: View?)
        fun onClickEarnFreeData(view: View)
        fun onClickSignupLogin(view: View)
        fun onClickGetHelp(view: View?)
        fun onClickSettings(view: View)
        fun onClickAccountRecovery(view: View)
    }

    /**
     * Scoped to the activity, so this fragment reads the same VpnViewModel instance that other
     * screens of the activity update.
     */
    private val viewModel: VpnViewModel by activityViewModels()
    private var listener4: UserFragmentInteractionListener? = null
    private var crossPromoListener: OnCrossPromoClickListener? = null
    private var binding: FragmentUserBinding? = null
    private lateinit var crossPromoAdapter: ItemListAdapter

    companion object {
        fun obtain(fm: FragmentManager): UserFragment {
            // Reuses a fragment already registered under the tag "UserFragment"; if the tag is
            // missing or holds another type, the safe cast yields null and a new instance is
            // created.
            return fm.findFragmentByTag("UserFragment") as? UserFragment ?: UserFragment()
        }
    }

    /**
     * PRIVATE_NUMBER and GET_HELP log to both Firebase and Analytics, SEARCH logs only to
     * Analytics with source "user", and any other shortcut is ignored.
     */
    private fun handleCrossPromoClick(item: HomeShortcut) {
        when (item) {
            HomeShortcut.PRIVATE_NUMBER -> {
                Firebase.analytics.logEvent("UserPagePhonerButtonTap")
                Analytics.logEventWithoutProperties(AnalyticsEvent.USER_PHONER_TAP)
                crossPromoListener!!.onPrivateNumberClick()
            }
            HomeShortcut.GET_HELP -> {
                Firebase.analytics.logEvent("UserPageGetHelpTap")
                Analytics.logEventWithoutProperties(AnalyticsEvent.USER_HELP_TAP)
                // No view is available from the list tile, so null is passed; onClickGetHelp
                // accepts a nullable view for this reason.
                listener4!!.onClickGetHelp(null)
            }
            HomeShortcut.SEARCH -> {
                Analytics.logEventWithProperties(AnalyticsEvent.TEMPEST_SEARCH_TAP, mapOf("source" to "user"))
                crossPromoListener!!.onSearchClick()
            }
            else -> {}
        }
    }

    /**
     * dataRemaining shows the raw bytes value, while dataUsed and the bar use left = dataQuota -
     * bytes, e.g. quota 1000 and bytes 250 give left 750, percent 0.75 and progress 75.
     */
    private fun bindUsage(bytes: Long) {
        binding!!.dataRemaining.text = AppUtils.formatBytes(requireContext(), bytes)
        val total = AppSetup.dataQuota
        val left = total - bytes
        binding!!.dataUsed.text = getString(R.string.data_used_colon_mb, AppUtils.formatBytes(requireContext(), left))
        binding!!.dataTotal?.text = AppUtils.formatBytes(requireContext(), total)

        val percent = left.toDouble() / total
        binding!!.usageBar.max = 100
        // ceil rounds any fraction up, so 0.751 gives 75.1 and then progress 76.
        binding!!.usageBar.progress = ceil(100.0 * percent).toInt()
    }

    private fun bindServerCount(count: Int?) {
        // A null count is passed straight into the format arguments, and the second argument is
        // the fixed value 5.
        binding!!.concurrentSession.text = getString(R.string.n_out_of_m, count, 5)
    }

    /**
     * Safe-call views may be absent from the inflated layout, and those steps are then skipped.
     * The free branch shows the premium button only when BuildFlags.hidePremiumButton is false.
     */
    private fun bindPremiumState(isPremium: Boolean) {
        if (isPremium) {
            binding!!.logo?.setImageResource(R.drawable.ic_shield_36dp)
            binding!!.usageCard.hide()
            binding!!.premiumButton.hide()
            binding!!.premiumCard?.show()
            binding!!.title?.setText(R.string.vpn_vault_premium)
        } else {
            binding!!.logo?.setImageResource(R.drawable.ic_shield_monochrome_36dp)
            binding!!.usageCard.show()
            binding!!.premiumButton.showIf(!BuildFlags.hidePremiumButton)
            binding!!.premiumCard?.hide()
            binding!!.title?.setText(R.string.vpn_vault_free)
        }
    }

    private fun onLoginClick(tapLoginButtonEventName: String, view: View) {
        Firebase.analytics.logEvent(tapLoginButtonEventName)
        // The property is the string "true" or "false", and a blank stored user name counts as
        // logged out.
        val loggedInStatus = if (StringUtils.isBlank(ClientStorage.getUserName())) "false" else "true"
        Analytics.logEventWithProperties(AnalyticsEvent.ACCOUNT_SETUP_TAP, mapOf("isLoggedIn" to loggedInStatus))
        listener4!!.onClickSignupLogin(view)
    }

    private fun onGoPremiumClick(view: View?) {
        Firebase.analytics.logEvent("UserPageGoPremiumTap")
        Analytics.logEventWithProperties(AnalyticsEvent.SUBSCRIPTION_ENTRY_TAP, mapOf("source" to "user"))
        listener4!!.onClickGetPremium(view)
    }

    private fun onEarnClick(view: View) {
        Analytics.logEventWithProperties(AnalyticsEvent.EARN_ENTRY_TAP, mapOf("source" to "user"))
        listener4!!.onClickEarnFreeData(view)
    }

    private fun onSettingsClick(view: View) {
        Analytics.logEventWithoutProperties(AnalyticsEvent.USER_SETTINGS_TAP)
        listener4!!.onClickSettings(view)
    }
    private fun onAccountRecoveryClick(view: View) {
        listener4!!.onClickAccountRecovery(view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Both interface checks throw RuntimeException. Because of their order, a host that
        // implements neither is reported as missing UserFragmentInteractionListener.
        if (context is UserFragmentInteractionListener) {
            listener4 = context
        } else {
            throw RuntimeException("$context must implement UserFragmentInteractionListener!")
        }

        if (context is OnCrossPromoClickListener) {
            crossPromoListener = context
        } else {
            throw RuntimeException("$context must implement OnCrossPromoClickListener!")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentUserBinding.inflate(inflater, container, false)
        binding?.let {
            // The HeaderController and ServerStatusView instances are constructed for their effect
            // on the given views and are not kept in fields.
            binding!!.header?.let { header -> HeaderController(header, HeaderController.Screen.USER) }
            binding!!.accountInfo?.let { accountInfo ->
                ServerStatusView(InfoSectionBinding.bind(accountInfo), getString(R.string.account_info))
            }
            bindButton(it.fragmentLeftNavigation)
            binding!!.premiumButton.setOnClickListener { view -> onGoPremiumClick(view) }
            binding!!.earnFreeDataButton.setOnClickListener { view -> onEarnClick(view) }
            binding!!.settingsButton?.setOnClickListener { view -> onSettingsClick(view) }
            binding!!.accountRecoveryButton.setOnClickListener{ view -> onAccountRecoveryClick(view) }
            // With stored end points, the recovery button is replaced by the first entry of
            // endPointNumbers shown as the recovery email. Otherwise the button is shown and the
            // email views are hidden.
            if (ClientStorage.hasEndPoints()) {
                binding!!.accountRecoveryButton.hide()
                binding!!.recoveryEmail?.show()
                binding!!.recoveryEmailLabel?.show()
                binding!!.recoveryEmail?.text = ClientStorage.endPointNumbers[0]
            }
            else {
                binding!!.accountRecoveryButton.show()
                binding!!.recoveryEmail?.hide()
                binding!!.recoveryEmailLabel?.hide()
            }
        }
        // The page-open events fire every time the view is recreated, for example after returning
        // from the back stack.
        Analytics.logEventWithoutProperties(AnalyticsEvent.USER_PAGE_OPEN)
        Firebase.analytics.logEvent("UserPageOpen")
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy. Any binding!! call made
        // after this point throws.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener4 = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed and receive
        // the current value once the view becomes active, so the bind methods run at least once
        // with the stored values.
        viewModel.usedBytes.observe(viewLifecycleOwner) { bytes -> bindUsage(bytes) }
        viewModel.slotCount.observe(viewLifecycleOwner) { count -> bindServerCount(count) }
        viewModel.isPremium.observe(viewLifecycleOwner) { isPremium -> bindPremiumState(isPremium) }
        // The premium text label is hidden if either flag is set. The premium button's own
        // visibility is decided separately in bindPremiumState.
        if (BuildFlags.hidePremiumLabel || BuildFlags.hidePremiumButton) {
            binding!!.premiumTextLabel.hide()
        }

        val userName = ClientStorage.getUserName()
        // The analytics event name is chosen once, when the view is created, and captured by the
        // click listener below, so a later login does not change it until the view is recreated.
        val loginButtonEventName = if (userName.isNotEmpty()) {
            binding!!.username?.text = userName
            binding!!.signupLoginButton.setText(R.string.change_account)
            "UserPageChangeAccountTap"
        } else {
            binding!!.username?.text = ""
            binding!!.signupLoginButton.setText(R.string.set_up_account)
            "UserPageSignUpPageOpen"
        }
        binding!!.signupLoginButton.setOnClickListener { view -> onLoginClick(loginButtonEventName, view) }

        // These are the default tiles. The list is mutable because the adapter's items may later
        // be replaced.
        val shortcuts : MutableList<HomeShortcut> = mutableListOf(HomeShortcut.GET_HELP, HomeShortcut.PRIVATE_NUMBER)
        crossPromoAdapter = ItemListAdapter(shortcuts) { handleCrossPromoClick(it) }
        binding!!.crossPromoList?.apply {
            adapter = crossPromoAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        // Adds the search shortcut once the remote config enables it
        RemoteConfig.whenReady {
            val shortcut: ShortcutConfig? = RemoteConfig.getSearchShortcut()
            // A null config or one that is turned off keeps the two default tiles. When the search
            // shortcut is on, SEARCH is placed between GET_HELP and PRIVATE_NUMBER and the adapter
            // is refreshed.
            if (shortcut != null && shortcut.isOn()) {
                crossPromoAdapter.items = mutableListOf(HomeShortcut.GET_HELP, HomeShortcut.SEARCH, HomeShortcut.PRIVATE_NUMBER)
                crossPromoAdapter.refresh()
            }
        }
    }
}

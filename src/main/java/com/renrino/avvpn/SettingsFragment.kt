/*
 * Builds the settings screen in code: it clears two containers in the layout and inflates account,
 * recovery email, display mode, notification, protocol and link rows into them, each row
 * forwarding its action to the hosting activity through SettingsInteractionListener. Row bindings
 * are kept in fields so onResume can refresh the parts that change elsewhere (notification
 * permission, recovery email, night mode), while the protocol switch is read once at creation.
 * Switch state is set with the listener detached, and a failure callback from the host flips the
 * switch back the same way. The cancel-subscription button follows the view model's premium flag.
 */
package com.renrino.avvpn

import activity.applyFragmentTransition
import activity.logEvent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.core.ClientStorage
import app.core.SessionPreferences
import app.core.VpnProtocol
import app.ui.binding.ItemSettingsSimpleBinding
import app.ui.binding.ItemSettingsStandardBinding
import app.ui.binding.ItemSettingsToggleBinding
import app.ui.binding.SettingsBinding
import app.ui.binding.SettingsButtonItemBinding
import extensions.hide as gone
import extensions.setVisible as setVisibleGone
import extensions.show as visible
import app.dialog.AppUtils

class SettingsFragment : Fragment() {

    /**
     * Contract the hosting activity must implement; onAttach rejects any other host, and every row
     * action is forwarded to it.
     */
    interface SettingsInteractionListener {
        fun onBackPressed()
        fun onClickAccountRecovery(view: View)
        fun openPrivacyPolicy()
        fun openTermsAndConditions()
        fun openAboutVpnVault()
        fun openDisplayMode()
        fun openManageAccount()
        fun onClickCancelSubscription(view: View)
        fun onClickSignupLogin(view: View)
        /**
         * The failure lambda this fragment passes flips the switch back to its previous state
         * without notifying the listener again.
         */
        fun setNotificationsEnabled(enabled: Boolean,
                                    failure: () -> Unit)

        fun setWireguardEnabled(enabled: Boolean, failure: () -> Unit)

        fun restorePurchase()
    }

    companion object {
        fun newInstance() = SettingsFragment()
    }

    /**
     * Resolved on first use, which only happens on TV inside onCreateView, when the context is
     * already attached.
     */
    private val selectableBackground by lazy {
        AppUtils.getSelectableItemBackgroundRes(
                context
        )
    }

    private var _binding: SettingsBinding? = null
    private val viewModel: VpnViewModel by activityViewModels()
    private var listener: SettingsInteractionListener? = null
    /**
     * Row bindings stay null when their row is not inflated (notifications on TV) and are read
     * with safe calls.
     */
    private var notificationsRow: ItemSettingsToggleBinding? = null
    private var wireguardRow: ItemSettingsToggleBinding? = null
    private var recoveryEmailRow: ItemSettingsStandardBinding? = null
    private var displayModeRow: ItemSettingsStandardBinding? = null
    /**
     * Created once and reused by setSwitchState; a check change logs an analytics event and asks
     * the host to apply the new state, with toggleNotifications as the undo on failure.
     */
    private val notificationsListener: CompoundButton.OnCheckedChangeListener by lazy {
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            Firebase.analytics.logEvent("SettingsEnableNotificationTap")
            interactionListener.setNotificationsEnabled(isChecked) { toggleNotifications() }
        }
    }
    /**
     * Same pattern as the notifications listener, with toggleWireguard as the undo.
     */
    private val wireguardListener: CompoundButton.OnCheckedChangeListener by lazy {
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            Firebase.analytics.logEvent("SettingsEnableNewProtocolTap")
            interactionListener.setWireguardEnabled(isChecked) { toggleWireguard() }
        }
    }
    /**
     * Assigned in onCreateView; the isPremium observer set up in onViewCreated depends on it being
     * set first.
     */
    private lateinit var subscriptionsView: View

    private val binding
        get() = _binding!!

    /**
     * Throws once onDetach has cleared the listener.
     */
    private val interactionListener
        get() = listener!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails here with an exception rather than on
        // the first click.
        val ilistener = context as? SettingsInteractionListener
        ?: throw RuntimeException("$context must implement SettingsFragmentInteractionListener!")
        listener = ilistener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFragmentTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SettingsBinding.inflate(inflater, container, false)
        binding.apply {
            backButton.setOnClickListener(::onBackClick)
            binding.title.setText(R.string.settings)
            // Both groups are emptied so the rows added below are their only children, in
            // insertion order.
            val topGroup = binding.topGroup.also { it.removeAllViews() }
            val bottomGroup = binding.bottomGroup.also {
                it.removeAllViews()
            }
            val userName = ClientStorage.getUserName()
            val accountRow = ItemSettingsStandardBinding.inflate(inflater, topGroup, true).apply {
                // With no stored user name the row invites sign-up and the whole row forwards its
                // click to the arrow; otherwise it just shows the name.
                if (userName.isEmpty()) {
                    primaryText.setText(R.string.account)
                    secondaryText.setText(R.string.set_up_account)
                    arrow.setOnClickListener(::onSignUpClick)
                    arrow.visible()
                    this.container.setOnClickListener { arrow.performClick() }
                } else {
                    primaryText.text = userName
                    secondaryText.setText(R.string.username)
                    arrow.gone()
                }
                divider.gone()
            }
            // Text and click handling are filled in by bindRecoveryEmail on each resume.
            recoveryEmailRow = ItemSettingsStandardBinding.inflate(inflater, topGroup, true).apply {
                divider.gone()
            }
            displayModeRow = ItemSettingsStandardBinding.inflate(inflater, topGroup, true).apply {
                secondaryText.setText(R.string.user_interface_style)
                arrow.setOnClickListener(::onDisplayModeClick)
                this.container.setOnClickListener { arrow.performClick() }
                divider.gone()
            }
            // Manage account appears only for a signed-in user, mirroring the account row above.
            if (userName.isNotEmpty()) {
                ItemSettingsSimpleBinding.inflate(inflater, topGroup, true).apply {
                    primaryText.setText(R.string.manage_account)
                    arrow.setOnClickListener(::onManageAccountClick)
                    this.container.setOnClickListener { arrow.performClick() }
                    arrow.visible()
                    divider.gone()
                }
            }

            // No notifications row on TV, so notificationsRow stays null and its binders do
            // nothing.
            if (!AppUtils.isTv()) {
                notificationsRow =
                    ItemSettingsToggleBinding.inflate(inflater, topGroup, true).apply {
                        primaryText.setText(R.string.notifications)
                    }
            }
            wireguardRow = ItemSettingsToggleBinding.inflate(inflater, topGroup, true).apply {
                primaryText.setText(R.string.activate_wireguard_protocol)
            }
            // Protocol state is read once here, unlike the notification state, which onResume
            // re-reads.
            bindWireguardSwitch()
            SettingsButtonItemBinding.inflate(inflater, bottomGroup, true).apply {
                primaryButton.setText(R.string.privacy_policy)
                primaryButton.setOnClickListener(::onPrivacyPolicyClick)
            }
            SettingsButtonItemBinding.inflate(inflater, bottomGroup, true).apply {
                primaryButton.setText(R.string.about_vpn_vault)
                primaryButton.setOnClickListener(::onAboutClick)
            }
            SettingsButtonItemBinding.inflate(inflater, bottomGroup, true).apply {
                primaryButton.setText(R.string.terms_and_conditions)
                primaryButton.setOnClickListener(::onTermsClick)
            }
            // Restore purchase is added only when neither build flag disables it.
            if (!BuildFlags.purchasesDisabled && !BuildFlags.restoreDisabled) {
                SettingsButtonItemBinding.inflate(inflater, bottomGroup, true).apply {
                    primaryButton.setText(R.string.restore_purchase)
                    primaryButton.setOnClickListener(::onRestorePurchaseClick)
                }
            }
            SettingsButtonItemBinding.inflate(inflater, bottomGroup, true).apply {
                primaryButton.setText(R.string.cancel_subscription)
                primaryButton.setOnClickListener(::onCancelSubscriptionClick)
                // Kept hidden until the isPremium observer reports true.
                subscriptionsView = root
                subscriptionsView.gone()
            }
            // On TV the three standard rows get a selectable background so their focus and press
            // states are visible.
            if (AppUtils.isTv()) {
                accountRow.container.setBackgroundResource(selectableBackground)
                recoveryEmailRow?.container?.setBackgroundResource(selectableBackground)
                displayModeRow?.container?.setBackgroundResource(selectableBackground)
            }
            Firebase.analytics.logEvent("SettingsOpen")
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Re-reads values that can change while this screen is in the background: system notification
     * permission, stored recovery emails and night mode.
     */
    override fun onResume() {
        super.onResume()
        bindNotificationsSwitch()
        bindRecoveryEmail()
        bindDisplayMode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubscriptions()
    }

    private fun initSubscriptions() {
        // Bound to the view lifecycle, so the observer stops at onDestroyView and is added again
        // for a new view.
        viewModel.isPremium.observe(viewLifecycleOwner, ::updateSubscriptionsVisibility)
    }

    private fun updateSubscriptionsVisibility(visibility: Boolean) {
        subscriptionsView.setVisibleGone(visibility)
    }

    private fun bindDisplayMode() {
        displayModeRow?.apply {
            // MODE_NIGHT_NO shows light mode, MODE_NIGHT_YES dark mode, and any other stored
            // value, such as follow-system, the device-settings label.
            primaryText.setText(
                    when (ClientStorage.getNightMode()) {
                        MODE_NIGHT_NO -> R.string.light_mode
                        MODE_NIGHT_YES -> R.string.dark_mode
                        else -> R.string.use_device_settings
                    }
            )
        }
    }

    private fun bindRecoveryEmail() {
        recoveryEmailRow?.apply {
            // endPointNumbers is treated as a list of recovery emails: when empty the row prompts
            // to add one and becomes clickable; otherwise only the first entry is shown, e.g. two
            // entries show emails[0] with the arrow hidden.
            val emails = ClientStorage.endPointNumbers
            if (emails.isEmpty()) {
                primaryText.setText(R.string.email)
                secondaryText.setText(R.string.add_email_address_for_account_recovery)
                arrow.setOnClickListener(::onAddRecoveryEmailClick)
                container.setOnClickListener(::onRecoveryEmailRowClick)
                arrow.visible()
            } else {
                primaryText.text = emails[0]
                secondaryText.setText(R.string.recovery_email)
                arrow.gone()
            }
        }
    }

    private fun bindNotificationsSwitch() {
        notificationsRow?.apply {
            // Reads the system-level setting for this app, not a stored preference, so the switch
            // reflects changes made in system settings.
            val enabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            setSwitchState(
                toggleSwitch,
                enabled,
                notificationsListener
            )
            container.setOnClickListener(::onNotificationsRowClick)
        }
    }

    private fun bindWireguardSwitch() {
        wireguardRow?.apply {
            // Checked only when the stored server type is WIREGUARD; any other protocol leaves it
            // off.
            val enabled = SessionPreferences.getVpnServerType() == VpnProtocol.WIREGUARD
            setSwitchState(
                    toggleSwitch,
                    enabled,
                    wireguardListener
            )
            container.setOnClickListener(::onWireguardRowClick)
        }
    }

    // The listener is detached while the state is set so that the change doesn't trigger it.
    private fun setSwitchState(toggleSwitch: CompoundButton, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
        toggleSwitch.setOnCheckedChangeListener(null)
        toggleSwitch.isChecked = checked
        toggleSwitch.setOnCheckedChangeListener(listener)
    }

    /**
     * Toggling the switch fires the attached listener, so a row tap behaves like a tap on the
     * switch itself.
     */
    private fun onNotificationsRowClick(view: View) {
        notificationsRow?.toggleSwitch?.toggle()
    }

    private fun onWireguardRowClick(view: View) {
        wireguardRow?.toggleSwitch?.toggle()
    }

    /**
     * Undo callback for a failed change: e.g. the user checks the switch, the host reports
     * failure, and this sets it back to unchecked with the listener detached, so the host is not
     * asked again.
     */
    private fun toggleNotifications() {
        notificationsRow?.apply {
            val current = toggleSwitch.isChecked
            setSwitchState(toggleSwitch, !current, notificationsListener)
        }
    }

    /**
     * Same undo for the protocol switch.
     */
    private fun toggleWireguard() {
        wireguardRow?.apply {
            val current = toggleSwitch.isChecked
            setSwitchState(toggleSwitch, !current, wireguardListener)
        }
    }

    private fun onBackClick(view: View) {
        interactionListener.onBackPressed()
    }

    private fun onAddRecoveryEmailClick(view: View) {
        Firebase.analytics.logEvent("SettingsAddRecoveryEmailTap")
        interactionListener.onClickAccountRecovery(view)
    }

    private fun onManageAccountClick(view: View) {
        interactionListener.openManageAccount()
    }

    private fun onDisplayModeClick(view: View) {
        Firebase.analytics.logEvent("SettingsDisplayModeTap")
        interactionListener.openDisplayMode()
    }

    private fun onCancelSubscriptionClick(view: View) {
        Firebase.analytics.logEvent("SettingsCancelSubscriptionTap")
        interactionListener.onClickCancelSubscription(view)
    }

    private fun onSignUpClick(view: View) {
        Firebase.analytics.logEvent("SettingsSignUpTap")
        interactionListener.onClickSignupLogin(view)
    }

    private fun onPrivacyPolicyClick(view: View) {
        interactionListener.openPrivacyPolicy()
    }

    private fun onAboutClick(view: View) {
        interactionListener.openAboutVpnVault()
    }

    private fun onTermsClick(view: View) {
        interactionListener.openTermsAndConditions()
    }

    /**
     * Forwards to the arrow's handler; only attached by bindRecoveryEmail, after recoveryEmailRow
     * was set.
     */
    private fun onRecoveryEmailRowClick(view: View) {
        recoveryEmailRow!!.arrow?.performClick()
    }

    private fun onRestorePurchaseClick(view: View) {
        Firebase.analytics.logEvent("SettingsRestorePurchaseTap")
        interactionListener.restorePurchase()
    }
}

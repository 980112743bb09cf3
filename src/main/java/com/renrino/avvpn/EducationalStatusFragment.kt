/*
 * Shows a status card whose header colours, text and tappable drawer follow the connection state
 * published by an activity-scoped view model. Both view models are observed from onViewCreated.
 * Each connection update first resets the fragment's toggle, then picks one of four show*State
 * methods that recolour the header, enable or disable header taps and set the text. A header tap
 * flips the toggle, whose LiveData then expands or collapses the message body, and the connected
 * or disconnected listener logs analytics only when the body opens. Every view access goes through
 * binding!!, so these methods may only run while the view exists.
 */
package com.renrino.avvpn

import activity.createCollapseAnimation
import activity.createExpandAnimation
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.ui.binding.FragmentEducationalStatusBinding
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import extensions.setVisible

class EducationalStatusFragment : Fragment() {
    /**
     * Set only between onCreateView and onDestroyView, so the binding!! calls below assume the view is alive.
     */
    private var binding: FragmentEducationalStatusBinding? = null

    // ViewModel for handling connection state changes
    private val connectionViewModel: VpnViewModel by activityViewModels()
    /**
     * Scoped to this fragment through viewModels(), unlike connectionViewModel, so the open or
     * closed state of the body belongs to this fragment alone.
     */
    private val statusViewModel: ToggleViewModel by viewModels()

    /**
     * Hides the message body with a collapse animation.
     */
    private fun hideMessageBody() {
        val currentBinding = binding!!

        val animation = currentBinding.messageBody.createCollapseAnimation
        currentBinding.messageBody.startAnimation(animation)
        // A Y scale of 1 here and -1 when expanding flips the same indicator image vertically, so
        // it points one way when open and the other when closed.
        currentBinding.drawerIndicator.setScaleY(1F)
    }

    /**
     * Shows the message body with an expand animation.
     */
    private fun showMessageBody() {
        val currentBinding = binding!!

        val animation = currentBinding.messageBody.createExpandAnimation
        currentBinding.messageBody.startAnimation(animation)
        currentBinding.drawerIndicator.setScaleY(-1F)
    }

    private fun observeViewModels() {
        // Observed with viewLifecycleOwner as owner, so updates stop when the view is torn down.
        connectionViewModel.maxSlots.observe(viewLifecycleOwner) { maxSlot ->
            handleConnectionState(maxSlot)
        }
        // Each Boolean from the toggle state picks expand or collapse; the value changes only
        // through toggle() in the header click handler and reset().
        statusViewModel.getState().observe(viewLifecycleOwner) { showMessage ->
            handleMessageVisibility(showMessage)
        }
    }

    private fun handleConnectionState(maxSlot: Int?) {
        // The toggle is reset on every connection update, before the header for the new state is
        // drawn.
        statusViewModel.reset()

        // Connection state codes: 4 connected, 0 disconnected, 5 and 2 disconnecting, anything else connecting
        when (maxSlot) {
            4 -> showConnectedState()
            0 -> showDisconnectedState()
            5, 2 -> showDisconnectingState()
            // Code 1 shares its branch with else, so null and any unlisted code look the same as
            // 1.
            1 -> showConnectingState()
            else -> showConnectingState()
        }
    }

    private fun handleMessageVisibility(showMessage: Boolean) {
        if (showMessage) {
            showMessageBody()
        } else {
            hideMessageBody()
        }
    }

    private fun applySuccessColors() {
        applyColors(
            ContextCompat.getColor(requireContext(), R.color.alert_success),
            ContextCompat.getColor(requireContext(), R.color.background_secondary)
        )
    }

    private fun applyErrorColors() {
        applyColors(
            ContextCompat.getColor(requireContext(), R.color.alert_error),
            ContextCompat.getColor(requireContext(), R.color.background_secondary)
        )
    }

    /**
     * cardColor fills the header, while contentColor goes to both the status text and the
     * indicator; SRC_IN keeps the indicator's shape and alpha but replaces its colour.
     */
    private fun applyColors(@ColorInt cardColor: Int, @ColorInt contentColor: Int) {
        val currentBinding = binding!!
        currentBinding.header.setBackgroundColor(cardColor)
        currentBinding.connectStatus.setTextColor(contentColor)
        currentBinding.drawerIndicator.setColorFilter(contentColor, PorterDuff.Mode.SRC_IN)
    }

    private fun setIndicatorState(enabled: Boolean, tapListener: ((Boolean) -> Unit)?) {
        val currentBinding = binding!!

        currentBinding.drawerIndicator.setVisible(enabled)

        if (enabled) {
            currentBinding.header.setOnClickListener {
                // toggle() returns the new state, which is handed to the listener so it can tell
                // opening from closing.
                val showMessage = statusViewModel.toggle()
                tapListener?.invoke(showMessage)
            }
        } else {
            // With the listener removed, header taps do nothing in the connecting and
            // disconnecting states.
            currentBinding.header.setOnClickListener(null)
        }
    }

    /**
     * Logs only when a tap opens the body; taps that close it are not reported. It holds no state,
     * so one shared object serves every tap.
     */
    private object ConnectedTapListener : (Boolean) -> Unit {
        override fun invoke(showMessage: Boolean) {
            if (showMessage) {
                Analytics.logEventWithoutProperties(AnalyticsEvent.EDU_CONNECTED_TAP)
            }
        }
    }

    private object DisconnectedTapListener : (Boolean) -> Unit {
        override fun invoke(showMessage: Boolean) {
            if (showMessage) {
                Analytics.logEventWithoutProperties(AnalyticsEvent.EDU_DISCONNECTED_TAP)
            }
        }
    }

    private fun showConnectedState() {
        applySuccessColors()
        setIndicatorState(true, ConnectedTapListener)
        binding!!.apply {
            // Label and description are joined by a bullet; the connected label is uppercased,
            // while the not-connected label is used as written.
            connectStatus.text = AppUtils.buildStyledText(
                textA = "${getString(R.string.connected).uppercase()} • ",
                textB = getString(R.string.you_can_use_other_apps_securely)
            )
            educationGraphic.setImageResource(R.drawable.graphic_moon_tick)
            educationMessage.text = getText(R.string.connected_education_text)
        }
    }

    private fun showDisconnectedState() {
        applyErrorColors()
        setIndicatorState(true, DisconnectedTapListener)
        binding!!.apply {
            connectStatus.text = AppUtils.buildStyledText(
                textA = "${getString(R.string.not_connected)} • ",
                textB = getString(R.string.you_are_unprotected)
            )
            educationGraphic.setImageResource(R.drawable.graphic_moon_stop)
            educationMessage.text = getText(R.string.disconnect_education_text)
        }
    }

    private fun showConnectingState() {
        applySuccessColors()
        setIndicatorState(false, null)
        binding!!.apply {
            // Only the status text changes here, so the graphic and education message keep
            // whatever the last connected or disconnected state set.
            connectStatus.text = AppUtils.buildStyledText(textA = getString(R.string.connecting_to_vpn))
        }
    }

    private fun showDisconnectingState() {
        applyErrorColors()
        setIndicatorState(false, null)
        binding!!.apply {
            connectStatus.text = AppUtils.buildStyledText(textA = getString(R.string.disconnecting))
        }
    }

    /**
     * Inflates the layout for this fragment.
     * @return The root [CardView] of the inflated layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentEducationalStatusBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the !! cannot fail here.
        return binding?.root!!
    }

    /**
     * Clears the reference to the binding object.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after onDestroyView keeps the fragment from holding the destroyed view
        // hierarchy.
        binding = null
    }

    /**
     * Starts observing the view models once the view has been created.
     *
     * @param view The view returned by [onCreateView].
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
    }

}

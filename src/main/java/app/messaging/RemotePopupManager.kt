/*
 * Decides whether to show a force-update popup or a remote message popup, and shows it. Both entry
 * points skip when a fragment with their tag already exists. They call afterDismissed at once when
 * the FragmentManager state is saved or the show condition fails; otherwise they build a
 * MessageParam and show a fragment whose dismissal calls afterDismissed. For dismissible remote
 * popups, AppPreferences keeps a shown count and a last-shown timestamp for each message type.
 * Taps are logged to Analytics and then passed to one shared deeplink listener.
 */
package app.messaging

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.experiment.RemoteConfig
import app.experiment.RemoteMessageExperiment
import com.renrino.avvpn.AppPreferences
import listener.DeeplinkListener
import logging.Logger

internal object RemotePopupManager {
    /**
     * Shared by every popup this object shows; while it is null, taps are only logged.
     */
    private var deeplinkListener: DeeplinkListener<DeeplinkAction>? = null

    private val shouldShowForceUpdate: Boolean get() {
        // Without an experiment or config the popup is not needed; otherwise it shows only when
        // the version is not supported.
        val config = RemoteConfig.forceUpdateExperiment()?.getConfig() ?: return false
        return !config.isVersionSupported()
    }

    /**
     * Determines whether a remote popup should be shown based on its configuration.
     *
     * Uses the following logic:
     * 1. Retrieves the remote popup experiment and its configuration.
     * 2. Validates the active status of the valid period.
     * 3. If the popup style is dismissible, resets the display counter when the popup was last
     *    shown before the period start, then checks if the display limit has been reached.
     *
     * @return True if the popup is active and should be shown; false otherwise.
     */
    private val shouldShowRemotePopup: Boolean get() {
        val experiment = RemoteConfig.remoteMessageExperiment() ?: return false
        val messageType = experiment.getMessageType() ?: return false
        val config = experiment.getConfig() ?: return false
        val period = config.validPeriod ?: return false
        if (!period.isActive) {
            return false
        }
        if (config.popupStyle.isDismissible) {
            val lastShown = AppPreferences.getRemotePopupLastShownTimestamp(messageType)
            // startDate is scaled by 1000 before comparing it with the stored timestamp. With
            // startDate 100, a lastShown of 99999 resets the count, so each new period starts from
            // zero.
            if (lastShown < period.startDate * 1000) {
                AppPreferences.clearRemotePopupShownCount(messageType)
            }
            // With displayLimit 3, counts 0, 1 and 2 allow a show and 3 blocks it; a
            // non-dismissible popup has no limit.
            if (AppPreferences.getRemotePopupShownCount(messageType) >= config.displayLimit) {
                return false
            }
        }
        return true
    }

    private fun notifyForceUpdateAction(deeplinkAction: DeeplinkAction) {
        Analytics.logEvent(AnalyticsEvent.REMOTE_POP_UP_TAP, mapOf("popUpType" to "forceUpdate"))
        deeplinkListener?.onAction(deeplinkAction)
    }

    private fun notifyVariantAction(
        variant: RemoteMessageExperiment.MessageType,
        deeplinkAction: DeeplinkAction
    ) {
        Analytics.logEvent(AnalyticsEvent.REMOTE_POP_UP_TAP, mapOf("popUpType" to variant.value))
        deeplinkListener?.onAction(deeplinkAction)
    }

    private fun notifyBottomSheetAction(
        variant: RemoteMessageExperiment.MessageType,
        deeplinkAction: DeeplinkAction
    ) {
        Analytics.logEvent(AnalyticsEvent.REMOTE_POP_UP_TAP, mapOf("popUpType" to variant.value))
        deeplinkListener?.onAction(deeplinkAction)
    }

    fun showForceUpdate(fragmentManager: FragmentManager, afterDismissed: () -> Unit) {
        // The tag lookup keeps a second popup from stacking on one already shown.
        val fragment = fragmentManager.findFragmentByTag("forceUpdate")
        if (fragment != null) {
            Logger.log("forceUpdate::found previous fragment, skip showing")
            return
        }
        Logger.log("forceUpdate::prepare to show")
        val isStateSaved: Boolean = fragmentManager.isStateSaved
        // FragmentManager throws if a commit is made after state is saved, so the popup is
        // skipped, and afterDismissed runs so the caller carries on as if it had been closed.
        if (isStateSaved || !shouldShowForceUpdate) {
            Logger.log("forceUpdate::unable to show")
            afterDismissed()
            return
        }
        // If the config is missing here, nothing is shown and afterDismissed is not called, unlike
        // the early exit above.
        RemoteConfig.forceUpdateExperiment()?.getConfig()?.let { config ->
            Analytics.logEvent(AnalyticsEvent.REMOTE_POP_UP_SHOWN, mapOf("popUpType" to "forceUpdate"))
            val messageParam = MessageParam.fromConfig(config)
            MessageFragment.newInstance(messageParam).apply {
                // Closing the popup hands control back to the caller through afterDismissed.
                setDismissListener { dismissFragment ->
                    onForceUpdateDismissed(afterDismissed, dismissFragment)
                }
                setDeeplinkListener { deeplinkAction ->
                    notifyForceUpdateAction(deeplinkAction)
                }
                // Uses the same tag checked at the start of this method.
                show(fragmentManager, "forceUpdate")
            }
        }
    }

    fun showRemotePopup(
        fragmentManager: FragmentManager,
        afterDismissed: (() -> Unit)?
    ) {
        val fragment = fragmentManager.findFragmentByTag("remotePopup")
        if (fragment != null) {
            Logger.log("remotePopup::found previous fragment, skip showing")
            return
        }
        Logger.log("remotePopup::prepare to show")
        val isStateSaved: Boolean = fragmentManager.isStateSaved
        if (isStateSaved || !shouldShowRemotePopup) {
            Logger.log("remotePopup::unable to show")
            afterDismissed?.invoke()
            return
        }
        // These values were already checked in shouldShowRemotePopup; if one is now null, the
        // method returns without calling afterDismissed.
        val experiment = RemoteConfig.remoteMessageExperiment() ?: return
        val config = experiment.getConfig() ?: return
        val variant = experiment.getMessageType() ?: return
        // The count and timestamp change only for dismissible popups, matching the limit check,
        // and they are updated before the popup is shown.
        if (config.popupStyle.isDismissible) {
            AppPreferences.saveRemotePopupLastShownTimestamp(variant)
            AppPreferences.incrementRemotePopupShownCount(variant)
        }

        Analytics.logEvent(AnalyticsEvent.REMOTE_POP_UP_SHOWN, mapOf("popUpType" to variant.value))
        val messageParam = MessageParam.fromConfig(config)
        val style = config.popupStyle.style

        // The style picks a full-screen dialog or a bottom sheet. Both are shown under the
        // "remotePopup" tag, so the duplicate check covers both kinds, and both report taps and
        // dismissal the same way.
        when (style) {
            PresentationStyle.FULL_SCREEN -> MessageFragment.newInstance(messageParam)
                .apply {
                    setDismissListener {
                        onFullScreenDismissed(afterDismissed, it)
                    }
                    setDeeplinkListener { deeplinkAction ->
                        notifyVariantAction(variant, deeplinkAction)
                    }
                }

            PresentationStyle.BOTTOM_SHEET -> MessageBottomSheet.create(messageParam)
                .apply {
                    setDismissListener {
                        onBottomSheetDismissed(afterDismissed, it)
                    }
                    setActionListener { deeplinkAction ->
                        notifyBottomSheetAction(variant, deeplinkAction)
                    }
                }
        }.show(fragmentManager, "remotePopup")
    }

    private fun onForceUpdateDismissed(afterDismissed: () -> Unit, baseFragment: Fragment) {
        afterDismissed()
    }

    private fun onFullScreenDismissed(
        afterDismissed: (() -> Unit)?,
        baseFragment: Fragment
    ) {
        afterDismissed?.invoke()
    }

    private fun onBottomSheetDismissed(
        afterDismissed: (() -> Unit)?,
        baseFragment: Fragment
    ) {
        afterDismissed?.invoke()
    }

    /**
     * Replaces any earlier listener for all later taps.
     */
    fun setDeeplinkListener(deeplinkListener: DeeplinkListener<DeeplinkAction>) {
        this.deeplinkListener = deeplinkListener
    }
}

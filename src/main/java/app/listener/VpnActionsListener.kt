/*
 * Extends the VPN fragment's host callbacks with connection progress, state, session, server,
 * focus, account and billing events, so one host object receives both. An implementer must supply
 * every method, since none has a default.
 */
package app.listener

import android.view.View
import com.renrino.avvpn.SubsData
import com.renrino.avvpn.VpnFragment

/**
 * The VPN screen's actions on its host, with the TV home's own callbacks beside them.
 */
interface VpnActionsListener : VpnFragment.VpnFragmentInteractionListener {
    fun onProgress(value: Int, done: Boolean)
    fun onStateChanged()
    fun onDisconnected()
    fun onConnected()
    fun onSessionStarted()
    fun onSessionEnded()
    fun onServersLoaded()
    fun onViewFocusChanged(view: View?, hasFocus: Boolean)
    fun onAccountChanged()
    fun onBillingError(methodName: String, error: String)
    fun onSubscriptionLoaded(subsData: SubsData)
}

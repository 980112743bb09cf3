/*
 * Shows a bottom sheet for the live VPN session: server name and flag, plus download and upload
 * totals, all fed by observers on the activity-scoped view model once the view exists. Subclasses
 * supply the views by assigning the protected fields and rootView before onCreateView returns, and
 * call setDismissListeners to wire the close and back buttons. The host activity must implement
 * both listener interfaces, which onAttach checks. A remote feature flag may reveal a search entry
 * that forwards taps to the host. Each dismissal posts a fragment result carrying a flag from the
 * arguments, when arguments exist.
 */
package com.renrino.avvpn

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import crosspromo.OnCrossPromoClickListener
import kotlin.math.roundToLong
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.experiment.RemoteConfig
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import activity.logEvent
import app.view.ViewUtils

abstract class SessionDetailsFragment : BottomSheetDialogFragment() {

    private var listener: SessionDetailsFragmentInteractionListener? = null
    /**
     * Set in onAttach and read only through crossPromoListenerNonNull.
     */
    private var crossPromoListener: OnCrossPromoClickListener? = null

    /**
     * Returned from onCreateView; when left null there is no view, so onViewCreated and its
     * observers never run.
     */
    protected var rootView: View? = null
    protected var dismissButton: View? = null
    protected var backButton: View? = null
    protected var uploadText: TextView? = null
    protected var downloadText: TextView? = null
    protected var serverNameText: TextView? = null
    protected var flagImage: ImageView? = null
    /**
     * Optional; when null the search experiment has no visible effect because showTempestSearch
     * returns early.
     */
    protected var tempestSearchView: View? = null
    protected var secondaryView: View? = null

    /**
     * Activity-scoped ViewModel for session data
     */
    private val sessionViewModel: VpnViewModel by activityViewModels()

    /**
     * Throws if read before onAttach has stored the host; onAttach rejects hosts lacking the
     * interface, so an attached fragment always has a value.
     */
    private val crossPromoListenerNonNull: OnCrossPromoClickListener
        get() = crossPromoListener!!

    /**
     * Subclasses return true to make onStart raise the peek height to the full screen height.
     */
    protected open fun isFullHeight(): Boolean = false

    /**
     * Shows the search entry and the secondary view together and hides the back button.
     */
    private fun showTempestSearch() {
        val view: View = this.tempestSearchView ?: return

        Analytics.logEventWithoutProperties(AnalyticsEvent.TEMPEST_SEARCH_SHOWN)
        view.setOnClickListener { onTempestSearchTap(it) }
        ViewUtils.show(view)
        secondaryView?.let { ViewUtils.show(it) }
        backButton?.let { ViewUtils.hide(it) }
    }

    private fun onTempestSearchTap(view: View) {
        Analytics.logEvent(AnalyticsEvent.TEMPEST_SEARCH_TAP, mapOf("source" to "map"))
        // notify dialog host activity
        crossPromoListenerNonNull.onSearchClick()
    }

    protected open fun bindServer(server: ServerEntry) {
        serverNameText?.let {
            val prefix = if (server.name.isNotEmpty() && server.code.isNotEmpty()) {
                AppUtils.formatCountryName(server.name, server.code)
            } else ""
            it.text = "$prefix (${server.ip})"
        }

        flagImage?.let { image ->
            ViewUtils.hide(image)
            if (server.name.isNotEmpty()) {
                val resId = AppUtils.getFlagResourceId(requireContext(), server.name, server.code)
                // A zero id means no flag resource was found, so the image stays hidden.
                if (resId != 0) {
                    ViewUtils.show(image)
                    image.setImageResource(resId)
                }
            }
        }
    }

    interface SessionDetailsFragmentInteractionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement both interfaces; the first one missing aborts attachment with an
        // exception.
        if (context is SessionDetailsFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement SessionDetailsFragmentInteractionListener!")
        }
        if (context is OnCrossPromoClickListener) {
            crossPromoListener = context
        } else {
            throw RuntimeException("$context must implement OnCrossPromoClickListener!")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Firebase.analytics.logEvent("VPNPageSessionDetailsOpen")
        return rootView // Subclass should set this
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            val behavior = (dialog as BottomSheetDialog).behavior
            // Skipping the collapsed state makes a downward drag hide the sheet instead of
            // stopping half way.
            behavior.skipCollapsed = true
            behavior.isHideable = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            if (isFullHeight()) {
                // A peek height equal to the screen height keeps the sheet at full height.
                behavior.peekHeight = resources.displayMetrics.heightPixels
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind session stats
        sessionViewModel.longitude.observe(viewLifecycleOwner) { bindDownloadBytes(it) }
        sessionViewModel.latitude.observe(viewLifecycleOwner) { bindUploadBytes(it) }
        sessionViewModel.connection.observe(viewLifecycleOwner) { onServerChanged(it) }

        // The search entry appears only when the experiment config exists and reports on.
        RemoteConfig.featureFlags.whenFetched {
            val config = RemoteConfig.featureFlags.searchFeatureExperiment
            if (config != null && config.isOn()) {
                showTempestSearch()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        sendCloseResult()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    /**
     * Subclasses call this after assigning the buttons; both buttons end in dismiss, which reaches
     * onDismiss and therefore sendCloseResult.
     */
    protected fun setDismissListeners() {
        dismissButton?.setOnClickListener { onCloseClick(it) }
        backButton?.setOnClickListener { onBackClick(it) }
    }

    protected fun sendCloseResult() {
        // Without arguments no result is posted; a missing checkRegion entry is sent as false.
        val arguments = arguments
        if (arguments != null) {
            setFragmentResult("KEYSESSIONDETAILSCLOSED", Bundle().apply {
                putBoolean("KEYLAUNCHBYCODE", arguments.getBoolean("checkRegion", false))
            })
        }
    }

    private fun onServerChanged(server: ServerEntry) {
        bindServer(server)
    }

    private fun bindDownloadBytes(downloadBytes: Double) {
        // Multiplies by one million and rounds to a whole byte count before formatting, e.g. 2.5
        // becomes 2500000 bytes.
        downloadText?.text = Formatter.formatShortFileSize(requireContext(), (downloadBytes * 1000000).roundToLong())
    }

    private fun bindUploadBytes(uploadBytes: Double) {
        uploadText?.text = Formatter.formatShortFileSize(requireContext(), (uploadBytes * 1000000).roundToLong())
    }

    companion object Companion
}

/*
 * Shows statistics for a finished VPN session: country, data used and duration. It also shows a
 * premium promotion and, only for US connections in the WireGuard experiment, a one-time star
 * rating. Download and upload amounts come from fragment arguments. Connection and premium state
 * come from an activity-scoped VpnViewModel, and the rating lives in a fragment-scoped
 * WireguardRatingViewModel. onCreateView inflates the three statistic rows and wires the buttons;
 * onViewCreated then fills the rows, logs the session report and decides whether the rating
 * appears. Rating changes go back to the activity through the listener, which also handles the
 * premium button.
 */
package com.renrino.avvpn

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import activity.logEvent
import activity.applyFragmentTransition
import app.ui.binding.HeaderBinding
import app.ui.binding.SessionSummaryBinding
import app.ui.binding.SessionSummaryStatsBinding
import app.experiment.RemoteConfig
import app.tv.home.HeaderController
import navigation.SessionCallbacks
import extensions.hide
import extensions.setVisible as setVisibility
import extensions.show
import app.dialog.AnalyticsEvent
import app.dialog.Analytics
import app.dialog.buildConnectionProperties
import app.dialog.AppUtils.formatCountryName
import app.dialog.AppUtils.formatDuration
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlin.math.roundToLong
import timber.log.Timber

/**
 * Several binding views are used with ?., because each one may be missing from the layout in use.
 */
class SessionSummaryFragment : Fragment() {

    interface SessionSummaryFragmentInteractionListener {
        fun onClickGetPremium(view: View?)
        fun onRatingChanged(rating: Int, enabled: Boolean)
    }

    private var binding: SessionSummaryBinding? = null
    private var listener: SessionSummaryFragmentInteractionListener? = null
    /**
     * Optional: it stays null when the host activity does not implement SessionCallbacks, in which
     * case the back button does nothing.
     */
    private var callbacks: SessionCallbacks? = null

    private var dataUsed = 0.0

    private val sessionReportViewModel by activityViewModels<VpnViewModel>()
    private val ratingViewModel by viewModels<WireguardRatingViewModel>()

    /**
     * Assigned in onCreateView and read in onViewCreated and the observers, so they must not be
     * used before the view is created.
     */
    private lateinit var countryGroup: SessionSummaryStatsBinding
    private lateinit var usageGroup: SessionSummaryStatsBinding
    private lateinit var durationGroup: SessionSummaryStatsBinding

    companion object {

        /**
         * Both amounts are stored as doubles in the arguments and added together in onViewCreated.
         */
        fun newInstance(download: Double, upload: Double): SessionSummaryFragment {

            val fragment = SessionSummaryFragment()
            val args = Bundle()
            args.putDouble("download", download)
            args.putDouble("upload", upload)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is SessionSummaryFragmentInteractionListener) {
            listener = context

            if (context is SessionCallbacks) {
                callbacks = context
            }

        } else {
            throw RuntimeException("$context must implement SessionSummaryFragmentInteractionListener!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyFragmentTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SessionSummaryBinding.inflate(inflater, container, false)

        requireBinding().backButton?.setOnClickListener {
            callbacks?.onReportRequested(this)
        }

        requireBinding().premiumButton?.setOnClickListener {
            Firebase.analytics.logEvent(
                "VPNPageSessionReportGoPremiumTap"
            )
            Analytics.logEvent(
                AnalyticsEvent.SUBSCRIPTION_ENTRY_TAP, mapOf("source" to "connectionStats")
            )
            requireListener().onClickGetPremium(it)
        }

        requireBinding().title?.setText(R.string.your_connection_stats)

        requireBinding().content?.let {
            HeaderController(
                binding = HeaderBinding.bind(it),
                headerTitle = getString(R.string.session_report)
            )
        }

        dataUsed = 0.0
        // The rows attach in this order, so the screen always shows country, then data used, then
        // duration.
        requireBinding().linearLayout.removeAllViews()
        countryGroup = SessionSummaryStatsBinding.inflate(inflater, requireBinding().linearLayout, true)
        usageGroup = SessionSummaryStatsBinding.inflate(inflater, requireBinding().linearLayout, true)
        durationGroup = SessionSummaryStatsBinding.inflate(inflater, requireBinding().linearLayout, true)

        countryGroup.statisticName.setText(R.string.country)
        usageGroup.statisticName.setText(R.string.data_used)
        durationGroup.statisticName.setText(R.string.duration)

        Firebase.analytics.logEvent(
            "VPNPageSessionReportOpen"
        )

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sessionReportViewModel.isPremium.observe(viewLifecycleOwner) {
            updatePremiumVisibility(it)
        }

        durationGroup.statisticValue.text = formatDuration(sessionReportViewModel.totalBytes.value ?: 0L)

        sessionReportViewModel.connection.observe(viewLifecycleOwner) {
            updateCountry(it)
        }

        // Missing arguments or keys count as 0.0. For example, download 1.5 plus upload 0.25 gives
        // 1.75.
        dataUsed = arguments?.let {
            it.getDouble("download") + it.getDouble("upload")
        } ?: 0.0

        // The sum is scaled by 1,000,000 before formatting. For example, 1.75 becomes 1,750,000
        // bytes, which the Android Formatter shows as a short size.
        usageGroup.statisticValue.text = Formatter.formatShortFileSize(requireContext(), (dataUsed * 1000000).roundToLong())

        // send event to analytics
        val businessName = sessionReportViewModel.connection.value?.name ?: ""
        val totalBytes = sessionReportViewModel.totalBytes.value ?: 0L
        // Integer division truncates, so 125,400 becomes 125.
        val dUsed = (totalBytes / 1000).toInt()
        val bundle2 = mapOf(
            "country" to businessName,
            "dataUsed" to "$dataUsed",
            "sessionDuration" to dUsed.toString()
        )
        Analytics.logEvent(AnalyticsEvent.REPORT_SESSION, bundle2)

        // The connection name is passed as the country, and it is an empty string when no
        // connection value is set.
        showRatingForCountry(businessName)
    }

    /**
     * Both views receive !isPremium, so the promotion is tied to the opposite of the premium flag,
     * with View.INVISIBLE given as the hidden state.
     */
    private fun updatePremiumVisibility(isPremium: Boolean) {
        requireBinding().premiumPromoteText?.let {
            it.setVisibility(!isPremium, View.INVISIBLE)
        }
        requireBinding().premiumButton?.let {
            it.setVisibility(!isPremium, View.INVISIBLE)
        }
    }

    private fun updateCountry(connection: ServerEntry) {
        // An entry with an empty name or code leaves the previous country text unchanged.
        if (connection.name.isNotEmpty() && connection.code.isNotEmpty()) {
            countryGroup.statisticValue.text = formatCountryName(
                connection.name,
                connection.code
            )
        }
    }

    /**
     * Each star receives its zero-based child index, and onStarClick turns that index into a
     * score.
     */
    private fun buildWireguardRating() {
        requireBinding().connectionRating?.let {
            it.starLayout.children.forEachIndexed { starIndex, star ->
                star.setOnClickListener { onStarClick(starIndex, it) }
            }
        }
    }

    /**
     * Because 0 means "no rating", the first click wins and any later click is ignored. For
     * example, the third star (index 2) gives a score of 3.
     */
    private fun onStarClick(starIndex: Int, view: View) {

        // rating can be given only once
        if (ratingViewModel.hasRating()) { return }

        // user friendly score
        val score = starIndex + 1

        Timber.d("WireguardScore.onClick::starIndex=$starIndex, score=$score")

        ratingViewModel.setRating(score)

        updateStarSelection()

        requireBinding().thanksForRating?.let {
            it.show()
        }

        // update button state via activity

        requireListener().onRatingChanged(
            rating = ratingViewModel.rating,
            enabled = ratingViewModel.canSubmit()
        )
    }

    /**
     * Resets the rating and logs that it was shown, then wires the stars. The early return skips
     * the hide at the end of the method.
     */
    private fun showRatingForCountry(country: String) {

        val experiment = RemoteConfig.getWireguardExperiment()

        if (experiment?.isWireguardAvailable() == true && country == "US") {

            // reset rating
            ratingViewModel.reset()

            // report
            experiment?.let {
                val connectionOn = it.isOn()
                val serverName = sessionReportViewModel.connection.value?.name
                val serverIp = sessionReportViewModel.connection.value?.ip
                Analytics.logEvent(
                    AnalyticsEvent.WIREGUARD_RATING_SHOWN,
                    buildConnectionProperties(
                        connectionOn,
                        serverName,
                        serverIp
                    )
                )
            }

            // show view
            buildWireguardRating()

            return
        }

        requireBinding().connectionRating?.layout?.let {
            it.hide()
        }
    }

    /**
     * A star is selected when the rating reaches its position. A rating of 3 selects indices 0, 1
     * and 2 and leaves the rest unselected.
     */
    private fun updateStarSelection() {
        val rating = ratingViewModel.rating
        requireBinding().connectionRating?.let {
            it.starLayout.children.forEachIndexed { starIndex, star ->
                star.isSelected = rating >= starIndex + 1
            }
        }
    }

    // region Private

    private fun requireBinding(): SessionSummaryBinding {
        return binding!!
    }

    private fun requireListener(): SessionSummaryFragmentInteractionListener {
        return listener!!
    }

    // endregion
}

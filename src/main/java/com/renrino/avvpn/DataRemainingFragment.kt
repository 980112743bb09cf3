/*
 * Shows the free-data label and hides it for premium users. It observes two LiveData values on the
 * activity-scoped VpnViewModel: isPremium toggles the root view's visibility, and each usedBytes
 * value redraws the label, with TV and other devices styled differently. A tap anywhere on the
 * fragment logs an analytics event and hands the click to the host activity through the listener.
 * The view binding only exists between onCreateView and onDestroyView, and the listener only
 * between onAttach and onDetach.
 */
package com.renrino.avvpn

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import logging.Logger
import app.ui.binding.DataRemainingBinding
import extensions.setVisible

class DataRemainingFragment : Fragment() {
    private var _binding: DataRemainingBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so only
     * view-lifecycle code may use it.
     */
    private val binding get() = _binding!!
    private var listener: DataRemainFragmentInteractionListener? = null
    private val viewModel: VpnViewModel by activityViewModels()

    interface DataRemainFragmentInteractionListener {
        fun onClickGetPremium(view: View?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener, or attaching fails at once; this is what
        // lets onGetPremiumClicked use !! on the listener.
        listener = context as? DataRemainFragmentInteractionListener
            ?: throw RuntimeException("$context must implement DataRemainFragmentInteractionListener!")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataRemainingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding a destroyed view hierarchy
        // while it sits on the back stack.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The whole root view is the click target, not a single button.
        view.setOnClickListener { v -> onGetPremiumClicked(v) }

        observeViewModel()
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops callbacks when the view is destroyed, so they
        // never touch the nulled binding.
        viewModel.isPremium.observe(viewLifecycleOwner) { premium ->
            updateContainerVisibility(premium)
        }

        viewModel.usedBytes.observe(viewLifecycleOwner) { bytes ->
            onDataRemainingChanged(bytes)
        }
    }

    private fun updateContainerVisibility(premium: Boolean) {
        val container = binding.root
        // The container is visible only when the user is not premium.
        container.setVisible(!premium)
    }

    private fun onDataRemainingChanged(bytes: Long) {
        Logger.log("dataRemaining::bytes=$bytes")

        // On TV the label gets a full sentence from string resources; elsewhere it shows just the
        // size and also restyles the background.
        if (AppUtils.isTv()) {
            updateDataLabelFromResource(bytes)
        } else {
            updateDataLabelFormatted(bytes)
        }
    }

    private fun onGetPremiumClicked(view: View) {
        Analytics.logEvent(
            AnalyticsEvent.SUBSCRIPTION_ENTRY_TAP,
            mapOf("source" to "freeDataLimit")
        )

        listener!!.onClickGetPremium(view)
    }

    private fun updateDataLabelFormatted(bytes: Long) {
        // A count of exactly 0 shows a fixed "0 MB" in red with a red-stroked background; any
        // other value is formatted by AppUtils.formatFileSize with the normal stroke.
        if (bytes == 0L) {
            binding.root.setBackgroundResource(R.drawable.secondary_ui_medium_rounded_red_stroke)

            val label = binding.dataRemaining
            label.text = "0 MB"
            label.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_light))
        } else {
            binding.root.setBackgroundResource(R.drawable.secondary_ui_medium_rounded_with_stroke)

            val label = binding.dataRemaining
            label.text = AppUtils.formatFileSize(requireContext(), bytes)
            label.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary))
        }
    }

    private fun updateDataLabelFromResource(bytes: Long) {
        val label = binding.dataRemaining

        // This branch changes only the text and its color, never the background, unlike the non-TV
        // path.
        if (bytes == 0L) {
            label.text = getString(R.string.no_more_free_data_remaining)
            label.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_light))
        } else {
            label.text = getString(
                R.string.n_data_remaining,
                AppUtils.formatFileSize(requireContext(), bytes)
            )
            label.setTextColor(ContextCompat.getColor(requireContext(), R.color.accent_primary))
        }
    }
}

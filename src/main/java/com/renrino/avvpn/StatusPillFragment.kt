/*
 * Draws a status pill that follows the activity-scoped VpnViewModel: maxSlots picks one of four
 * looks and texts, and totalBytes feeds the duration label. Observers are registered in
 * onViewCreated against viewLifecycleOwner, so they only fire while the view binding exists. Each
 * show method first applies a style (background, text colour, duration visibility and pill width)
 * and then sets the status text built by AppUtils.buildStatusText.
 */
package com.renrino.avvpn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.dialog.AppUtils
import extensions.hide
import extensions.show
import app.ui.binding.StatusPillBinding

internal class StatusPillFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: StatusPillBinding? = null

    private val binding: StatusPillBinding
        get() = _binding!!

    private val viewModel: VpnViewModel by activityViewModels()

    private fun observeViewModel() {
        viewModel.maxSlots.observe(viewLifecycleOwner, this::onStatusChanged)
        viewModel.totalBytes.observe(viewLifecycleOwner, this::updateDuration)
    }

    // Maps the connection state code to the pill appearance.
    private fun onStatusChanged(maxSlots: Int?) {
        // Code 0 gives the red not-connected look and 4 the wide connected look. Code 1 and any
        // unlisted value, including null, show connecting, and 5 or 2 show disconnecting.
        when (maxSlots) {
            0 -> showNotConnected()

            4 -> showConnected()

            1 -> showConnecting()

            5, 2 -> showDisconnecting()

            else -> {
                showConnecting()
            }
        }
    }

    /**
     * Both the status text and its parent get the same drawable, so the pill and its container
     * share one background.
     */
    private fun setPillBackground(@DrawableRes id: Int) {
        binding.status.background = ContextCompat.getDrawable(requireContext(), id)
        binding.statusPillParent.background = ContextCompat.getDrawable(requireContext(), id)
    }

    private fun applyConnectedStyle() {
        setPillBackground(R.drawable.primary_ui_rounded_20dp)
        applyTextColor(R.color.accent_primary)
        binding.duration.show()
        // Changing the width alone does not relayout; assigning the same params back makes the
        // view request a new layout.
        binding.statusPillParent.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        binding.statusPillParent.layoutParams = binding.statusPillParent.layoutParams
    }

    private fun applyNeutralStyle() {
        setPillBackground(R.drawable.primary_ui_rounded_20dp)
        applyTextColor(R.color.text_primary)
        binding.duration.hide()
        binding.statusPillParent.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.statusPillParent.layoutParams = binding.statusPillParent.layoutParams
    }

    private fun applyTextColor(@ColorRes id: Int) {
        binding.status.setTextColor(
            ResourcesCompat.getColor(resources, id, requireActivity().theme)
        )
    }

    private fun applyDisconnectedStyle() {
        setPillBackground(R.drawable.primary_ui_rounded_20dp_red_background)
        applyTextColor(R.color.white)
        binding.duration.hide()
        binding.statusPillParent.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.statusPillParent.layoutParams = binding.statusPillParent.layoutParams
    }

    private fun showConnected() {
        applyConnectedStyle()
        binding.status.text = AppUtils.buildStatusText(getString(R.string.connected))
    }

    private fun showConnecting() {
        applyNeutralStyle()
        binding.status.text = AppUtils.buildStatusText(getString(R.string.connecting))
    }

    private fun showNotConnected() {
        applyDisconnectedStyle()
        // The not-connected text joins its label and a bullet separator before the
        // unprotected-warning suffix.
        binding.status.text =
            AppUtils.buildStatusText(
                getString(R.string.not_connected) + " • ",
                suffix = getString(R.string.you_are_unprotected)
            )
    }

    private fun showDisconnecting() {
        applyNeutralStyle()
        binding.status.text = AppUtils.buildStatusText(getString(R.string.disconnecting))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StatusPillBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the destroyed view hierarchy be released while the
        // fragment itself may live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    /**
     * Receives totalBytes values and renders them with AppUtils.formatDuration.
     */
    private fun updateDuration(duration: Long) {
        binding.duration.text = AppUtils.formatDuration(duration)
    }
}

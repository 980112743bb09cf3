/*
 * Shows a bottom sheet where the user picks WireGuard connection problem reasons and types
 * optional feedback, then hands the result to the hosting context. The fragment owns the views and
 * forwards every tap and text change to WireguardReviewViewModel, which holds the selected
 * reasons, the feedback text and whether submitting is allowed. The fragment observes that enabled
 * state to restyle the submit button. On submit, the view model turns the selection into a map
 * from reason to selected flag, which is passed to ReviewSubmitListener. On dismiss the view model
 * is reset, so a later display starts empty.
 */
package app.wireguard.feedback

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.ui.binding.ReviewWireguardBinding
import com.renrino.avvpn.R
import com.renrino.avvpn.ServerEntry
import com.renrino.experiment.data.WireguardReason
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.buildConnectionProperties
import model.ReasonSelection

class WireguardReviewFragment :
    BottomSheetDialogFragment(),
    ReviewAdapter.ReviewSelectListener {

    companion object {
        /**
         * The argument keys written here must match the keys read back in onViewCreated, or the
         * view model gets a null country and a score of 0.
         */
        fun newInstance(serverLocation: String, exitScore: Int): WireguardReviewFragment =
            WireguardReviewFragment().apply {
                arguments = Bundle().apply {
                    putString("serverLocation", serverLocation)
                    putInt("wireguardScore", exitScore)
                }
            }
    }

    private val viewModel: WireguardReviewViewModel by viewModels()

    private lateinit var wireguardReasonList: List<WireguardReason>
    private var binding: ReviewWireguardBinding? = null
    private val safeBinding get(): ReviewWireguardBinding = binding!!
    private var listener: ReviewSubmitListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is only set when the host implements ReviewSubmitListener; otherwise
        // submitting does nothing.
        if (context is ReviewSubmitListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The dialog window background is made transparent, so only the inflated layout's own
        // background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        binding = ReviewWireguardBinding.inflate(inflater, container, false)
        // safeBinding is only valid between here and onDestroyView; after the binding is cleared,
        // the !! in safeBinding throws.
        return safeBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding views after they are destroyed.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        logReviewShown()
        viewModel.selectedCountry = arguments?.getString("serverLocation")?.let {
            ServerEntry().apply {
                name = it
            }
        }
        // getInt already returns 0 for a missing key, so the fallback only matters when arguments
        // itself is null.
        viewModel.exitScore = arguments?.getInt("wireguardScore") ?: 0
        // buildReasons must run before setupReasonList, because that reads the lateinit
        // wireguardReasonList and would throw if it were not yet assigned.
        buildReasons()
        setupReasonList()
        setupReviewBox()
        viewModel.submitEnabledState.observe(viewLifecycleOwner) { submitEnabled ->
            updateSubmitButton(requireContext(), submitEnabled)
        }
        safeBinding.submitButton.setOnClickListener { submitReview(it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The view model outlives this dismissal, so it is reset to stop stale reasons and text
        // from showing the next time.
        viewModel.reset()
    }

    interface ReviewSubmitListener {
        fun onSubmit(
            reviewSelection: Map<WireguardReason, Boolean>,
            exitScore: Int,
            reviewText: String,
        )
    }

    /**
     * Each reason carries a tag, a numeric id and display text. The tag is what onReviewSelected
     * uses to match a tapped item.
     */
    private fun buildReasons() {
        val list = listOf(
            WireguardReason(
                getString(R.string.slow_speeds_tag),
                1,
                getString(R.string.slow_speeds),
            ),
            WireguardReason(
                getString(R.string.unstable_connection_tag),
                2,
                getString(R.string.unstable_connection),
            ),
            WireguardReason(
                getString(R.string.unable_to_access_content_tag),
                3,
                getString(R.string.unable_to_access_content),
            ),
            WireguardReason(
                getString(R.string.vpn_keeps_disconnecting_tag),
                4,
                getString(R.string.vpn_keeps_disconnecting),
            ),
            WireguardReason(
                getString(R.string.server_appears_in_wrong_location_tag),
                5,
                getString(R.string.server_appears_in_wrong_location),
            ),
        )
        wireguardReasonList = list
    }

    private fun setupReviewBox() {
        // The limit comes from remote config if present, else 200. It drives both the input filter
        // and the counter text.
        val charLimit = viewModel.maxFeedbackLength(200)
        safeBinding.reviewTextBox.run {
            // Appending keeps any filters already set on the text box instead of replacing them.
            filters += InputFilter.LengthFilter(charLimit)
        }
        safeBinding.wordCount.text =
            getString(R.string.number_over_number, 0, charLimit)
        safeBinding.reviewTextBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val review = editable?.toString() ?: ""
                safeBinding.wordCount.text =
                    getString(R.string.number_over_number, review.length, charLimit)
                // Setting feedback runs the view model's setter, which recomputes whether submit
                // is enabled.
                viewModel.feedback = review
            }
        })
    }

    private fun setupReasonList() {
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.apply {
            flexDirection = 0
            justifyContent = 0
            alignItems = 0
        }
        safeBinding.reasonRecyclerView.layoutManager = flexboxLayoutManager
        val reasons = viewModel.reasonsOrDefault(wireguardReasonList)
        // The adapter asks the view model whether each item is selected, so selection lives only
        // in the view model.
        safeBinding.reasonRecyclerView.adapter = ReviewAdapter(reasons, this) { viewModel.isSelected(it as WireguardReason) }
    }

    override fun onReviewSelected(review: ReasonSelection) {
        // The lookup uses the same list the adapter was given (remote or default). A tap on an
        // item whose tag is not found, or that is not a WireguardReason, returns without change.
        val reason =
            viewModel.reasonsOrDefault(wireguardReasonList).find { it.tag == (review as? WireguardReason)?.tag } ?: return
        // Toggles the reason: a selected reason is removed, an unselected one is added, and either
        // way the view model updates the submit state.
        if (viewModel.isSelected(reason)) {
            viewModel.removeReason(reason)
        } else {
            viewModel.addReason(reason)
        }
    }

    private fun logReviewShown() {
        Analytics.logEvent(
            AnalyticsEvent.WIREGUARD_REVIEW_SHOWN,
            buildConnectionProperties(
                viewModel.isPreselected(),
                viewModel.selectedCountry?.name,
                viewModel.selectedCountry?.ip,
            ),
        )
    }

    private fun updateSubmitButton(context: Context, submitEnabled: Boolean) {
        safeBinding.submitButton.run {
            // Disabled submit also gets the unselected text color, so its look follows the view
            // model's enabled state.
            isClickable = submitEnabled
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (submitEnabled) R.color.text_primary else R.color.dialog_unselected_text,
                ),
            )
        }
    }

    private fun submitReview(view: View) {
        val reviewText = safeBinding.reviewTextBox.text.toString()
        // Rereads the text box so the submitted feedback matches what is on screen, even if the
        // watcher has not yet run.
        viewModel.feedback = reviewText
        // The map has one entry per displayed reason, true only for the selected ones.
        listener?.onSubmit(
            viewModel.buildSelectionMap(wireguardReasonList),
            viewModel.exitScore,
            viewModel.feedback,
        )
    }
}

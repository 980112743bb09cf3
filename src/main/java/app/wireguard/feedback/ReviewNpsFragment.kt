/*
 * Shows the reason-picking and free-text step that follows a score, using the same activity-scoped
 * view model as the score screen. On view creation it picks the category for the stored rating and
 * fills in the title and a flexbox list of reasons. It caps the text box at the configured limit
 * and shows a live character count. Taps on reasons toggle them in the view model, whose selected
 * set enables the submit button once it is non-empty; submitting saves the text and tells the host
 * Listener.
 */
package app.wireguard.feedback

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.ReviewBinding
import com.renrino.avvpn.R
import com.renrino.experiment.data.NpsReason
import com.google.android.flexbox.FlexboxLayoutManager
import model.ReasonSelection
import app.validation.AfterTextChangedWatcher

class ReviewNpsFragment : Fragment(), ReviewAdapter.ReviewSelectListener {
    interface Listener {
        fun onFeedbackSubmitted()
        fun onReviewShown()
    }

    private var listener: Listener? = null
    private val viewModel: RateReviewNpsViewModel by activityViewModels()
    private var _binding: ReviewBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            this.listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ReviewBinding.inflate(layoutInflater, container, false)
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

    companion object {
        fun newInstance() : ReviewNpsFragment {
            return ReviewNpsFragment()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The host is told the screen is shown before any content is bound.
        listener?.onReviewShown()

        // Must run before getTitle and allReviewReasons, which read properties it sets. It also
        // needs the config to be set already and a category range that holds the rating.
        viewModel.selectCategory(viewModel.rating)

        // layout options of the flexbox, each set to 0
        val flexboxLayoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = 0
            justifyContent = 0
            alignItems = 0
        }

        binding.reasonRecyclerView.layoutManager = flexboxLayoutManager

        binding.title.text = viewModel.getTitle()

        // The adapter receives the current reason list once; a later selectCategory call does not
        // update it.
        binding.reasonRecyclerView.adapter = ReviewAdapter(viewModel.allReviewReasons, this) { viewModel.isReasonSelected(it as NpsReason) }

        // LiveData sends the current set when the view starts, so the submit button's state is
        // applied right away.
        viewModel.getSelectedReasonsLive().observe(viewLifecycleOwner, this::onReasonsChanged)

        val ratingHelpLimit = viewModel.getConfig().reasonsConfig.freeTextLimit
        // Appending keeps any filters already on the box and blocks input past the limit.
        binding.reviewTextBox.filters += InputFilter.LengthFilter(ratingHelpLimit)
        // Shows the character count against the limit, starting at 0. Each edit refreshes it with
        // the text length and stores the text in the view model.
        binding.wordCount.text = getString(R.string.number_over_number,  0, ratingHelpLimit)
        binding.reviewTextBox.addTextChangedListener(AfterTextChangedWatcher { editable ->
            val text = editable?.toString() ?: ""
            binding.wordCount.text = getString(R.string.number_over_number, text.length, ratingHelpLimit)
            viewModel.setFeedbackText(text)
        })
        binding.submitButton.setOnClickListener(this::onSubmitClicked)
    }

    private fun onReasonsChanged(reasons: Set<NpsReason>) {
        val context = binding.reasonRecyclerView.context
        setSubmitEnabled(context, reasons.isNotEmpty())
    }

    private fun onSubmitClicked(view: View) {
        // Reads the box again so the stored text matches what is shown at submit time.
        viewModel.setFeedbackText(binding.reviewTextBox.text.toString())
        listener?.onFeedbackSubmitted()
    }

    private fun setSubmitEnabled(context: Context, isEnabled: Boolean) {
        // Turns taps on or off and swaps the text color to match, so the state is visible.
        binding.submitButton.isClickable = isEnabled
        val textColor = ContextCompat.getColor(context,
            if (isEnabled) R.color.text_primary else R.color.dialog_unselected_text)
        binding.submitButton.setTextColor(textColor)
    }

    override fun onReviewSelected(review: ReasonSelection) {
        // Reasons are matched by title, so the first reason with the same title is the one
        // toggled; an unmatched title is ignored.
        val npsReason = viewModel.allReviewReasons.find { it.title == review.title }
        if (npsReason == null) return
        // A selected reason is removed and an unselected one added; each change reaches
        // onReasonsChanged through the LiveData.
        if (viewModel.isReasonSelected(npsReason))
            viewModel.removeReason(npsReason)
        else viewModel.addReason(npsReason)
    }
}

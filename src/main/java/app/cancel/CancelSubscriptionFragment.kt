/*
 * Lets the user pick a cancellation reason from a string-array resource or type their own, and
 * enables submit only once a non-blank reason is stored. Row taps come back through accept, which
 * either stores the listed reason or shows the review box. Both paths end in
 * CancelSubscriptionViewModel.setReason, and this fragment observes the submitEnabled value that
 * call produces. Submitting is handed to the hosting activity through CancelSubscriptionListener.
 */
package app.cancel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.listener.ReasonSelectionListener
import app.ui.binding.CancelSubSelectReasonBinding
import extensions.hide
import extensions.show
import app.validation.AfterTextChangedWatcher
import com.renrino.avvpn.R

class CancelSubscriptionFragment : Fragment(), ReasonSelectionListener<String> {
    private var _binding: CancelSubSelectReasonBinding? = null
    /**
     * Non-null only while attached to an activity that implements the interface; otherwise submit
     * taps do nothing.
     */
    private var listener: CancelSubscriptionListener? = null
    private val viewModel: CancelSubscriptionViewModel by activityViewModels()

    private val binding: CancelSubSelectReasonBinding
        get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CancelSubscriptionListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CancelSubSelectReasonBinding.inflate(inflater, container, false)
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setTitle(getString(R.string.cancel_subscription))
        viewModel.setPrimaryVisible(true)
        // Must run before the adapter is built and before accept runs, because accept reads
        // reasons.last(), which throws on an empty array.
        viewModel.setReasons(resources.getStringArray(R.array.negative_reasons))

        // The custom drawable is applied only if both the context and the drawable resolve;
        // otherwise the decoration keeps its default divider.
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        context?.let {
            ContextCompat.getDrawable(
                it,
                R.drawable.divider_height_1dp_bottom_shadow
            )
        }?.let { drawable ->
            divider.setDrawable(drawable)
        }

        binding.reasonRecyclerView.apply {
            adapter = CancelReasonAdapter(viewModel.reasons, this@CancelSubscriptionFragment)
            // With no item animator, rows changed through notifyItemChanged redraw without the
            // default change animation.
            itemAnimator = null
            addItemDecoration(divider)
            layoutManager = LinearLayoutManager(this@CancelSubscriptionFragment.context)
        }
        binding.submitButton.setOnClickListener {
            listener?.onCancelRequested()
        }
        // On every edit it shows the length against the fixed 200 (37 characters formats the
        // string with 37 and 200) and stores the text as the reason, so submit follows whether the
        // text is blank.
        binding.reviewTextBox.addTextChangedListener(AfterTextChangedWatcher { s ->
            val count = s?.length ?: 0
            binding.wordCount.text =
                getString(R.string.number_over_number, count, 200)
            viewModel.setReason(s.toString())
        })
        viewModel.submitEnabled.observe(viewLifecycleOwner) { isEnabled ->
            with(binding.submitButton) {
                this.isEnabled = isEnabled
                setTextColor(
                    ContextCompat.getColor(
                        binding.reasonRecyclerView.context,
                        if (isEnabled) R.color.text_primary else R.color.dialog_unselected_text
                    )
                )
            }
        }
        viewModel.reviewVisible.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                binding.reviewCard.show()
                // Reopening the card stores the already-typed text as the reason, replacing the
                // listed reason stored before.
                viewModel.setReason(binding.reviewTextBox.text.toString())
            } else {
                binding.reviewCard.hide()
            }
        }
    }

    /**
     * The adapter calls this only when the chosen text differs from the previous choice. Picking
     * any other reason hides the card and overwrites the typed text as the stored reason.
     */
    override fun accept(item: String) {
        // The last reason asks the user to write their own text instead
        if (item == viewModel.reasons.last()) {
            viewModel.setReviewVisible(true)
        } else {
            viewModel.setReviewVisible(false)
            viewModel.setReason(item)
        }
    }

    fun interface CancelSubscriptionListener {
        fun onCancelRequested()
    }

    companion object {
        fun create() = CancelSubscriptionFragment()
    }
}

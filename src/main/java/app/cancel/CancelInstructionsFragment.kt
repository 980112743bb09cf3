/*
 * Shows a message with a button and then, once that button is tapped, cancel instructions whose
 * tappable word reports back to the hosting activity. Title and primary-button visibility are
 * written into the activity-scoped CancelSubscriptionViewModel, which CancelSubscriptionFragment
 * also uses. The final confirmation reaches the host through CancelInstructionsListener, which the
 * activity must implement for the tap to have any effect.
 */
package app.cancel

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.text.underline
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.FragmentPostSubmitCancelSubBinding
import extensions.hide
import extensions.show
import com.renrino.avvpn.R

class CancelInstructionsFragment : Fragment() {
    private var _binding: FragmentPostSubmitCancelSubBinding? = null
    /**
     * Set only when the hosting activity implements the interface, and cleared in onDetach; while
     * null, tapping the link does nothing.
     */
    private var listener: CancelInstructionsListener? = null
    private val viewModel: CancelSubscriptionViewModel by activityViewModels()

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
     * the non-null assertion.
     */
    private val binding: FragmentPostSubmitCancelSubBinding
        get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CancelInstructionsListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPostSubmitCancelSubBinding.inflate(inflater, container, false)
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
        // Runs each time the view is recreated, so the first-stage title is set again and the
        // primary button is hidden again.
        viewModel.setTitle(getString(R.string.we_understand))
        viewModel.setPrimaryVisible(false)

        // Moves to the second stage by swapping which content block is visible and changing the
        // title; nothing in this fragment switches back.
        binding.howToCancelButton.setOnClickListener {
            with(viewModel) {
                setTitle(getString(R.string.you_have_been_great))
                binding.weUnderstandContent.hide()
                binding.howToCancelButton.hide()
                binding.cancelInstructionContent.show()
            }
        }

        binding.cancelSubInstruction.apply {
            val string = SpannableStringBuilder()
                .append("${getString(R.string.please_tap)} ")
                .bold {
                    underline {
                        // start is captured before appending, so the clickable span covers only
                        // the appended word; if the prefix were 11 characters and the word 4, the
                        // span would run from 11 to 15.
                        val start = length
                        append(getString(R.string.here))
                        setSpan(object : ClickableSpan() {
                            // Not calling super leaves out the default link tint, so the word is
                            // drawn in text_primary; its underline comes from the enclosing
                            // underline span.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = ContextCompat.getColor(
                                    binding.cancelSubInstruction.context,
                                    R.color.text_primary
                                )
                            }

                            override fun onClick(p0: View) {
                                this@CancelInstructionsFragment.listener?.onConfirmCancel()
                            }
                        }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                .append(" ${getString(R.string.to_cancel_subscription)}")
            // Without LinkMovementMethod the ClickableSpan never receives touches.
            movementMethod = LinkMovementMethod.getInstance()
            text = string
        }
    }

    fun interface CancelInstructionsListener {
        fun onConfirmCancel()
    }

    companion object {
        fun create() = CancelInstructionsFragment()
    }
}

/*
 * Shows a dialog with a row of star views; tapping one stores a star count in a view model shared
 * at activity scope. Observing that count redraws the stars and enables the continue button once
 * the count is above zero. The continue, close and cancel actions are passed to the host activity
 * when it implements Callback. The binding exists only between onCreateView and onDestroyView, and
 * the callback only while the fragment is attached.
 */
package app.wireguard.feedback

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.ui.binding.RatingStarsDialogBinding
import logging.Logger
import extensions.enable

class RatingStarsFragment : DialogFragment() {
    interface Callback {
        fun onRatingContinue()
        fun onRatingClosed()
    }

    private var callback: Callback? = null
    private val viewModel: RatingStarsViewModel by activityViewModels()
    private var _binding: RatingStarsDialogBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement Callback get no notifications, but the dialog still works.
        if (context is Callback) {
            this.callback = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RatingStarsDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    companion object {
        fun newInstance() : RatingStarsFragment {
            return RatingStarsFragment()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindStarClicks()
        observeStarCount()

        binding.continueButton.setOnClickListener(this::onContinueClicked)
        binding.closeButton.setOnClickListener(this::onCloseClicked)
    }

    private fun observeStarCount() {
        // Using viewLifecycleOwner stops updates once the view is destroyed. LiveData also
        // delivers the current count at once, so a count already held in the shared view model
        // shows as soon as the view starts.
        viewModel.starCount.observe(viewLifecycleOwner, this::onStarCountChanged)
    }

    private fun onStarCountChanged(count: Int) {
        showStars(count)
        if (count > 0) {
            // The button is never disabled here, so once enabled it stays enabled for this view.
            binding.continueButton.enable()
        }
    }

    private fun onContinueClicked(view: View) {
        callback?.onRatingContinue()
    }

    private fun onCloseClicked(view: View) {
        // Closing both dismisses the dialog and reports onRatingClosed. A cancel by back press or
        // outside tap reports the same through onCancel.
        dismiss()
        callback?.onRatingClosed()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onRatingClosed()
    }

    private fun bindStarClicks() {
        binding.linearLayoutStars.children.forEachIndexed { index, view ->
            view.setOnClickListener { v -> onStarClicked(index, v) }
        }
    }

    private fun onStarClicked(index: Int, view: View) {
        // Child positions are zero-based, so tapping the third star (index 2) stores 3.
        val starCount = index + 1
        viewModel.setStarCount(starCount)
        Logger.instance.log("clickOnStar($index) setStar($starCount)")
    }

    private fun showStars(count: Int) {
        binding.linearLayoutStars.children.forEachIndexed { index, view ->
            view.setSelected(count >= index + 1)
        }
    }
}

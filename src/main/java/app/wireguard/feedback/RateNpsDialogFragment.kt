/*
 * Shows a bottom sheet asking for a score from one of ten views, with title and description from
 * the activity-scoped RateReviewNpsViewModel. A host context that implements Listener is kept from
 * attach to detach and told when the sheet is shown or cancelled. That listener is also passed to
 * the view model, together with the score views, which the view model wires for clicks. The view
 * bindings exist only between onCreateView and onDestroyView.
 */
package app.wireguard.feedback

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.ui.binding.RatingBinding
import app.ui.binding.ScoreBoardBinding
import com.renrino.avvpn.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RateNpsDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun create(): RateNpsDialogFragment {
            return RateNpsDialogFragment()
        }
    }

    interface Listener {
        fun onRatingShown()
        fun onRatingSelected(value: Int)
        fun onRatingCancelled()
    }

    /**
     * These nullable backing fields are cleared in onDestroyView, and the non-null getters below
     * throw if read outside the view's lifetime.
     */
    private var _binding: RatingBinding? = null
    private var _ratingBinding: ScoreBoardBinding? = null
    private val binding: RatingBinding
        get() = _binding!!
    private val ratingBinding: ScoreBoardBinding
        get() = _ratingBinding!!

    private var listener: Listener? = null
    private val viewModel: RateReviewNpsViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements Listener receives callbacks; otherwise listener stays null
        // and the calls in this fragment are skipped.
        if (context is Listener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        _binding = RatingBinding.inflate(inflater, container, false)
        _ratingBinding = binding.ratingScore
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        _ratingBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = viewModel.getConfig().ratingConfig
        binding.title.text = config.title
        binding.description.text = config.description
        // This runs on every view creation, so a recreated view reports the sheet as shown again.
        listener?.onRatingShown()
        populateScores()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onRatingCancelled()
    }

    private fun populateScores() {
        val scores: ArrayList<TextView> = ArrayList()
        scores.add(ratingBinding.scoreText1)
        scores.add(ratingBinding.scoreText2)
        scores.add(ratingBinding.scoreText3)
        scores.add(ratingBinding.scoreText4)
        scores.add(ratingBinding.scoreText5)
        scores.add(ratingBinding.scoreText6)
        scores.add(ratingBinding.scoreText7)
        scores.add(ratingBinding.scoreText8)
        scores.add(ratingBinding.scoreText9)
        scores.add(ratingBinding.scoreText10)
        // Index 0 maps to score 1, so scoreText10 at index 9 is registered as 10.
        for (index in 0 until scores.size) {
            viewModel.registerRatingView(scores[index], index + 1)
        }
        viewModel.bindRatingClicks(binding.ratingScore.root.context, ratingBinding, listener)
    }
}

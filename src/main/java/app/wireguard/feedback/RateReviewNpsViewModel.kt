/*
 * Drives the score-board and reason-picker steps of an NPS feedback flow from one shared view
 * model. A config given to setConfig supplies score categories and reasons. selectCategory then
 * picks the category for a score and keeps its title and sorted reasons, which getTitle,
 * allReviewReasons and getReasonSelectionMap read, so setConfig and selectCategory must run before
 * those. Rating tiles are registered against their scores, and bindRatingClicks then wires them so
 * a tap recolors the chosen tile and arms the submit card. Chosen reasons live in a LiveData set
 * that addReason and removeReason edit in place.
 */
package app.wireguard.feedback

import activity.BiMap
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.binding.ScoreBoardBinding
import com.renrino.avvpn.R
import com.renrino.avvpn.ServerEntry
import com.renrino.experiment.data.NpsConfig
import com.renrino.experiment.data.NpsReason

class RateReviewNpsViewModel : ViewModel() {
    /**
     * Sorts reasons ascending by their order value, so a reason with order 1 comes before one with
     * order 5.
     */
    class ReasonOrderComparator : Comparator<NpsReason> {
        override fun compare(a: NpsReason, b: NpsReason): Int =
            compareValues(a.order, b.order)
    }

    private lateinit var mutableConfig: NpsConfig
    /**
     * Score that the review screen passes to selectCategory; it is a plain field, kept apart from
     * selectedRating, which tile taps set.
     */
    var rating: Int = 10

    private lateinit var _title: String
    private lateinit var mutableFeedback: String
    private lateinit var _allReviewReasons: List<NpsReason>

    val allReviewReasons: List<NpsReason>
        get() = _allReviewReasons

    fun selectCategory(rating: Int) {
        val reasonsConfig = mutableConfig.reasonsConfig
        // first throws NoSuchElementException when no category's inclusive range holds the score.
        // With ranges 0..6 and 7..10, a score of 7 picks the second. Overlapping ranges resolve to
        // the earlier category in the list.
        val category = reasonsConfig.categories.first { rating in it.minRating..it.maxRating }
        _title = category.title
        // Only reasons carrying the matched category's id are kept, ordered by
        // ReasonOrderComparator; this replaces the previous list rather than adding to it.
        _allReviewReasons = reasonsConfig.reasons
            .filter { it.categoryId == category.id }
            .sortedWith(ReasonOrderComparator())
    }

    /**
     * Starts as an empty set, so its value is non-null unless null is set elsewhere; the same set
     * instance is mutated and then set again.
     */
    private val selectedReasons: MutableLiveData<MutableSet<NpsReason>> by lazy {
        MutableLiveData<MutableSet<NpsReason>>(mutableSetOf())
    }

    /**
     * Score of the highlighted tile, or null when none is chosen or its tile has detached.
     */
    private var selectedRating: Int? = null

    /**
     * Links each registered tile to its score: get looks up a score by tile and reverseGet looks
     * up a tile by score.
     */
    private val ratingViews = BiMap<TextView, Int>()

    fun getConfig() = mutableConfig

    fun setConfig(newConfig: NpsConfig) {
        this.mutableConfig = newConfig
    }

    fun getTitle() = _title

    fun getFeedbackText() = mutableFeedback

    fun setFeedbackText(message: String) { mutableFeedback = message }

    fun getSelectedReasonsLive(): LiveData<out Set<NpsReason>> {
        return selectedReasons
    }

    /**
     * Pairs every reason of the current category with whether it is in the selected set; every
     * reason maps to false when the set is null.
     */
    fun getReasonSelectionMap(): Map<NpsReason, Boolean> {
        val selected = selectedReasons.value
        return if (selected != null) {
            allReviewReasons.associateWith { selected.contains(it) }
        } else {
            allReviewReasons.associateWith { false }
        }
    }

    fun bindRatingClicks(
        context: Context,
        ratingBinding: ScoreBoardBinding,
        ratingListener: RateNpsDialogFragment.Listener?,
    ) {
        val ratingOnClickListener = createRatingClickListener(context, ratingBinding, ratingListener)
        // Only tiles registered before this call get the listener; a tile registered later has
        // none until this runs again.
        for ((ratingView, _) in ratingViews.entries) {
            ratingView.setOnClickListener(ratingOnClickListener)
        }
    }

    fun addReason(review: NpsReason) {
        val selected = selectedReasons.value
        if (selected != null && !selected.contains(review)) {
            // The set is changed in place and then set again on the LiveData so observers are
            // notified; setValue must be called on the main thread.
            selected.add(review)
            selectedReasons.setValue(selected)
        }
    }

    fun isReasonSelected(review: NpsReason): Boolean {
        val selected = selectedReasons.value ?: return false // Return false if null
        return selected.contains(review)
    }

    fun removeReason(review: NpsReason) {
        val selected = selectedReasons.value
        if (selected != null && selected.contains(review)) {
            // As in addReason, the same set is edited and then set again so observers see the
            // removal.
            selected.remove(review)
            selectedReasons.setValue(selected)
        }
    }

    fun registerRatingView(
        view: TextView,
        rating: Int,
    ) {
        ratingViews.add(view, rating)
        // The tile is added at once, removed on detach and added back on reattach if it is
        // missing, so the map follows the tiles currently in a window.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (ratingViews.get(view) == null) ratingViews.add(view, rating)
            }

            override fun onViewDetachedFromWindow(v: View) {
                unregisterRatingView(view)
            }
        })
    }

    private fun unregisterRatingView(view: TextView) {
        // Clears the selection when the leaving tile holds the chosen score, so a later tap is not
        // compared against a tile that is gone.
        if (ratingViews.get(view) == selectedRating) selectedRating = null
        ratingViews.remove(view)
    }

    private fun createRatingClickListener(
        context: Context,
        binding: ScoreBoardBinding,
        ratingListener: RateNpsDialogFragment.Listener?
    ): View.OnClickListener {
        return View.OnClickListener { v ->
            // Handle rating tile clicks
            highlightSelectedRating(binding, context, ratingListener, v)
        }
    }

    private fun highlightSelectedRating(
        binding: ScoreBoardBinding,
        context: Context,
        ratingListener: RateNpsDialogFragment.Listener?,
        v: View
    ) {
        val clickedRating = ratingViews.get(v)
        // Taps on an unregistered tile, or on the score already chosen, do nothing.
        if (clickedRating != null && selectedRating != clickedRating) {
            if (selectedRating != null) {
                // Example: with 3 chosen and a tap on the tile for 8, the tile for 3 goes back to
                // accent text on the secondary background, the tile for 8 gets button text on the
                // accent background, and 8 becomes selectedRating.
                val oldSelectedView = ratingViews.reverseGet(selectedRating!!)
                if (oldSelectedView != null) {
                    oldSelectedView.setTextColor(ContextCompat.getColor(context, R.color.accent_primary))
                    oldSelectedView.setBackgroundColor(ContextCompat.getColor(context, R.color.background_secondary))
                }
            }
            val newSelectedView = ratingViews.reverseGet(clickedRating)
            if (newSelectedView != null) {
                newSelectedView.setTextColor(ContextCompat.getColor(context, R.color.text_button))
                newSelectedView.setBackgroundColor(ContextCompat.getColor(context, R.color.accent_primary))
            }
            selectedRating = clickedRating
            binding.submitCard.isClickable = true
            // Each new choice replaces the submit listener, so a submit reports the score chosen
            // last.
            binding.submitCard.setOnClickListener { v -> notifyRatingListener(ratingListener, clickedRating, v) }
            binding.submitText.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        }
    }

    private fun notifyRatingListener(
        ratingListener: RateNpsDialogFragment.Listener?,
        clickedRating: Int,
        it: View
    ) {
        ratingListener?.onRatingSelected(clickedRating)
    }

    fun createPrevServerState(prevActiveServer: String): ServerEntry {
        // Wraps the given server string in a new ServerEntry.
        return ServerEntry(prevActiveServer)
    }
}

/*
 * Lists review reasons as tappable text items whose colors show whether each is chosen. Binding
 * asks the isSelected lambda for the item's current state. A tap reports the item to the listener
 * and flips the holder's local flag to repaint at once, which keeps the display right only while
 * the listener toggles the selection the same way.
 */
package app.wireguard.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextOnlyBinding
import com.renrino.avvpn.R
import model.ReasonSelection

class ReviewAdapter (
        private val reviewList: List<ReasonSelection>,
        private val listener: ReviewSelectListener,
        private val isSelected: (ReasonSelection) -> Boolean): RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {

    /**
     * selected mirrors the view model's state of the item currently bound to this view holder.
     */
    class ReviewViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val binding: TextOnlyBinding = TextOnlyBinding.bind(view)
        var selected: Boolean = false
    }

    interface ReviewSelectListener {
        fun onReviewSelected(review: ReasonSelection)
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        val review = reviewList[position]
        holder.binding.textView.text = review.title
        // State is read fresh on each bind, so a recycled holder does not keep the flag of the
        // item it showed before.
        holder.selected = isSelected(review)
        bindReviewState(holder)
        // The click listener is replaced on every bind so that it refers to the item now in this
        // holder.
        holder.binding.textView.setOnClickListener { v ->
            onReviewClicked(review, holder, v)
        }
    }

    private fun onReviewClicked(
        review: ReasonSelection,
        holder: ReviewViewHolder,
        v: View
    ) {
        listener.onReviewSelected(review)
        // The flag is flipped locally instead of calling isSelected again, so the colors change
        // without rebinding the item.
        holder.selected = !holder.selected
        bindReviewState(holder)
    }

    private fun bindReviewState(holder: ReviewViewHolder) {
        val selected = holder.selected
        // Chosen items use button text on the accent color; the rest use tertiary text on the
        // secondary background.
        val textColorId = if (selected) R.color.text_button else R.color.text_tertiary
        val backgroundColorId = if (selected) R.color.accent_primary else R.color.background_secondary
        holder.binding.textView.setTextColor(ContextCompat.getColor(holder.binding.textView.context, textColorId))
        holder.binding.textView.setBackgroundColor(ContextCompat.getColor(holder.binding.textView.context, backgroundColorId))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_review, parent, false)
        return ReviewViewHolder(view)
    }

    override fun getItemCount() = reviewList.size
}

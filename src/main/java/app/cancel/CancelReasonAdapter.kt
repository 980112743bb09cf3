/*
 * Lists cancellation reasons as single-choice radio rows and calls the listener each time a
 * different reason is picked. The selection is kept as an index, and rows are redrawn by rebinding
 * them.
 */
package app.cancel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.ReasonSelectionListener
import app.ui.binding.RadioOptionBinding
import com.renrino.avvpn.R

internal class CancelReasonAdapter(
    reasonList: Array<String>,
    private val listener: ReasonSelectionListener<String>
) : RecyclerView.Adapter<CancelReasonAdapter.ReasonViewHolder>() {
    private val reasons = reasonList
    /**
     * Null until the first tap; onBindViewHolder checks only the row whose position equals it.
     */
    private var selectedIndex: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        return ReasonViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cancel_sub_reason, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        val title = reasons[position]
        holder.binding.text.text = title
        holder.binding.radioButton.isChecked = (position == selectedIndex)
        // The row and the radio button both route to selectReason, so tapping either one checks
        // the row.
        holder.binding.root.setOnClickListener { selectReason(position) }
        holder.binding.radioButton.setOnClickListener { selectReason(position) }
    }

    private fun selectReason(adapterPosition: Int) {
        // Compares reason text rather than positions, with the empty string used when nothing is
        // selected; tapping the checked row returns early. For example, with row 1 checked and row
        // 3 tapped, row 1 is marked changed, selectedIndex becomes 3, row 3 is marked changed, and
        // the listener receives reasons[3].
        val previousSelection = selectedIndex?.let { reasons[it] } ?: ""
        val selectedReason = reasons[adapterPosition]
        if (selectedReason == previousSelection) return
        selectedIndex?.let { notifyItemChanged(it) }
        selectedIndex = adapterPosition
        notifyItemChanged(adapterPosition)
        listener.accept(selectedReason)
    }

    override fun getItemCount() = reasons.size

    internal class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = RadioOptionBinding.bind(itemView)
    }
}

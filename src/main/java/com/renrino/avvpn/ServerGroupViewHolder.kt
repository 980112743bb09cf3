/*
 * Draws one server group row and reports clicks to a ServerGroupListener with the item bound last.
 * The caller must set first and last before bind, because bind reads them to choose the rounded
 * background and whether the divider shows. On TV the click goes to the optional whole-row button;
 * elsewhere it goes to the row layout.
 */
package com.renrino.avvpn

import android.view.View
import androidx.core.content.ContextCompat
import activity.isHighPriority
import app.dialog.AppUtils
import app.ui.binding.ServerGroupItemBinding
import app.view.ViewUtils

class ServerGroupViewHolder(
    private val binding: ServerGroupItemBinding,
    listener: ServerGroupListener
) : ItemViewHolder(binding.root) {

    private var first = false
    private var last = false

    init {
        if (AppUtils.isTv()) {
            // wholeRowButton is nullable, so a TV layout without it gives the row no click
            // listener at all.
            binding.wholeRowButton?.setOnClickListener { onDetailClicked(listener, this, it) }
        } else
            binding.rowLayout.setOnClickListener { onRowClicked(listener, this, it) }
    }

    override fun bind(item: ListItem) {
        serverGroupItem = item as ServerGroupSelection
        val group = serverGroupItem.server
        val cxt = binding.root.context
        // Round the corners according to the row's position in its group
        val rowBg = when {
            // Example: a group with a single row is both first and last and gets all corners
            // rounded, while a middle row gets the plain rectangle.
            first && last -> R.drawable.primary_ui_rounded_20dp
            first -> R.drawable.primary_ui_rounded_top_20dp
            last -> R.drawable.primary_ui_rounded_bottom_20dp
            else -> R.drawable.primary_ui_rect
        }
        binding.rowLayout.background = ContextCompat.getDrawable(cxt, rowBg)
        binding.rowLayout.backgroundTintList = ContextCompat.getColorStateList(cxt, R.color.background_secondary)

        // Automatic selection entry gets fixed texts and flag
        if (group.country == "auto" && group.region == "auto") {
            binding.countryRegion.setText(R.string.auto_select)
            binding.description.setText(R.string.optimal_location)
            binding.flag.setImageResource(R.drawable.ic_auto_select_flag_24dp)
            binding.selectedIndicator?.let { ViewUtils.setVisible(it, serverGroupItem.checked) }
            binding.divider?.let { ViewUtils.hide(it) }
            return
        }
        binding.countryRegion.text = AppUtils.formatCountryName(group.country, group.region)
        var description =
            cxt.resources.getString(if (group.isHighPriority) R.string.premium else R.string.basic)
        // Adds a space before the first characteristic and a comma and space before each later
        // one: the premium label with characteristics A and B gives "label A, B", and no
        // characteristics leaves the label alone.
        for ((i, characteristic) in group.characteristics.characteristic.withIndex()) {
            description += if (i == 0) " " else ", "
            description += characteristic.characteristicDescription
        }
        binding.description.text = description
        binding.flag.setImageResource(AppUtils.getFlagResourceId(cxt, group.country, group.region))
        binding.selectedIndicator?.let { ViewUtils.setVisible(it, serverGroupItem.checked) }
        // The checked row takes focus on bind, so a rebind moves focus to the current selection.
        if (serverGroupItem.checked) binding.rowLayout.requestFocus()
        binding.divider?.let { ViewUtils.setVisible(it, !last) }
    }

    private fun onDetailClicked(listener: ServerGroupListener, holder: ServerGroupViewHolder, view: View) {
        listener.onServerGroupSelected(holder.serverGroupItem)
    }

    private fun onRowClicked(listener: ServerGroupListener, holder: ServerGroupViewHolder, view: View) {
        listener.onServerGroupSelected(holder.serverGroupItem)
    }

    fun setFirst(first: Boolean) {
        this.first = first
    }

    fun setLast(last: Boolean) {
        this.last = last
    }

    /**
     * Set by bind; a click before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var serverGroupItem: ServerGroupSelection
}

/*
 * Fills one shortcut row with the item's icon and title resources, and on a tap of its button
 * passes the item to the listener; with a null listener the tap does nothing.
 */
package com.renrino.avvpn

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog.HomeShortcut
import app.ui.binding.CrossPromoItemBinding
import listeners.ItemClickListener

class IconItemViewHolder(private val binding: CrossPromoItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: HomeShortcut, listener: ItemClickListener<HomeShortcut>?) {
        binding.icon.setImageResource(item.iconRes)
        binding.title.setText(item.nameRes)
        binding.crossPromoButton.setOnClickListener {onItemClicked(listener, item, it)}
    }

    private fun onItemClicked(listener: ItemClickListener<HomeShortcut>?, item: HomeShortcut, view: View) {
        listener?.accept(item)
    }
}

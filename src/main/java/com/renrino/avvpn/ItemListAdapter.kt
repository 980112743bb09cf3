/*
 * Shows a list of HomeShortcut items, inflating one holder per row and binding each with the
 * shared click listener. items can be replaced, but rows redraw only after refresh, which rebinds
 * all of them.
 */
package com.renrino.avvpn

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.HomeShortcut
import app.ui.binding.CrossPromoItemBinding
import listeners.ItemClickListener

class ItemListAdapter(data: List<HomeShortcut>, private val listener: ItemClickListener<HomeShortcut>?) :
    RecyclerView.Adapter<IconItemViewHolder>() {

    var items = data

    override fun onBindViewHolder(holder: IconItemViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconItemViewHolder {
        return IconItemViewHolder(CrossPromoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = items.size

    fun refresh() = notifyDataSetChanged()
}

/*
 * Base for server list holders; bind receives a ListItem that each subclass casts to its own type.
 */
package com.renrino.avvpn

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: ListItem)
}

/*
 * Shows a group title by casting the item to TitleItem and copying its text; binding any other
 * ListItem throws ClassCastException.
 */
package com.renrino.avvpn

import app.ui.binding.TitleServerGroupBinding

/**
 * ViewHolder for server group titles
 */
class TitleViewHolder(
    private val binding: TitleServerGroupBinding
) : ItemViewHolder(binding.root) {

    override fun bind(item: ListItem) {
        val title = item as TitleItem
        binding.title.text = title.title
    }
}

/*
 * Shows title rows and selectable server-group rows from a fixed array. On creation it checks the
 * group that matches the stored preferred country, region and characteristics, reading empty
 * preferences as "auto", "auto" and "0". selectServer moves the check and indexOfServer finds a
 * group's position, but neither calls a notify method, so the RecyclerView must be refreshed
 * separately. Binding tells each group row whether it starts or ends a run of group rows.
 */
package com.renrino.avvpn

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ServerGroupItemBinding
import app.ui.binding.TitleServerGroupBinding
import app.activity.VpnServerGroupsResponse.VpnServerGroup

class ServerListAdapter(
        private val servers: Array<ListItem>,
        private val listener: ServerGroupListener
) : RecyclerView.Adapter<ItemViewHolder>() {

    init {
        val characteristics = AppPreferences.preferredCharacteristics.ifEmpty { "0" }
        val country = AppPreferences.preferredCountry.ifEmpty { "auto" }
        val region = AppPreferences.preferredRegion.ifEmpty { "auto" }

        // Only the first matching group is checked; if none matches, nothing is checked.
        servers
                .firstOrNull { it is ServerGroupSelection && it.server.country == country && it.server.region == region && it.server.vpnServerGroupCharacteristics == characteristics }
                    ?.let { item -> (item as ServerGroupSelection).checked = true }

    }

    override fun getItemViewType(position: Int): Int {
        val type = if (servers[position] is ServerGroupSelection) ListItem.ViewType.LIST
                    else ListItem.ViewType.TITLE
        return type.value
    }

    /**
     * Returns the position of the first group whose country, region and characteristics all equal
     * the arguments, or -1 if there is none.
     */
    fun indexOfServer(country: String, region: String, characteristics: String): Int {
        servers.forEachIndexed { index, item ->
            if (item is ServerGroupSelection && item.server.country == country && item.server.region == region && item.server.vpnServerGroupCharacteristics == characteristics) {
                return index
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (holder is ServerGroupViewHolder) {
            // First is true only when a title row sits directly above; at position 0 it is false.
            holder.setFirst(position > 0 && getItemViewType(position - 1) != ListItem.ViewType.LIST.value)
            // Last means this is the final row or the next row is a title. For example, with
            // titles at 0 and 3 and groups at 1 and 2, row 1 gets first true and last false, and
            // row 2 gets first false and last true.
            holder.setLast(position == servers.size - 1 || (position < servers.size - 1 && getItemViewType(position + 1) != ListItem.ViewType.LIST.value))
        }

        holder.bind(servers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when(ListItem.ViewType.fromValue(viewType)) {
            ListItem.ViewType.TITLE -> {
                val binding = TitleServerGroupBinding.inflate(inflater, parent, false)
                TitleViewHolder(binding)
            }

            ListItem.ViewType.LIST -> {
                val binding = ServerGroupItemBinding.inflate(inflater, parent, false)
                ServerGroupViewHolder(binding, listener)
            }
        }
    }

    override fun getItemCount(): Int {
        return servers.size
    }

    /**
     * Unchecks every group, then checks the last one matching the given group's country, region
     * and characteristics; with no match, all groups stay unchecked.
     */
    fun selectServer(server: VpnServerGroup) {
        var serverItem: ServerGroupSelection? = null
        servers
                .filterIsInstance(ServerGroupSelection::class.java)
                .forEach { item ->
                    item.checked = false
                    if (item.server.country == server.country && item.server.region == server.region && item.server.vpnServerGroupCharacteristics == server.vpnServerGroupCharacteristics) {
                        serverItem = item
                    }
        }
        serverItem?.let { item -> item.checked = true }
    }
}

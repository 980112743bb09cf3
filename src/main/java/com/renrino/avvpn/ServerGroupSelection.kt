/*
 * Wraps a VPN server group as a selectable list item that carries a section type and a checked
 * flag.
 */
package com.renrino.avvpn

import app.activity.VpnServerGroupsResponse.VpnServerGroup
import app.core.XmlNode

class ServerGroupSelection(val server: VpnServerGroup): ListItem {

    enum class ServerGroupType(private val value: Int) {
        ALL(0),
        SPECIAL(1),
        RECOMMENDED(2),
        RECENT(3);

        companion object
    }
    var groupType: ServerGroupType = ServerGroupType.ALL

    companion object {
        /**
         * Builds a group from plain values by filling a new VPNServerGroup node, with
         * characteristics and priority always set to "0". For example, create("DE", serviceClass =
         * 2) gives country "DE", region "" and serviceClass "2".
         */
        fun create(serverCountry: String = "", serverRegion: String = "", serviceClass: Int = 0): ServerGroupSelection {
            val node = XmlNode("<VPNServerGroup></VPNServerGroup>").also {
                it.putString("country", serverCountry)
                it.putString("region", serverRegion)
                it.putString("characteristics", "0")
                it.putString("priority", "0")
                it.putString("serviceClass", serviceClass.toString())
            }
            val vpnServerGroup = VpnServerGroup(node)
            return ServerGroupSelection(vpnServerGroup)
        }

    }
    var checked: Boolean = false
}

/*
 * Keeps an ordered list of recently used server keys, newest last, capped at capacity and saved to
 * AppPreferences after each change. For non-premium users the stored list is cleared on
 * construction and addServer does nothing.
 */
package activity

import app.activity.VpnServerGroupsResponse.VpnServerGroup
import com.renrino.avvpn.AppPreferences

class ServerHistory(private val capacity: Int, private val isPremium: Boolean) {
    private var servers: MutableList<String> = mutableListOf()

    init {
        if (!isPremium) {
            AppPreferences.clearRecentServers()
        }
        val history = AppPreferences.recentServers
        servers = history.takeLast(capacity).toMutableList()
    }

    fun addServer(server: VpnServerGroup) {
        if (!isPremium) return

        // Country and characteristics are joined with "##". Removing the key and adding it again
        // moves a repeat to the end. Example, capacity 3: [A,B,C] plus A gives [B,C,A]; plus D
        // gives [B,C,A,D], then B is dropped.
        val key = "${server.country}##${server.vpnServerGroupCharacteristics}"
        servers.remove(key)
        servers.add(key)

        if (servers.size > capacity) {
            servers.removeFirst()
        }

        AppPreferences.saveRecentServers(servers)
    }


    /**
     * Returns a copy, so callers cannot change the internal list.
     */
    fun getServers(): List<String> = servers.toList()
}

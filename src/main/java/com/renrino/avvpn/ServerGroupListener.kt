/*
 * Callback that server group rows call with the selection they are bound to.
 */
package com.renrino.avvpn

interface ServerGroupListener {
    fun onServerGroupSelected(item: ServerGroupSelection)
}

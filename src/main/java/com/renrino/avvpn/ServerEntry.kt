/*
 * Holds a server's ip, name and code; toString joins them with "|" and the String constructor
 * parses that back, keeping defaults unless there are exactly three parts.
 */
package com.renrino.avvpn

class ServerEntry() {

    var ip: String = "0.0.0.0"
    var name: String = ""
    var code: String = ""

    constructor(restore: String) : this() {
        val data = restore.split("|")
        if (data.size == 3) {
            ip = data[0]
            name = data[1]
            code = data[2]
        }
    }

    override fun toString(): String {
        return "$ip|$name|$code"
    }
}

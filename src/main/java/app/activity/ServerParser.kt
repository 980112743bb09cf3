/*
 * Turns the locations reply into a list of Location records, one per child element in document
 * order, each holding six string attributes. The list is built once in the constructor, and
 * entries returns that same list.
 */
package app.activity

import app.core.XmlNode

/**
 * VPN server locations, one per child element of the locations response, with their map
 * coordinates. Every value is kept as the attribute's text, "" when missing.
 */
class ServerParser(response: XmlNode) {
    val locations: List<Location> = response.map { Location(it) }

    // The map sheet's name for the same list.
    val entries: List<Location>
        get() = locations

    class Location(node: XmlNode) {
        val name = node.getString("name", "")
        val code = node.getString("code", "")
        val country = node.getString("country", "")
        val region = node.getString("region", "")
        val latitude = node.getString("latitude", "")
        val longitude = node.getString("longitude", "")
    }
}

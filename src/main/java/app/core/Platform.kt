/*
 * Maps stored platform strings to constants. Unlike EventType, fromValue returns null for an
 * unmatched string, e.g. "android".
 */
package app.core

enum class Platform(private val value: String) {
    NONE(""),
    GOOGLE("google"),
    WEB("web"),
    IOS("ios");

    companion object Lookup {
        private val platformByValue: Map<String, Platform> = Platform.values().associateBy { it.value }
        fun fromValue(value: String): Platform? { return platformByValue[value] }
    }
}

/*
 * Push message kinds, each exposing its name string publicly.
 */
package app.core

enum class PushType(val pushName: String) {
    PING("Ping"),
    DISCONNECT("Disconnect"),

    RESPONSE("Response")
}

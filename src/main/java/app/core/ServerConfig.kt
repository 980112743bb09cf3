/*
 * Picks the environment's URLs and lets one system property redirect them for local testing. Every
 * getter goes through local, so the property is read on each call.
 */
package app.core

/**
 * The server URLs of each environment; urls is the production one. The system property
 * "avvpn.localServer" points every backend URL at this machine: its value is the HTTP base and the
 * push socket base, such as "http://127.0.0.1:8031 ws://127.0.0.1:8033".
 */
class ServerConfig(
    val production: ServerEndpoints,
    val staging: ServerEndpoints,
    val development: ServerEndpoints
) {
    class ServerEndpoints(private val apiServerUrl: String, private val socketServerUrl: String) {
        fun getHttpUrl(): String = local(apiServerUrl)
        fun getSocketUrl(): String = local(socketServerUrl)
    }

    val urls: ServerEndpoints get() = production

    companion object {
        /** Returns url with its scheme, host and port replaced by the local server's, if one is set. */
        @JvmStatic
        fun local(url: String): String {
            val servers = System.getProperty("avvpn.localServer")?.split(' ') ?: return url
            // Keeps the path after the host: a url whose part after "://" is "host/v1/call" yields
            // "/v1/call", and one with no slash there yields "".
            val rest = url.substringAfter("://").let { r -> if (r.contains('/')) "/" + r.substringAfter('/') else "" }
            // Only ws and wss urls take the last entry; with a single entry both kinds use it.
            val base = if (url.startsWith("ws")) servers.last() else servers.first()
            return base.trimEnd('/') + rest
        }
    }
}

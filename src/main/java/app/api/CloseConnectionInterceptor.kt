/*
 * Adds a Connection: close header to requests for one configured host. The host is mutable, so
 * ApiProvider can change it on a client that is already live.
 */
package app.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds a "Connection: close" header to requests whose host matches the configured host.
 */
class CloseConnectionInterceptor(hostToSendConnectionCloseHeader: String) : Interceptor {
    private var closeConnectionHost: String = hostToSendConnectionCloseHeader

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // An empty host turns the header off. Only the host name is compared, without regard to
        // case, so the scheme and port play no part.
        return if (closeConnectionHost.isNotEmpty() && original.url.host.equals(closeConnectionHost, ignoreCase = true)) {
            val newRequest = original.newBuilder()
                .header("Connection", "close")
                .build()

            chain.proceed(newRequest)
        } else {
            chain.proceed(original)
        }
    }

    fun updateCloseConnectionHost(hostToSendConnectionCloseHeader: String) {
        closeConnectionHost = hostToSendConnectionCloseHeader
    }
}

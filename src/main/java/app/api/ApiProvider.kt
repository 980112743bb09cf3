/*
 * Holds one shared OkHttpClient, rate limiter and server URLs, and builds each API object lazily
 * from them. The client is created when the object first loads, but baseUrl is lateinit, so
 * initialize must run before any API property or requireBaseUrl is read, or an
 * UninitializedPropertyAccessException is thrown. initialize picks each URL from the primary
 * config, using the fallback only when the primary string is empty. It then pushes the base URL
 * into every API object and sets the close-connection host on the client's interceptor.
 */
package app.api

import app.core.AppSource
import app.core.BaseApplication
import app.core.ServerConfig
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

object ApiProvider {
    private lateinit var baseUrl: HttpUrl
    lateinit var socketUrl: String
        private set

    /**
     * createClient reads BaseApplication.getInstance().cacheDir, so the application instance must
     * exist before ApiProvider is first touched.
     */
    var client: OkHttpClient = createClient()
        private set

    val limiter = RateLimiter()

    val logLevel: AppSource = AppSource.NONE

    /**
     * Each lazy property is built on first read with the current client, baseUrl and limiter.
     */
    val userApi by lazy {
        UserApi2(client, baseUrl, limiter)
    }

    val callTagApi by lazy {
        CallTagApi(client, baseUrl, limiter)
    }

    val endpointApi by lazy {
        EndpointApi(client, baseUrl, limiter)
    }

    val settingsApi by lazy {
        SettingsApi(client, baseUrl, limiter)
    }

    val contactApi by lazy {
        ContactApi(client, baseUrl, limiter)
    }

    val historyApi by lazy {
        HistoryApi(client, baseUrl, limiter)
    }

    val messageApi by lazy {
        PurchaseApi(client, baseUrl, limiter)
    }

    val paymentApi by lazy {
        RewardsApi(client, baseUrl, limiter)
    }

    val reportApi by lazy {
        UserApi2(client, baseUrl, limiter)
    }

    @JvmStatic
    val profileApi by lazy {
        ProfileApi(client, baseUrl, limiter)
    }

    private fun buildBaseUrl(
        serverUrlConfig: ServerConfig,
        fallbackUrlConfig: ServerConfig
    ): HttpUrl {
        // When both configs give an empty string, toHttpUrl throws IllegalArgumentException, as it
        // does for any string that is not a valid http or https URL.
        var url = serverUrlConfig.urls.getHttpUrl()

        if (url.isEmpty()) {
            url = fallbackUrlConfig.urls.getHttpUrl()
        }

        return url.toHttpUrl()
    }

    private fun buildSocketUrl(
        serverUrlConfig: ServerConfig,
        fallbackUrlConfig: ServerConfig
    ): String {
        var url = serverUrlConfig.urls.getSocketUrl()

        if (url.isEmpty()) {
            url = fallbackUrlConfig.urls.getSocketUrl()
        }

        return url
    }

    private fun createClient(): OkHttpClient {
        val cacheFile = File(BaseApplication.getInstance().cacheDir, "http_cache")
        // 50 × 1024 × 1024 = 52,428,800 bytes of disk cache, kept in cacheDir/http_cache.
        val cache = Cache(cacheFile, 50L * 1024L * 1024L)

        // All four timeouts are 30 seconds, and callTimeout caps the whole call. With
        // retryOnConnectionFailure(false), OkHttp does not quietly retry a failed connection.
        return OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(CloseConnectionInterceptor(getConnectionCloseHost()))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()
    }

    private fun getConnectionCloseHost(): String = "backend.example"

    fun initialize(serverUrlConfig: ServerConfig, fallbackUrlConfig: ServerConfig) {
        baseUrl = buildBaseUrl(serverUrlConfig, fallbackUrlConfig)
        socketUrl = buildSocketUrl(serverUrlConfig, fallbackUrlConfig)

        // Each assignment forces that lazy property to be created, so all ten objects exist once
        // initialize returns. A later initialize call repoints the same instances.
        userApi.baseUrl = baseUrl
        callTagApi.baseUrl = baseUrl
        endpointApi.baseUrl = baseUrl
        settingsApi.baseUrl = baseUrl
        contactApi.baseUrl = baseUrl
        historyApi.baseUrl = baseUrl
        messageApi.baseUrl = baseUrl
        paymentApi.baseUrl = baseUrl
        profileApi.baseUrl = baseUrl
        reportApi.baseUrl = baseUrl

        val closeHost = getConnectionCloseHost()

        // The interceptor added in createClient is updated in place, so the client does not have
        // to be rebuilt.
        client.interceptors.forEach { interceptor ->
            if (interceptor is CloseConnectionInterceptor) {
                interceptor.updateCloseConnectionHost(closeHost)
            }
        }
    }

    @JvmStatic
    fun requireBaseUrl(): HttpUrl = baseUrl
}

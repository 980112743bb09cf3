/*
 * Holds the app's experiment objects behind one facade and tells waiting code when they exist.
 * initialize must run before the getters return anything but null. It reads the bundled
 * experiments resource through an ExperimentClient, builds each experiment, hands the NPS survey
 * settings to ReviewManager, then flushes the queued blocks and notifies observers. Until then,
 * whenReady queues blocks and observe only records the observer.
 */
package app.experiment

import activity.ReviewManager
import android.content.Context
import app.experiment.core.ExperimentClient
import app.experiment.core.ExperimentName
import com.renrino.avvpn.R
import com.renrino.experiment.data.NpsConfig
import com.squareup.moshi.Moshi
import config.ConfigObserver

// Other names of the facade and of the search experiment that some callers use.
typealias ExperimentManager = RemoteConfig
typealias ShortcutConfig = SearchFeatureExperiment

/**
 * The experiments the app reads, built from the experiment client's assignments by initialize.
 * whenReady blocks and observers run once they are built, or at once when they already are.
 */
object RemoteConfig {
    /**
     * Set once initialize has built everything and never reset, so later whenReady calls run at
     * once.
     */
    private var ready = false
    private val pending = mutableListOf<() -> Unit>()
    private val observers = mutableListOf<ConfigObserver>()

    @JvmField
    var wireguardExperiment: WireguardExperiment? = null

    @JvmField
    var remoteSubscriptionScreenExperiment: RemoteSubscriptionScreenExperiment? = null

    private var remoteMessage: RemoteMessageExperiment? = null
    private var tapToConnect: TapToConnectExperiment? = null

    val featureFlags = FeatureFlags()

    class FeatureFlags {
        var searchFeatureExperiment: SearchFeatureExperiment? = null
            internal set

        // Uses the same queue as RemoteConfig.whenReady, for callers holding only the flags.
        fun whenFetched(block: () -> Unit) = whenReady(block)
    }

    fun initialize(context: Context) {
        val client = ExperimentClient(context, R.raw.experiments)
        // The experiment's name says it: WireGuard is on unless assigned otherwise.
        wireguardExperiment = WireguardExperiment(client) { "wireguard_on" }
        remoteSubscriptionScreenExperiment = RemoteSubscriptionScreenExperiment(client)
        remoteMessage = RemoteMessageExperiment(client)
        tapToConnect = TapToConnectExperiment(client)
        featureFlags.searchFeatureExperiment = SearchFeatureExperiment(client)
        // The NPS survey: on or off, and its texts and reasons as the payload.
        client.variant(ExperimentName.NPS.name).let { nps ->
            ReviewManager.getOrCreate(context.applicationContext)?.setNpsConfig(nps?.value == "on",
                nps?.payload?.let { Moshi.Builder().build().adapter(NpsConfig::class.java).fromJson(it) })
        }
        ready = true
        // Copied and cleared first, so each queued block runs exactly once.
        pending.toList().also { pending.clear() }.forEach { it() }
        // Iterates a copy, so an observer may add or remove observers while being notified.
        observers.toList().forEach { it.onConfigReady() }
    }

    fun whenReady(block: () -> Unit) {
        // Before initialize the block is kept; afterwards it runs on the caller's thread.
        if (ready) block() else pending += block
    }

    fun observe(observer: ConfigObserver) {
        observers += observer
        // A late observer is told at once, so it never misses the ready event.
        if (ready) observer.onConfigReady()
    }

    fun removeObserver(observer: ConfigObserver) {
        observers -= observer
    }

    fun getWireguardExperiment(): WireguardExperiment? = wireguardExperiment

    fun getSubscriptionScreenConfig() = remoteSubscriptionScreenExperiment?.getConfig()

    fun getSearchShortcut(): ShortcutConfig? = featureFlags.searchFeatureExperiment

    fun remoteMessageExperiment(): RemoteMessageExperiment? = remoteMessage

    /** The remote message config also carries the lowest supported version. */
    fun forceUpdateExperiment(): RemoteMessageExperiment? = remoteMessage

    fun getTapToConnectExperiment(): TapToConnectExperiment? = tapToConnect
}

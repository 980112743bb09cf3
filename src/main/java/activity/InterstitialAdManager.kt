/*
 * Loads and shows full-screen interstitial ads through the Google Mobile Ads SDK, holding at most
 * one loaded ad at a time. The constructor initializes the SDK, sets a child-directed, G-rated
 * request configuration and starts the first load. loadAd uses isLoading so only one request runs
 * at a time, and failed loads schedule up to three delayed retries on the main thread. showAd
 * first enforces a 30-second gap since the last show, using a timestamp kept in AppPreferences. It
 * then either starts a fresh load when nothing is ready, or shows the cached ad with a listener
 * that clears the ad and reloads after it is dismissed or fails.
 */
package activity

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.renrino.avvpn.AppPreferences
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import logging.Logger

class InterstitialAdManager(private val appContext: Context) {
    companion object {}

    /**
     * Set by a successful load and cleared once the ad is dismissed or fails to show, which also
     * starts the next load.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Blocks a second concurrent InterstitialAd.load; both load callbacks reset it so a retry or
     * reload can begin.
     */
    private var isLoading = false
    /**
     * Counts failed loads since the last success or explicit reset, and scheduleRetry uses it to
     * cap retries.
     */
    private var retryCount = 0
    private var fullScreenCallback: FullScreenContentCallback? = null

    // Lazy main-thread handler
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Posted by scheduleRetry; it goes through loadAd, so the isLoading check still applies when
     * the retry fires.
     */
    private val retryRunnable by lazy {
        Runnable {
            Logger.info("retryLoadAdRunnable started")
            loadAd()
        }
    }

    private val adUnitId: String
        get() =  "ca-app-pub-0000000000000000/0000000000"

    /**
     * The request configuration is set before the first loadAd, so the first request already
     * carries the child-directed tag and the G rating.
     */
    init {
        MobileAds.initialize(appContext) {
            logInitComplete(this)
        }

        val requestConfiguration = MobileAds
            .getRequestConfiguration()
            .toBuilder()
            .setTagForChildDirectedTreatment(1)
            .setMaxAdContentRating("G")
            .build()
        MobileAds.setRequestConfiguration(requestConfiguration)

        loadAd()
    }

    /**
     * Inside the init lambda, this is the manager itself, so the logged hash tells which instance
     * finished initializing.
     */
    private fun logInitComplete(manager: InterstitialAdManager?) {
        Logger.info("onInitializationComplete::hash=${manager.hashCode()}")
    }

    /**
     * Example: if the ad was last shown at 100000 ms and now is 120000 ms, the difference of 20000
     * is under 30000, so the show is refused.
     */
    private fun isTooSoon(): Boolean {
        val lastShown: Long = AppPreferences.getAdLastShownTimestamp()
        val now: Long = System.currentTimeMillis()
        return (now - lastShown) < 30000L
    }

    /**
     * The post-increment compares the old value, so counts 0, 1 and 2 each post a retry 10 s later
     * (logged as 1, 2 and 3), and the fourth consecutive failure only logs.
     */
    private fun scheduleRetry() {
        if (retryCount++ < 3) {
            Logger.info("Ad failed to load, retry $retryCount!!")
            mainHandler.postDelayed(retryRunnable, 10000L)
        } else {
            Logger.info("max retries reached!")
        }
    }

    fun loadAd() {
        if (isLoading) return

        Logger.info("Load ad started")
        isLoading = true

        val request = AdRequest.Builder().build()

        InterstitialAd.load(
            appContext,
            adUnitId,
            request,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Logger.info("onAdFailedToLoad::error=$error")
                    isLoading = false
                    scheduleRetry()
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    Logger.info("Ad was loaded.")
                    isLoading = false
                    // A success resets retryCount so a later run of failures again gets the full
                    // three retries.
                    interstitialAd = ad
                    retryCount = 0
                }
            }
        )
    }

    fun showAd(callback: AdShowCallback?) {
        if (isTooSoon()) {
            Logger.info("attempt to show ad too soon")
            callback?.onAdFailedToShow(AdGateStatus.SHOW_TOO_SOON)
            return
        }

        val ad = interstitialAd
        if (ad == null) {
            Logger.info("The interstitial ad wasn't ready yet.")
            // Resetting retryCount gives this load a fresh set of retries, even after earlier
            // retries ran out.
            retryCount = 0
            loadAd()
            callback?.onAdFailedToShow(AdGateStatus.NOT_LOADED)
            return
        }

        ad.apply {
            // The listener is built on each show, so it reports to the callback passed on this
            // show.
            run {
                fullScreenCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        Logger.info("Ad dismissed fullscreen content.")
                        // Clearing the ad before loadAd keeps the dismissed ad from being shown
                        // again; loadAd does nothing if a load is already running.
                        interstitialAd = null
                        loadAd()
                        callback?.onAdDismissed()
                    }

                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                        Logger.error("Ad failed to show fullscreen content.")
                        interstitialAd = null
                        loadAd()
                        callback?.onAdFailedToShow(AdGateStatus.SDK_ERROR, error.message)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // The 30-second gap counts from when the ad actually appears, not from
                        // when showAd was called.
                        AppPreferences.saveAdLastShownTimestamp()
                        callback?.onAdShown()
                    }
                }
            }

            // The listener is attached before show so that every full-screen event reaches it.
            fullScreenContentCallback = fullScreenCallback
            // The constructor's context must be an Activity here, or the cast throws
            // ClassCastException.
            show(appContext as Activity)
        }
    }
}

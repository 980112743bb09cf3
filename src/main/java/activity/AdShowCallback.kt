package activity

/**
 * Callback to notify about interstitial lifecycle events.
 */
interface AdShowCallback {
    fun onAdShown()
    fun onAdDismissed()
    /**
     * errorMessage is set only for SDK errors; other reasons pass null.
     */
    fun onAdFailedToShow(reason: AdGateStatus, errorMessage: String? = null)
}

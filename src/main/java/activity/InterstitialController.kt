package activity

import android.content.Context
import com.renrino.avvpn.AppPreferences

/**
 * High-level facade to show interstitial ads with suppression only for HSC.
 */
class InterstitialController(context: Context) {
    private val manager = InterstitialAdManager(context)

    /**
     * High service class users are refused before the manager's cooldown and loaded checks.
     */
    fun show(callback: AdShowCallback? = null) {
        if (AppPreferences.isHighServiceClass()) {
            callback?.onAdFailedToShow(AdGateStatus.IS_PREMIUM_USER)
            return
        }
        manager.showAd(callback)
    }
}

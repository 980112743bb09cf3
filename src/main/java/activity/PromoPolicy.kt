/*
 * Decides when promotional screens appear, based on counters and timestamps kept in
 * AppPreferences. All four checks return false for a high service class. The startup and
 * after-connect checks also need the promo flag on the app component and a five-minute pause since
 * the last promo. Some checks change state: shouldShowOnLaunch bumps the button press count when
 * it declines, and shouldShowStartUp counts launches and resets that count when it returns true,
 * so each check should be called once per event.
 */
package activity

import app.core.ClientStorage
import app.dialog.AppUtils
import com.renrino.avvpn.AppPreferences
import logging.Logger

class PromoPolicy {
    companion object {
        private const val CONNECT_PROMO_THRESHOLD     = 2
        private const val CONNECT_PROMO_FREQUENCY     = 7
        private const val STARTUP_RETENTION_WINDOW_DAYS = 7
        private const val STARTUP_DAYS_MIN_NEW        = 5
        private const val STARTUP_DAYS_MAX_NEW        = 10
        /**
         * 5 × 60 × 1000 = 300000 ms.
         */
        private const val PROMO_PAUSE_DURATION_MS     = 5 * 60 * 1000L
        private const val UNLOCK_BUTTON_THRESHOLD     = 12
    }

    fun shouldShowOnLaunch(): Boolean {
        if (AppPreferences.isHighServiceClass()) return false

        val clicks = AppPreferences.vpnButtonPressCount
        // Example with free unlock off: a count of 13 returns true without incrementing, so later
        // calls keep returning true. A count of 12 becomes 13 and returns false.
        if (!AppPreferences.isUnlockFree && clicks > UNLOCK_BUTTON_THRESHOLD) return true

        AppPreferences.incrementVpnButtonPressCount()
        return false
    }

    fun shouldShowAfterConnect(): Boolean {
        val appComponent = AppUtils.getAppComponent()
        if (!appComponent.isPromoEnabled) return false
        if (AppPreferences.isHighServiceClass()) return false
        if (isRecentlyShown()) {
            Logger.debug("After connect promo skipped (too frequent)")
            return false
        }

        val connects = AppPreferences.vpnConnectCount
        // With frequency 7, connect counts of 7 and 14 pass and 8 does not; a count of 0 also
        // passes, because 0 % 7 is 0.
        return connects % CONNECT_PROMO_FREQUENCY == 0
    }

    fun shouldShowStartUp(): Boolean {
        val appComponent = AppUtils.getAppComponent()
        if (!appComponent.isPromoEnabled) return false
        if (AppPreferences.isHighServiceClass()) return false

        // The counter goes up before the checks below, so launches skipped for too few connects or
        // a recent promo still count.
        AppPreferences.incrementStartupCount()
        val connects = AppPreferences.vpnConnectCount
        if (connects < CONNECT_PROMO_THRESHOLD) {
            Logger.debug("Start up promo skipped (connect < $CONNECT_PROMO_THRESHOLD)")
            return false
        }
        if (isRecentlyShown()) {
            Logger.debug("Start up promo skipped (too frequent)")
            return false
        }

        // With no create date the result is false after the launch was counted. Example: 3 days
        // with an empty user name needs 10 launches, while 8 days, or any user name, needs 5.
        val days      = AppUtils.daysSince(AppPreferences.createDate ?: return false)
        val launches  = AppPreferences.startupCount
        val isNewUser = ClientStorage.getUserName().isEmpty()
        val daysOK    = if (days <= STARTUP_RETENTION_WINDOW_DAYS && isNewUser)
            launches >= STARTUP_DAYS_MAX_NEW
        else
            launches >= STARTUP_DAYS_MIN_NEW

        if (daysOK) {
            // The reset means the next startup promo needs the full launch count again.
            AppPreferences.resetStartupCount()
            return true
        }
        return false
    }
  fun shouldShowEveryThirdConnect(): Boolean {
    return if (AppPreferences.isHighServiceClass()) {
      false
    } else {
      // Closed counts of 3 and 6 pass; 0 is excluded explicitly, since 0 % 3 would otherwise pass.
      val closeCount = AppPreferences.sessionSummaryClosedCount.toInt()
      closeCount > 0 && closeCount % 3 == 0
    }
  }

    /**
     * Example: a promo shown 200000 ms ago is under the 300000 ms pause, so it counts as recently
     * shown.
     */
    private fun isRecentlyShown(): Boolean {
        val last = AppPreferences.promoLastShownTimestamp
        val now  = System.currentTimeMillis()
        return (now - last) < PROMO_PAUSE_DURATION_MS
    }
}

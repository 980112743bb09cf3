/*
 * Keeps the app's small persistent state in one private SharedPreferences file: usage counters,
 * one-time flags, timestamps, codes, the last tab and the recent and active servers. Remote popup
 * counts and timestamps get a separate key per message type. Setters write through an editor with
 * apply, so a following read sees the new value at once while the disk write happens later;
 * clearAll is the only one that uses commit. Counters are raised by reading the current value,
 * which defaults to 0, and writing it plus one. A second group of read-only values is not stored
 * here but taken from the VPNInfo child of ClientStorage's user info, falling back to 0, an empty
 * string or false when that node is missing.
 */
package com.renrino.avvpn

import android.content.Context
import android.content.SharedPreferences
import app.core.BaseApplication
import app.core.ClientStorage
import app.core.XmlNode
import app.experiment.RemoteMessageExperiment

// Another name of AppPreferences that some callers use.
typealias AppSetup = AppPreferences

/**
 * Read/write shared preferences for this app.
 */
object AppPreferences {
    // Preference keys
    private const val KEYCLIENTSTORAGE = "KEYCLIENTSTORAGE"
    /**
     * Used only as a prefix: the stored key is this text followed by the message type's value, so
     * each type keeps its own count; KEYREMOTEPOPUPLASTSHOWNTIMESTAMP works the same way for
     * timestamps.
     */
    private const val KEYREMOTEPOPUPSHOWNCOUNT = "KEYREMOTEPOPUPSHOWNCOUNT"
    private const val KEYCOUNTSESSIONSUMMARYCLOSED = "KEYCOUNTSESSIONSUMMARYCLOSED"
    private const val KEYSTARTUPCOUNT = "KEYSTARTUPCOUNT"
    private const val KEYVPNCONNECTCOUNT = "KEYVPNCONNECTCOUNT"
    private const val KEYVPNBUTTONPRESSCOUNT = "KEYVPNBUTTONPRESSCOUNT"
    private const val KEYRECENTSERVERS = "KEYRECENTSERVERS"
    private const val KEYACTIVESERVER = "KEYACTIVESERVER"
    private const val KEYHASREPORTEDDURATIONEXCEEDED = "KEYHASREPORTEDDURATIONEXCEEDED"
    private const val KEYHASREPORTEDUSAGEEXCEEDED = "KEYHASREPORTEDUSAGEEXCEEDED"
    private const val KEYHASSENTAPPSFLYERMAPPING = "KEYHASSENTAPPSFLYERMAPPING"
    private const val KEYVPNHIDEREDEEMDATA = "KEYVPNHIDEREDEEMDATA"
    private const val KEYLASTADSHOWNTIMESTAMP = "KEYLASTADSHOWNTIMESTAMP"
    private const val KEYPROMOLASTSHOWNTIMESTAMP = "KEYPROMOLASTSHOWNTIMESTAMP"
    private const val KEYLASTREGISTRATIONFAILEDTIME = "KEYLASTREGISTRATIONFAILEDTIME"
    private const val KEYLASTTAB = "KEYLASTTAB"
    private const val KEYVPNSTARTTIMESTAMP = "KEYVPNSTARTTIMESTAMP"
    private const val KEYLOCALESENT = "KEYLOCALESENT"
    private const val KEYREDEEMCODE = "KEYREDEEMCODE"
    private const val KEYVPNREDEEMDATAPROMOCODE = "KEYVPNREDEEMDATAPROMOCODE"
    private const val KEYREFERRALCODE = "KEYREFERRALCODE"
    private const val KEYREFERRALLINK = "KEYREFERRALLINK"
    private const val KEYREMOTEPOPUPLASTSHOWNTIMESTAMP = "KEYREMOTEPOPUPLASTSHOWNTIMESTAMP"
    private const val KEYUNLOCKFREE = "KEYUNLOCKFREE"

    /**
     * Return an instance of the shared preferences
     */
    private val prefs: SharedPreferences
        get() = BaseApplication.getInstance()
            .getSharedPreferences(KEYCLIENTSTORAGE, Context.MODE_PRIVATE)

    // Value get/set functions
    fun clearAll() {
        // Removes every key in this file, counters and flags included; commit writes synchronously
        // on the calling thread, unlike the apply used by the setters, and its boolean result is
        // not checked.
        prefs.edit().clear().commit()
    }

    fun incrementRemotePopupShownCount(variant: RemoteMessageExperiment.MessageType) {
        // The first call for a variant finds no key, reads 0 and stores 1.
        val shown = getRemotePopupShownCount(variant)
        val editor = prefs.edit()
        editor.putInt(KEYREMOTEPOPUPSHOWNCOUNT + variant.value, shown + 1)
        editor.apply()
    }

    fun incrementSessionSummaryClosedCount() {
        // Same read-then-write pattern as the other counters: the getter defaults to 0, so two
        // calls on a fresh file leave 2 stored.
        val times = sessionSummaryClosedCount
        val editor = prefs.edit()
        editor.putInt(KEYCOUNTSESSIONSUMMARYCLOSED, times + 1)
        editor.apply()
    }

    fun incrementStartupCount() {
        val startups = startupCount
        val editor = prefs.edit()
        editor.putInt(KEYSTARTUPCOUNT, startups + 1)
        editor.apply()
    }

    fun incrementVpnButtonPressCount() {
        val times = vpnButtonPressCount
        val editor = prefs.edit()
        editor.putInt(KEYVPNBUTTONPRESSCOUNT, times + 1)
        editor.apply()
    }

    fun incrementVpnConnectCount() {
        val connections = vpnConnectCount
        val editor = prefs.edit()
        editor.putInt(KEYVPNCONNECTCOUNT, connections + 1)
        editor.apply()
    }

    @JvmStatic
    fun isHighServiceClass(): Boolean {
        // Missing user info or VPNInfo counts as not high; a missing serviceClass falls back to
        // 10, which is not above 10, so only 11 or more returns true.
        val vpnInfo = vpnInfo ?: return false
        return vpnInfo.getInt("serviceClass", 10) > 10
    }

    fun clearRecentServers() {
        val editor = prefs.edit()
        // Removing the key rather than storing an empty string makes recentServers return an empty
        // list.
        editor.remove(KEYRECENTSERVERS)
        editor.apply()
    }

    fun clearRemotePopupShownCount(variant: RemoteMessageExperiment.MessageType) {
        val editor = prefs.edit()
        // After removal getRemotePopupShownCount returns 0 for this variant, while other variants
        // keep their counts.
        editor.remove(KEYREMOTEPOPUPSHOWNCOUNT + variant.value)
        editor.apply()
    }

    fun resetStartupCount() {
        val editor = prefs.edit()
        editor.putInt(KEYSTARTUPCOUNT, 0)
        editor.apply()
        // Resetting the counter also stamps the promo timestamp with the current time, so
        // promoLastShownTimestamp moves forward on every reset.
        savePromoLastShownTimestamp()
    }

    fun saveActiveServer(activeServer: ServerEntry) {
        val editor = prefs.edit()
        // Stored as the entry's toString text; activeServer hands back only this string, not a
        // ServerEntry.
        editor.putString(KEYACTIVESERVER, activeServer.toString())
        editor.apply()
    }

    /**
     * These flags only ever go to true here: no method writes false for the duration, usage,
     * mapping, locale or unlock-free keys, so only clearAll resets them.
     */
    fun setDurationExceededReported() {
        val editor = prefs.edit()
        editor.putBoolean(KEYHASREPORTEDDURATIONEXCEEDED, true)
        editor.apply()
    }

    fun setUsageExceededReported() {
        val editor = prefs.edit()
        editor.putBoolean(KEYHASREPORTEDUSAGEEXCEEDED, true)
        editor.apply()
    }

    fun setAppsFlyerMappingSent() {
        val editor = prefs.edit()
        editor.putBoolean(KEYHASSENTAPPSFLYERMAPPING, true)
        editor.apply()
    }

    fun setVpnHideRedeemData(value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(KEYVPNHIDEREDEEMDATA, value)
        editor.apply()
    }

    fun saveAdLastShownTimestamp() {
        val editor = prefs.edit()
        // Wall-clock milliseconds; getAdLastShownTimestamp returns 0 until this has run once.
        editor.putLong(KEYLASTADSHOWNTIMESTAMP, System.currentTimeMillis())
        editor.apply()
    }

    fun savePromoLastShownTimestamp() {
        val editor = prefs.edit()
        editor.putLong(KEYPROMOLASTSHOWNTIMESTAMP, System.currentTimeMillis())
        editor.apply()
    }

    fun saveLastRegistrationFailedTime(timestamp: Long) {
        val editor = prefs.edit()
        // Unlike the other timestamp setters, the time comes from the caller, not the clock.
        editor.putLong(KEYLASTREGISTRATIONFAILEDTIME, timestamp)
        editor.apply()
    }

    fun saveLastTab(tab: MainActivity.Tab) {
        val editor = prefs.edit()
        // The tab's intValue is stored; lastTab turns it back into a Tab through Tab.fromValue.
        editor.putInt(KEYLASTTAB, tab.intValue)
        editor.apply()
    }

    fun saveVpnStartTimestamp() {
        val editor = prefs.edit()
        // Overwrites any earlier start time; vpnStartTimestamp also calls this the first time it
        // is read with nothing stored.
        editor.putLong(KEYVPNSTARTTIMESTAMP, System.currentTimeMillis())
        editor.apply()
    }

    fun setLocaleSent() {
        val editor = prefs.edit()
        editor.putBoolean(KEYLOCALESENT, true)
        editor.apply()
    }

    fun saveRecentServers(servers: List<String?>) {
        val editor = prefs.edit()
        // Entries are joined with commas and recentServers splits on commas, so an entry that
        // contains a comma reads back as two entries, and a null entry is written as the text
        // null.
        editor.putString(KEYRECENTSERVERS, servers.joinToString(","))
        editor.apply()
    }

    fun saveRedeemCode(code: String) {
        val editor = prefs.edit()
        editor.putString(KEYREDEEMCODE, code)
        editor.apply()
    }

    fun saveVpnRedeemPromoCode(promoCode: String) {
        val editor = prefs.edit()
        editor.putString(KEYVPNREDEEMDATAPROMOCODE, promoCode)
        editor.apply()
    }

    fun saveReferralCode(code: String) {
        val editor = prefs.edit()
        editor.putString(KEYREFERRALCODE, code)
        editor.apply()
    }

    fun saveReferralLink(link: String) {
        val editor = prefs.edit()
        editor.putString(KEYREFERRALLINK, link)
        editor.apply()
    }

    fun saveRemotePopupLastShownTimestamp(variant: RemoteMessageExperiment.MessageType) {
        val editor = prefs.edit()
        // Key is the timestamp prefix plus the variant value, matching
        // getRemotePopupLastShownTimestamp.
        editor.putLong(KEYREMOTEPOPUPLASTSHOWNTIMESTAMP + variant.value, System.currentTimeMillis())
        editor.apply()
    }

    /** The value a login keeps across the engine reset: the device's push token, as logout keeps it. */
    fun getRetainedValue(): String? = ClientStorage.getDefaultGcm()

    fun setRetainedValue(value: String?) {
        // A null value is ignored, so whatever token ClientStorage already holds stays in place.
        if (value != null) ClientStorage.saveDefaultGcm(value)
    }

    fun setUnlockFree() {
        val editor = prefs.edit()
        editor.putBoolean(KEYUNLOCKFREE, true)
        editor.apply()
    }

    val activeServer: String
        get() = prefs.getString(KEYACTIVESERVER, "") ?: ""

    fun getAdLastShownTimestamp(): Long {
        return prefs.getLong(KEYLASTADSHOWNTIMESTAMP, 0L)
    }

    fun getConcurrentSessions(): Int {
        // 0 when there is no user info or VPNInfo child; otherwise the node's concurrentSessions
        // value, with 0 passed as the fallback.
        val vpnInfo = vpnInfo ?: return 0
        return vpnInfo.getInt("concurrentSessions", 0)
    }

    val createDate: Long?
        get() {
            val userInfo = ClientStorage.getUserInfo() ?: return null
            val date = userInfo.getLong("createDate", 0L)
            // A createDate of 0, which is also the fallback passed to getLong, comes back as null,
            // the same as having no user info.
            return if (date == 0L) null else date
        }

    val dataLeft: Long
        get() {
            val vpnInfo = vpnInfo ?: return 0
            // dataLeft and dataQuota both return 0 when user info or VPNInfo is missing, so a
            // caller cannot tell an absent value from a real 0.
            return vpnInfo.getLong("dataLeft", 0L)
        }

    val dataQuota: Long
        get() {
            val vpnInfo = vpnInfo ?: return 0
            return vpnInfo.getLong("dataQuota", 0L)
        }

    val durationExceededReported: Boolean
        get() {
            return prefs.getBoolean(KEYHASREPORTEDDURATIONEXCEEDED, false)
        }

    val isAppsFlyerMappingSent: Boolean
        get() = prefs.getBoolean(KEYHASSENTAPPSFLYERMAPPING, false)

    val isLocaleSent: Boolean
        get() = prefs.getBoolean(KEYLOCALESENT, false)

    val isUsageExceededReported: Boolean
        get() {
            return prefs.getBoolean(KEYHASREPORTEDUSAGEEXCEEDED, false)
        }

    val isUnlockFree: Boolean
        get() = prefs.getBoolean(KEYUNLOCKFREE, false)

    val isVpnHideRedeemData: Boolean
        get() {
            return prefs.getBoolean(KEYVPNHIDEREDEEMDATA, false)
        }

    val lastTab: MainActivity.Tab
        get() {
            // Uses the VPN tab's value when nothing was saved; the mapping of other values is left
            // to Tab.fromValue.
            return MainActivity.Tab.fromValue(prefs.getInt(KEYLASTTAB, MainActivity.Tab.VPN.intValue))
        }

    /**
     * Get preferred characteristics for the active user
     */
    @JvmStatic
    val preferredCharacteristics: String
        get() {
            // The three preferred values return an empty string without user info or VPNInfo;
            // @JvmStatic lets Java callers reach them as static getters on AppPreferences.
            val vpnInfo = vpnInfo ?: return ""
            return vpnInfo.getString("preferredCharacteristics", "")
        }

    /**
     * Get preferred country for the active user
     */
    @JvmStatic
    val preferredCountry: String
        get() {
            val vpnInfo = vpnInfo ?: return ""
            return vpnInfo.getString("preferredCountry", "")
        }

    /**
     * Get preferred region for the active user
     */
    @JvmStatic
    val preferredRegion: String
        get() {
            val vpnInfo = vpnInfo ?: return ""
            return vpnInfo.getString("preferredRegion", "")
        }

    val promoLastShownTimestamp: Long
        get() = prefs.getLong(KEYPROMOLASTSHOWNTIMESTAMP, 0L)

    val recentServers: List<String>
        get() = prefs.getString(KEYRECENTSERVERS, "")?.takeIf { it.isNotEmpty() }?.split(",") ?: emptyList()

    fun getRedeemCode(): String {
        // Empty string when nothing was saved; the promo code, referral code and referral link
        // behave the same way.
        return prefs.getString(KEYREDEEMCODE, "") ?: ""
    }

    val vpnRedeemPromoCode: String
        get() {
            return prefs.getString(KEYVPNREDEEMDATAPROMOCODE, "") ?: ""
        }

    fun getReferralCode(): String {
        return prefs.getString(KEYREFERRALCODE, "") ?: ""
    }

    val referralLink: String
        get() = prefs.getString(KEYREFERRALLINK, "") ?: ""

    fun getRemotePopupLastShownTimestamp(variant: RemoteMessageExperiment.MessageType): Long {
        // Per-variant like the shown count; 0 until saveRemotePopupLastShownTimestamp has run for
        // that variant.
        return prefs.getLong(KEYREMOTEPOPUPLASTSHOWNTIMESTAMP + variant.value, 0L)
    }

    fun getRemotePopupShownCount(variant: RemoteMessageExperiment.MessageType): Int {
        return prefs.getInt(KEYREMOTEPOPUPSHOWNCOUNT + variant.value, 0)
    }

    val sessionSummaryClosedCount: Int
        get() {
            return prefs.getInt(KEYCOUNTSESSIONSUMMARYCLOSED, 0)
        }

    val startupCount: Int
        get() {
            return prefs.getInt(KEYSTARTUPCOUNT, 0)
        }

    val vpnButtonPressCount: Int
        get() {
            return prefs.getInt(KEYVPNBUTTONPRESSCOUNT, 0)
        }

    val vpnConnectCount: Int
        get() {
            return prefs.getInt(KEYVPNCONNECTCOUNT, 0)
        }

    /**
     * Get the VPN start timestamp, which is initialized to the current time if this
     * value has not been set yet.
     */
    val vpnStartTimestamp: Long
        get() {
            // -1 is the unset marker: the first read stores the current time, and later reads
            // return the stored value.
            var start = prefs.getLong(KEYVPNSTARTTIMESTAMP, -1L)
            if (start == -1L) {
                // Not set yet, store now
                saveVpnStartTimestamp()
                start = System.currentTimeMillis()
            }
            return start
        }

    private val vpnInfo: XmlNode?
        get() {
            val userInfo = ClientStorage.getUserInfo()
            // Looked up again on every access rather than cached; null when there is no user info
            // or it has no VPNInfo child.
            return userInfo?.getChild("VPNInfo")
        }
}

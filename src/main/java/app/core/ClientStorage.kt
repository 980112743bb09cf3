/*
 * Persists client and account state in one private SharedPreferences file, through a single object
 * of static accessors. Most values are plain strings, ints, longs and booleans. XML payloads are
 * saved as text with toXmlString and rebuilt as a new XmlNode on every read, so each getter
 * reparses. The endpoint and subscription helpers derive their answers from the stored userInfo
 * and userEndPoints documents. Most writes use apply, which returns before the data reaches disk,
 * while clearAll uses commit; saveUserInfo also publishes the new node to the binding manager.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import app.activity.EndPointsResponse
import app.activity.Subscriptions

object ClientStorage {

  /**
   * Fetched from the application instance on every access rather than cached; getSharedPreferences
   * resolves the same named file each time.
   */
  @JvmStatic
  private val prefs: SharedPreferences
    get() = BaseApplication.getInstance()
      .getSharedPreferences("KEYCLIENTSTORAGE", Context.MODE_PRIVATE)

  @JvmStatic
  fun clearAll() {
    // commit writes synchronously, so every key, flags and counters included, is gone once this
    // returns.
    prefs.edit().clear().commit()
  }

  @JvmStatic
  fun getAdId(): String = prefs.getString("KEYADID", "") ?: ""

  val endPointNumbers: List<String>
    get() {
      val endpoints = getUserEndPoints()
      return if (endpoints != null)
        // Keeps only endpoints with a non-empty emailAddress and returns those addresses in stored
        // order; no saved endpoints gives an empty list.
        endpoints.endPoint.filter { it.emailAddress.isNotEmpty() }.map { it.emailAddress }
      else emptyList()
    }

  @JvmStatic
  val isMadeFirstSubscription: Boolean
    get() = prefs.getBoolean("KEYMADEFIRSTSUBSCRIPTION", false)

  @JvmStatic
  val hasIdCheckPending: Boolean
    get() = getUserInfo()?.getBoolean("idCheckPending", false) ?: false

  @JvmStatic
  val isLimitAds: Boolean
    get() = prefs.getBoolean("KEYLIMITADS", false)

  @JvmStatic
  val loginPin: XmlNode?
    get() {
      // A cleared pin is stored as "" and, like a missing key, gives null.
      val s = prefs.getString("KEYLOGINPIN", null)
      return if (!s.isNullOrEmpty()) XmlNode(s) else null
    }

  /**
   * Returns -1 until setNightMode has stored a mode.
   */
  @JvmStatic
  fun getNightMode(): Int = prefs.getInt("KEYNIGHTMODE", -1)

  @JvmStatic
  fun getNoThanksCount(): Int = prefs.getInt("KEYNOTHANKSCOUNT", 0)

  @JvmStatic
  fun getDefaultGcm(): String? = prefs.getString("DEFAULTGCM", null)

  @JvmStatic
  val gcmOnServer2: String?
    get() = prefs.getString("GCMONSERVER2", "")

  @JvmStatic
  val rewardsInfo: XmlNode?
    get() {
      val s = prefs.getString("KEYREWARDSINFO", null)
      // Unlike loginPin, any stored string, empty or not, is parsed into an XmlNode.
      return if (s != null) XmlNode(s) else null
    }

  @JvmStatic
  fun getSubscribeShownCount(): Int = prefs.getInt("KEYSUBSCRIBESHOWNCOUNT", 0)

  @JvmStatic
  fun getSubscriptionInfoTimestamp(): Long {
    // 0 until saveSubscriptionInfoTimestamp runs, and 0 again after clearSubscriptionInfoTimestamp
    // removes the key.
    return prefs.getLong("KEYSUBSCRIPTIONINFOTIMESTAMP", 0)
  }

  @JvmStatic
  fun getToken(): String? = prefs.getString("token", null)

  @JvmStatic
  fun getUniqueId(): String {
    var uuid = prefs.getString("KEYUNIQUEID", null)
    // On the first call, whatever getAdId returns at that moment is copied into KEYUNIQUEID. Later
    // saveAdId calls therefore never change the id returned here.
    if (uuid == null) {
      uuid = getAdId()
      prefs.edit().putString("KEYUNIQUEID", uuid).apply()
    }
    return uuid
  }

  @JvmStatic
  fun getUserEndPoints(): EndPointsResponse? {
    val s = prefs.getString("userEndPoints", null)
    // Wraps the XML saved by saveUserEndPoints; null when nothing has been saved.
    return if (s != null) EndPointsResponse(XmlNode(s)) else null
  }

  @JvmStatic
  fun getUserInfo(): XmlNode? {
    val s = prefs.getString("userInfo", null)
    return if (s != null) XmlNode(s) else null
  }

  @JvmStatic
  fun getSubscriptions(): Subscriptions? {
    val userInfo = getUserInfo() ?: return null
    // Null when there is no stored userInfo or it has no Subscriptions child.
    val subscriptions = userInfo.getChild("Subscriptions") ?: return null
    return Subscriptions(subscriptions)
  }

  @JvmStatic
  fun getUserName(): String {
    val userInfo = getUserInfo() ?: return ""
    return userInfo.getString("userName", "")
  }

  @JvmStatic
  val vpnLocations: String
    get() = prefs.getString("KEYVPNLOCATIONS", "") ?: ""

  @JvmStatic
  fun hasAcceptableTld(acceptableTld: String): Boolean {
    val userEndPoints = getUserEndPoints() ?: return false
    val endPoints = userEndPoints.endPoint.filter { it.emailAddress.isNotEmpty() }
    if (endPoints.isNotEmpty()) {
      for (endPoint in endPoints) {
        val domain = endPoint.emailAddress
        if (domain.isEmpty()) {
          continue
        }
        val address = domain.substringAfter("@", "")
        val tokens = address.split(".")
        for (tld in acceptableTld.split(",")) {
          if (tokens.any { it.equals(tld.trim(), true) }) {
            return true
          }
        }
      }
    }
    return false
  }

  /**
   * Uses the same non-empty emailAddress filter as endPointNumbers, so this is true exactly when
   * that list is non-empty.
   */
  fun hasEndPoints(): Boolean {
    val userEndPoints = getUserEndPoints() ?: return false
    val endPoints = userEndPoints.endPoint.filter { it.emailAddress.isNotEmpty() }
    return endPoints.isNotEmpty()
  }

  /**
   * These sent markers are one-way: only clearAll removes them, and clearUser leaves them set.
   */
  fun markSentThirdPartyDistro() {
    val editor = prefs.edit()
    editor.putBoolean("KEYSENTTHIRDPARTYDISTRO", true)
    editor.apply()
  }

  fun markSentTvUserValue() {
    val editor = prefs.edit()
    editor.putBoolean("KEYSENTTVUSERVALUE", true)
    editor.apply()
  }

  fun isSentThirdPartyDistro(): Boolean = prefs.getBoolean("KEYSENTTHIRDPARTYDISTRO", false)

  fun isSentTvUserValue(): Boolean = prefs.getBoolean("KEYSENTTVUSERVALUE", false)

  @JvmStatic
  fun getUserInfoTimestamp(): Long = prefs.getLong("KEYUSERINFOTIMESTAMP", 0)

  @JvmStatic
  fun wasLoggedInBefore(): Boolean = prefs.getBoolean("KEYLOGGEDINBEFORE", false)

  @JvmStatic
  fun saveAdId(advertId: String) {
    prefs.edit().putString("KEYADID", advertId).apply()
  }

  @JvmStatic
  fun saveVersionSent(version: Int) {
    prefs.edit().putInt("KEYVERSIONSENT", version).apply()
  }

  /**
   * Forgets the stored user and the logged-in marker, for a sign-up that did not finish.
   */
  @JvmStatic
  fun clearUser() {
    // Other keys, such as userInfo, userEndPoints and the sent markers, stay in place.
    prefs.edit().remove("userId").remove("token").remove("KEYLOGGEDINBEFORE").apply()
  }

  @JvmStatic
  fun markLoggedInBefore() {
    prefs.edit().putBoolean("KEYLOGGEDINBEFORE", true).apply()
  }

  @JvmStatic
  fun saveDefaultGcm(value: String) {
    prefs.edit().putString("DEFAULTGCM", value).apply()
  }

  @JvmStatic
  fun saveGcmOnServer2(value: String) {
    prefs.edit().putString("GCMONSERVER2", value).apply()
  }

  @JvmStatic
  fun saveUserInfoTimestamp() {
    // Stores wall-clock milliseconds; getUserInfoTimestamp returns 0 until this first runs.
    prefs.edit().putLong("KEYUSERINFOTIMESTAMP", System.currentTimeMillis()).apply()
  }

  @JvmStatic
  fun incrementNoThanksCount(): Int {
    // apply updates the in-memory map at once, so the next read already sees the new value; for
    // example, a stored 2 is saved and returned as 3.
    val count = getNoThanksCount() + 1
    val editor = prefs.edit()
    editor.putInt("KEYNOTHANKSCOUNT", count)
    editor.apply()
    return count
  }

  @JvmStatic
  fun incrementSubscribeShownCount(): Int {
    // Same pattern as incrementNoThanksCount, applied to the subscribe-shown counter starting from
    // 0.
    val count = getSubscribeShownCount() + 1
    val editor = prefs.edit()
    editor.putInt("KEYSUBSCRIBESHOWNCOUNT", count)
    editor.apply()
    return count
  }

  @JvmStatic
  fun clearSubscriptionInfoTimestamp() {
    val editor = prefs.edit()
    editor.remove("KEYSUBSCRIPTIONINFOTIMESTAMP")
    editor.apply()
  }

  @JvmStatic
  fun setMadeFirstSubscription() {
    val editor = prefs.edit()
    editor.putBoolean("KEYMADEFIRSTSUBSCRIPTION", true)
    editor.apply()
  }

  @JvmStatic
  fun saveLoginPin(loginPin: XmlNode?) {
    val editor = prefs.edit()
    // A null pin is stored as an empty string instead of removing the key, and loginPin reads that
    // back as null.
    editor.putString("KEYLOGINPIN", loginPin?.toXmlString() ?: "")
    editor.apply()
  }

  @JvmStatic
  fun setNightMode(mode: Int) {
    val editor = prefs.edit()
    editor.putInt("KEYNIGHTMODE", mode)
    editor.apply()
  }

  @JvmStatic
  fun saveRewardsInfo(rewardsInfo: XmlNode) {
    val editor = prefs.edit()
    editor.putString("KEYREWARDSINFO", rewardsInfo.toXmlString())
    editor.apply()
  }

  @JvmStatic
  fun saveSubscriptionInfoTimestamp() {
    val editor = prefs.edit()
    editor.putLong("KEYSUBSCRIPTIONINFOTIMESTAMP", System.currentTimeMillis()).apply()
    editor.apply()
  }

  @JvmStatic
  fun saveToken(token: String) {
    val editor = prefs.edit()
    editor.putString("token", token)
    editor.apply()
  }

  @JvmStatic
  fun saveUserEndPoints(endpoints: XmlNode) {
    val editor = prefs.edit()
    editor.putString("userEndPoints", endpoints.toXmlString())
    editor.apply()
  }

  @JvmStatic
  fun saveUserId(userId: String) {
    val editor = prefs.edit()
    editor.putString("userId", userId)
    editor.apply()
  }

  @JvmStatic
  fun saveUserInfo(userInfo: XmlNode) {
    val editor = prefs.edit()
    editor.putString("userInfo", userInfo.toXmlString())
    editor.apply()
    // Publishing comes after apply, so an observer that calls getUserInfo sees the new document
    // already in the in-memory store.
    BaseApplication.getInstance().getBindingManager().publish("userInfo", userInfo)
  }

  @JvmStatic
  fun saveVpnLocations(vpnLocations: XmlNode) {
    val editor = prefs.edit()
    editor.putString("KEYVPNLOCATIONS", vpnLocations.toXmlString())
    editor.apply()
  }

  @JvmStatic
  fun getUserId(): String? {
    // Written by saveUserId and removed by clearUser; null while no id is stored.
    return prefs.getString("userId", null)
  }
}

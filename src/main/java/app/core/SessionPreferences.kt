/*
 * Stores session data in one multi-process preferences file: the token, user id, logging flag, VPN
 * protocol and WireGuard keys. The file is looked up again on every call through the application
 * instance, so nothing may be called before BaseApplication.onCreate. Getters return null or a
 * default when a key is absent. Setters persist with apply, while clear2 uses commit.
 */
package app.core

import android.content.SharedPreferences
import storage.MultiProcessPreferences

object SessionPreferences {

    @JvmStatic
    private fun preferences(): SharedPreferences {
        // The file name is fixed, so every getter and setter shares the same store.
        return MultiProcessPreferences.getPreferences(BaseApplication.getInstance(), "keyMultiProcessClientStorage")
    }

    /**
     * Removes every key here, including the token, user id and WireGuard keys.
     */
    @JvmStatic
    fun clear2() {
        preferences().edit().clear().commit() // commits synchronously
    }

    @JvmStatic
    fun isConnectionLoggingEnabled(): Boolean {
        return preferences().getBoolean("keyConnectionLoggingEnabled", false)
    }

    @JvmStatic
    fun getToken(): String? {
        return preferences().getString("keyToken", null)
    }

    @JvmStatic
    fun getUserId(): String? {
        return preferences().getString("keyUserId", null)
    }

    @JvmStatic
    fun getVpnServerType(): app.core.VpnProtocol {
        val p = preferences()
        // A missing key defaults to AVVPN's value. A stored int that no VpnProtocol matches also
        // falls back to AVVPN instead of returning null.
        return app.core.VpnProtocol.fromValue(p.getInt("keyVpnServerType", app.core.VpnProtocol.AVVPN.value)) ?: app.core.VpnProtocol.AVVPN
    }

    @JvmStatic
    fun getWireguardPreSharedKey(): String? {
        return preferences().getString("keyWireguardPreSharedKey", null)
    }

    @JvmStatic
    fun getWireguardPrivateKey(): String? {
        return preferences().getString("keyWireguardPrivateKey", null)
    }

    @JvmStatic
    fun getWireguardPublicKey(): String? {
        return preferences().getString("keyWireguardPublicKey", null)
    }

    @JvmStatic
    fun setConnectionLoggingEnabled(value: Boolean) {
        val p = preferences().edit()
        p.putBoolean("keyConnectionLoggingEnabled", value)
        // apply returns before the write reaches disk, unlike the commit used in clear2. Each
        // setter below follows the same pattern.
        p.apply()
    }

    @JvmStatic
    fun setToken(token: String) {
        val p = preferences().edit()
        p.putString("keyToken", token)
        p.apply()
    }

    @JvmStatic
    fun setUserId(userId: String) {
        val p = preferences().edit()
        p.putString("keyUserId", userId)
        p.apply()
    }

    @JvmStatic
    fun setVpnServerType(vpnServerType: app.core.VpnProtocol) {
        val p = preferences().edit()
        // The protocol is stored as its int value and decoded again through fromValue in
        // getVpnServerType.
        p.putInt("keyVpnServerType", vpnServerType.value)
        p.apply()
    }

    @JvmStatic
    fun setWireguardPreSharedKey(preSharedKey: String) {
        val p = preferences().edit()
        p.putString("keyWireguardPreSharedKey", preSharedKey)
        p.apply()
    }

    @JvmStatic
    fun setWireguardPrivateKey(privateKey: String) {
        val p = preferences().edit()
        p.putString("keyWireguardPrivateKey", privateKey)
        p.apply()
    }

    @JvmStatic
    fun setWireguardPublicKey(publicKey: String) {
        val p = preferences().edit()
        p.putString("keyWireguardPublicKey", publicKey)
        p.apply()
    }
}

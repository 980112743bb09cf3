/*
 * Holds connection, usage, plan and location state as LiveData that fragments observe, and keeps
 * part of it in AppPreferences. Each field is created lazily on first access; usedBytes, country
 * and isPremium are seeded from stored preferences, and the rest start at zero-like defaults. The
 * setters use value assignment, which LiveData requires to run on the main thread, and that
 * assignment notifies active observers.
 */
package com.renrino.avvpn

import activity.logEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.provider.ContextProvider
import app.source.ContextSource as AppScope
import java.util.Locale

class VpnViewModel : ViewModel() {
    val totalBytes: MutableLiveData<Long> by lazy { MutableLiveData(0L) }
    val usedBytes: MutableLiveData<Long> by lazy { MutableLiveData(AppPreferences.dataLeft) }
    val maxSlots: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    val country: MutableLiveData<String> by lazy { MutableLiveData(AppPreferences.preferredCountry) }
    val isPremium: MutableLiveData<Boolean> by lazy { MutableLiveData(AppPreferences.isHighServiceClass()) }
    val latitude: MutableLiveData<Double> by lazy { MutableLiveData(0.0) }
    val longitude: MutableLiveData<Double> by lazy { MutableLiveData(0.0) }
    val slotCount: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    val ip: MutableLiveData<String> by lazy { MutableLiveData("0.0.0.0") }
    val connection: MutableLiveData<ServerEntry> by lazy { MutableLiveData(ServerEntry()) }

    fun restoreSavedIp() {
        val activePreference = AppPreferences.activeServer
        // With no stored server, connection and ip keep their current values.
        if (activePreference.isEmpty()) {
            return
        }
        // The entry is rebuilt from the stored value, and its ip is then also published through
        // the separate ip field.
        val server = ServerEntry(activePreference)
        connection.value = server
        setIp(server.ip)
    }


    fun requestDeviceLocation() {
        //Attempt to send device location information
        if (!AppPreferences.isLocaleSent) {
            AppPreferences.setLocaleSent()
            val timezoneId: String = Locale.getDefault().toString()
            val event: String = "SettingsDeviceLocation_" + timezoneId
            ContextProvider.get(AppScope.instance).logEvent(event)
        }
    }

    fun updateLocation(ip: String, country: String, region: String) {
        //Save server IP & country info
        val entry: ServerEntry? = connection.value
        // The current entry is changed in place and saved. Assigning it back to connection
        // notifies observers even though the object is the same. If there is no entry, nothing is
        // saved and connection stays null, but ip is still updated.
        if (entry != null) {
            entry.ip = ip
            entry.name = country
            entry.code = region
        }
        if (entry != null) {
            AppPreferences.saveActiveServer(entry)
        }
        connection.value = entry
        setIp(ip)
    }

    fun updateCoordinates(latitude: Double, longitude: Double) {
        this.latitude.value = latitude
        this.longitude.value = longitude
    }

    fun setSlotCount(i: Int) {
        slotCount.value = i
    }

    fun setIp(ip: String) {
        this.ip.value = ip
    }

    fun setCountry(country: String?) {
        this.country.value = country
    }

    fun setPremium(isPremium: Boolean) {
        this.isPremium.value = isPremium
    }

    fun setUsedBytes(bytes: Long) {
        usedBytes.value = bytes
    }

    fun setTotalBytes(bytes: Long) {
        totalBytes.value = bytes
    }

    fun setMaxSlots(maxSlots: Int) {
        this.maxSlots.value = maxSlots
    }
}

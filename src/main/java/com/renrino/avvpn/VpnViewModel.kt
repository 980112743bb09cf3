package com.renrino.avvpn

import activity.logEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import provider.ContextProvider
import scope.AppScope
import java.util.Locale

class VpnViewModel : ViewModel() {
    val totalBytes: MutableLiveData<Long> by lazy { MutableLiveData(0L) }
    val usedBytes: MutableLiveData<Long> by lazy { MutableLiveData(AppSetup.getDataLeft()) }
    val maxSlots: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    val country: MutableLiveData<String> by lazy { MutableLiveData(AppSetup.getPreferredCountry()) }
    val isPremium: MutableLiveData<Boolean> by lazy { MutableLiveData(AppSetup.isHighServiceClass()) }
    val latitude: MutableLiveData<Double> by lazy { MutableLiveData(0.0) }
    val longitude: MutableLiveData<Double> by lazy { MutableLiveData(0.0) }
    val slotCount: MutableLiveData<Int> by lazy { MutableLiveData(0) }
    val ip: MutableLiveData<String> by lazy { MutableLiveData("0.0.0.0") }
    val connection: MutableLiveData<ServerEntry> by lazy { MutableLiveData(ServerEntry()) }

    fun restoreSavedIp() {
        val activePreference = AppSetup.getActiveServer()
        if (activePreference.isEmpty()) {
            return
        }
        val server = ServerEntry(activePreference)
        connection.n(server)
        setIp(server.ip)
    }


    fun requestDeviceLocation() {
        //Attempt to send device location information
        if (!AppSetup.isLocaleSent()) {
            AppSetup.setLocaleSent()
            val timezoneId: String = Locale.getDefault().toString()
            // Locale.toString() gives the language and region, e.g. "en_US" becomes
            // "SettingsDeviceLocation_en_US".
            val event: String = "SettingsDeviceLocation_" + timezoneId
            logEvent(ContextProvider.get(AppScope.instance), event)
        }
    }

    /**
     * Changes the current entry in place and saves it. When there is no entry, nothing is saved,
     * but the null value and the new IP are still passed on.
     */
    fun updateLocation(ip: String, country: String, region: String) {
        //Save server IP & country info
        val entry: ServerEntry? = connection.value
        if (entry != null) {
            entry.ip = ip
            entry.name = country
            entry.code = region
        }
        if (entry != null) {
            AppSetup.saveActiveServer(entry)
        }
        connection.n(entry)
        setIp(ip)
    }

    fun updateCoordinates(latitude: Double, longitude: Double) {
        this.latitude.n(latitude)
        this.longitude.n(longitude)
    }

    fun setSlotCount(i: Int) {
        slotCount.n(i)
    }

    fun setIp(ip: String) {
        this.ip.n(ip)
    }

    fun setCountry(country: String?) {
        this.country.n(country)
    }

    fun setPremium(isPremium: Boolean) {
        this.isPremium.n(isPremium)
    }

    fun setUsedBytes(bytes: Long) {
        usedBytes.n(bytes)
    }

    fun setTotalBytes(bytes: Long) {
        totalBytes.n(bytes)
    }

    fun setMaxSlots(maxSlots: Int) {
        this.maxSlots.n(maxSlots)
    }
}

/*
 * Runs one report-API call and exposes its progress as a loading flag and its outcome as a single
 * result event.
 */
package com.renrino.avvpn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiProvider
import app.core.PhonerResult
import app.dialog.SingleLiveEvent

open class LoadingViewModel: ViewModel() {

    private val loading = MutableLiveData(false)
    private val result = SingleLiveEvent<PhonerResult>()

    fun load() {
        loading.value = true
        // The flag stays true until the callback arrives; each further load() starts another call
        // without waiting for the previous one.
        ApiProvider.reportApi.deleteUserWithCheck(null) { result -> onResultReceived(result)
        }
    }

    fun getResult(): LiveData<PhonerResult?> = result

    fun getLoading(): LiveData<Boolean> = loading

    private fun onResultReceived(r: PhonerResult) {
        loading.value = false
        result.value = r
    }
}

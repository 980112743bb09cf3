/*
 * Keeps an on/off state in LiveData that starts false. toggle flips the state and returns it, and
 * reset writes false only when the state is currently true, which avoids a needless emission.
 */
package com.renrino.avvpn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import utils.getOr

class ToggleViewModel : ViewModel() {

    private val state: MutableLiveData<Boolean>

    init {
        state = MutableLiveData(false)
    }

    fun getState(): LiveData<Boolean> {
        return state
    }

    fun reset() {
        if (state.getOr(false)) {
            state.value = false
        }
    }

    fun toggle(): Boolean {
        val newState = !state.getOr(false)
        state.value = newState
        return newState
    }
}

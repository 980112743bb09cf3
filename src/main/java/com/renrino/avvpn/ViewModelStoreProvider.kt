/*
 * Hands out the activity's view-model store when invoked, read at call time rather than at
 * construction.
 */
package com.renrino.avvpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return this@ViewModelStoreProvider.activity.viewModelStore
    }
}

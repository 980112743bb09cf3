/*
 * Supplies the activity's default view-model factory as a function, read each time it is invoked
 * rather than when constructed.
 */
package com.renrino.avvpn

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return this@DefaultViewModelFactoryProvider.activity.defaultViewModelProviderFactory
    }
}

package app.messaging

import android.view.View
import android.widget.ImageView
import android.widget.TextView

interface MessageViews {
    fun getPrimaryButton(): View
    fun getMessage(): TextView
    fun getMiscMessage(): TextView
    fun getPrimaryButtonIcon(): ImageView

    // Optional views; layouts without them keep these defaults.
    fun getHandle(): View? = null
    fun getButtonContainer(): View? = null
    /**
     * These getters have no default, so every implementation must provide them.
     */
    fun getTitle(): TextView
    fun getPrimaryButtonLabel(): TextView
    fun getImage(): ImageView
}

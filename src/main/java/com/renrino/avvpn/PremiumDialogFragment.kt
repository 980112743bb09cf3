/*
 * Callers first pass the title, message, icon and button text to PremiumDialogBuilder, which maps
 * them onto a MessageDialogFragment parameter object. They then hand that object to newInstance,
 * which builds the dialog from it.
 */
package com.renrino.avvpn

import androidx.annotation.DrawableRes

/**
 * The premium notice is a MessageDialogFragment built from a title, message, icon and button text.
 */
object PremiumDialogFragment {
    fun PremiumDialogBuilder(title: String?, message: String?, @DrawableRes iconRes: Int, buttonText: String?) =
        MessageDialogFragment.MessageParam(title = title, message = message, imageRes = iconRes, buttonLabel = buttonText)

    fun newInstance(builder: MessageDialogFragment.MessageParam) = MessageDialogFragment.newInstance(builder)
}

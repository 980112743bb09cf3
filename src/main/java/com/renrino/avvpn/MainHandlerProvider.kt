/*
 * Builds a new main-looper Handler on each call; serves as a lazy initializer.
 */
package com.renrino.avvpn

import android.os.Handler
import android.os.Looper

internal object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}

/*
 * Each level method forwards straight to the matching Timber call; log, d and debug all log at
 * debug level.
 */
package logging

import timber.log.Timber

/**
 * The app's one logger, writing through Timber; initialize plants the debug tree.
 */
object Logger {
    val instance: Logger get() = this

    fun initialize() {
        // A tree is planted only when none exists, so calling initialize again, or after another
        // tree was planted, adds nothing.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
    }

    fun log(message: String?) = Timber.d(message)
    fun d(message: String?) = Timber.d(message)
    fun debug(message: String?) = Timber.d(message)
    fun info(message: String?) = Timber.i(message)
    fun warn(message: String?) = Timber.w(message)
    fun error(message: String?) = Timber.e(message)
}

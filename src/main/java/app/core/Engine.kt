/*
 * Gives subclasses a fixed hook order: start runs prepare then start2, stop runs release, and
 * reload does both in turn.
 */
package app.core

/**
 * The application's engine: BaseApplication starts it with the first started activity and stops
 * it with the last; subclasses do their work in prepare, start2 and release.
 */
abstract class Engine {
    abstract val name: String
    abstract val version: String
    abstract val versionCode: Int

    val appId: String get() = name
    /**
     * Built from versionCode, not from version; for versionCode 42 it is "42".
     */
    val appVersion: String get() = versionCode.toString()

    open fun prepare() {}
    open fun release() {}
    open fun start2() {}

    fun start() {
        prepare()
        start2()
    }

    fun stop() {
        release()
    }

    /** Starts again after the stored session changed, such as after a login. */
    fun reload() {
        stop()
        start()
    }
}

typealias AppInfo = Engine

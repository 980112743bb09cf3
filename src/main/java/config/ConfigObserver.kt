/*
 * Having a single method, the interface can be implemented by a Kotlin lambda.
 */
package config

/** Told once the experiment assignments are read. */
fun interface ConfigObserver {
    fun onConfigReady()
}

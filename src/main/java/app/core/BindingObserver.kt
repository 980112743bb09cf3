/*
 * Callback that receives the source name and value from BindingManager.publish.
 */
package app.core

interface BindingObserver {
    fun onValuePublished(sourceName: String, value: Any?)
}

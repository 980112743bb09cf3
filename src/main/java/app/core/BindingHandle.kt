/*
 * Holds a BindingManager and source name, returned by each subscribe call.
 */
package app.core

class BindingHandle(
    private val manager: BindingManager,
    private val sourceName: String
)

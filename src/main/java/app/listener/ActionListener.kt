/*
 * The type parameter is whatever action the screen's buttons carry.
 */
package app.listener

/**
 * Receives the action a message screen's button asks for.
 */
fun interface ActionListener<T> {
    fun onAction(action: T)
}

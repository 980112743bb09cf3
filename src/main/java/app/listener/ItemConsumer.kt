/*
 * Declares a single-method functional interface for one item of type T, so a lambda can implement
 * it.
 */
package app.listener

fun interface ItemConsumer<T> {
    fun accept(item: T)
}

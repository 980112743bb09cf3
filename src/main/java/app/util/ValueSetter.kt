/*
 * Generic single-method contract for receiving a value of type T.
 */
package app.util

interface ValueSetter<T> {
    fun setValue(value: T)
}

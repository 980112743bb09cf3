package app.core

/**
 * Single callback receiving the outcome of an asynchronous operation.
 */
interface ResultListener<T> {
    fun onResult(result: T)
}

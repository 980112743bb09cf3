package app.core

/**
 * Single callback receiving the outcome of an asynchronous operation.
 */
fun interface ResultListener<T> {
    fun onResult(result: T)
}

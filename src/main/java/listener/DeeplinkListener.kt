package listener

/** Receives the action of a tapped message button. */
fun interface DeeplinkListener<T> {
    fun onAction(action: T)
}

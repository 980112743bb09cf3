package utils

import androidx.lifecycle.LiveData

/** The value held, or [default] while there is none. */
fun <T> LiveData<T>.getOr(default: T): T = value ?: default

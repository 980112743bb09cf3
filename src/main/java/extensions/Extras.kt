/*
 * Small helpers for intent extras and nullable values. IntentExtras only forwards to the Intent
 * extensions, so both call forms read the same way.
 */
package extensions

import android.content.Intent
import androidx.lifecycle.LiveData

/** Reads an enum put in the intent as a Serializable extra; default when absent or of another type. */
inline fun <reified E : Enum<E>> Intent.getEnumExtra(key: String, default: E): E =
    getSerializableExtra(key) as? E ?: default

/**
 * True whenever the key is present, even when its stored value is null.
 */
fun Intent.containsExtra(key: String): Boolean = hasExtra(key)

/** The same reads, for callers that pass the intent. */
object IntentExtras {
    fun hasExtra(intent: Intent, key: String): Boolean = intent.containsExtra(key)

    // Inline and reified so that the as? E check inside getEnumExtra knows the real enum type at
    // the call site; otherwise another enum type could slip through.
    inline fun <reified E : Enum<E>> getEnum(intent: Intent, key: String, default: E): E = intent.getEnumExtra(key, default)

    // Same call as getEnum; both end in getEnumExtra.
    inline fun <reified E : Enum<E>> getExtra(intent: Intent, key: String, default: E): E = intent.getEnumExtra(key, default)
}

/** Runs the block with the value when there is one. */
inline fun <T : Any> T?.ifNotNull(block: (T) -> Unit) {
    if (this != null) block(this)
}

/**
 * Gives default both when nothing was set and when null was set.
 */
fun <T> LiveData<T>.getOrDefault(default: T): T = value ?: default

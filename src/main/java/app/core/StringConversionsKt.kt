package app.core

/** Whether the string is `"true"` (any case) or `"1"`. */
fun String?.isTruthy(): Boolean = equals("true", ignoreCase = true) || this == "1"

/** Parses the string as a Long, or returns 0 when it is null or not a number. */
fun String?.parseLongOrZero(): Long = this?.toLongOrNull() ?: 0L

package app.core

/** Maps an error name to [ApiError], or to [ApiError.ERROR] when the name is unknown. */
fun parseErrorCode(name: String): ApiError {
  // valueOf is case-sensitive and exact, so "error" or an unlisted name maps to ERROR.
  return try { ApiError.valueOf(name) } catch (e: IllegalArgumentException) { ApiError.ERROR }
}

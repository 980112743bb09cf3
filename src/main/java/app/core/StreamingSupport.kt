package app.core

/** Streaming-service support flags; the values are bit masks. */
enum class StreamingSupport(val value: Int) {
  NONE(0),
  SUPPORTS_NETFLIX(1),
  SUPPORTS_PRIME(2),
  SUPPORTS_P2P(4);

  companion object {
    private val BY_VALUE = values().associateBy { it.value }
    /**
     * Only exact single values resolve; a combined mask such as 3 (NETFLIX plus PRIME) returns
     * null, so test bits on the raw int.
     */
    fun fromValue(type: Int): StreamingSupport? = BY_VALUE[type]
  }
}

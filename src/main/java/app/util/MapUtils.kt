/*
 * Stateless helpers; none of them holds or caches data between calls.
 */
package app.util

import android.content.res.Resources

/**
 * Small helpers for optional map entries, chunked text and pixel sizes.
 */
object MapUtils {
    private const val CHUNK_SIZE = 1024

    fun ifNotEmpty(value: String?, block: () -> Unit) {
        if (!value.isNullOrEmpty()) block()
    }

    fun forEachChunk(text: String, block: (CharSequence) -> Unit) {
        var start = 0
        // Text of 2500 chars gives chunks 0-1024, 1024-2048 and 2048-2500; empty text calls block
        // zero times.
        while (start < text.length) {
            val end = minOf(text.length, start + CHUNK_SIZE)
            block(text.subSequence(start, end))
            start = end
        }
    }

    /**
     * Uses the system density and truncates: 10dp at density 1.5 is 15px.
     */
    fun toPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}

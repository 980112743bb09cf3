/*
 * isBlank is true for null, empty or whitespace-only text; for example "  " gives true.
 */
package strings

object StringUtils {
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}

/*
 * Maps integer codes to full-screen or bottom-sheet presentation; an unknown code gives null.
 */
package app.messaging

enum class PresentationStyle(val value: Int) {
    FULL_SCREEN(0),
    BOTTOM_SHEET(1),
    ;

    companion object {
        fun fromValue(value: Int) = entries.associateBy(PresentationStyle::value)[value]
    }
}

/*
 * Maps stored integer codes to button styles; an unknown code gives null.
 */
package app.messaging

enum class ButtonStyle(val value: Int) {
    PRIMARY(0),
    SECONDARY(1),
    ;

    companion object {
        fun fromValue(value: Int) = entries.associateBy(ButtonStyle::value)[value]
    }
}

package app.validation

import android.widget.EditText

/**
 * NameFieldValidator is a validator class for a Name EditText.
 *
 */
class NameFieldValidator(
    /**
     * Instantiates a new Name field validator.
     *
     * @param textView EditText
     */
    textView: EditText,
    name: String
) : TextFieldValidator(textView) {

    /**
     * Names must be at least six characters long.
     */
    init {
        minLength = 6
        setName(name)
    }
}

package app.validation

import android.widget.EditText

/**
 * UsernameFieldValidator is a validator class for a Username EditText.
 *
 */
class UsernameFieldValidator(
    /**
     * Instantiates a new Username field validator.
     *
     * @param textView EditText
     */
    textView: EditText,
    name: String
) : TextFieldValidator(textView) {

    /**
     * Usernames must be at least six characters long.
     */
    init {
        minLength = 6
        setName(name)
    }


}

package app.validation

import android.widget.EditText

/**
 * EmailFieldValidator is a validator class for an Email EditText.
 *
 */
class EmailFieldValidator : TextFieldValidator {


    /**
     * acceptableTld
     */
    private var acceptableTld: String = ""

    /**
     * Instantiates a new Email field validator.
     *
     * @param textView EditText
     * @param name String
     */
    constructor(textView: EditText, name: String) : super(textView) {
        // setName sets the label used in messages.
        setName(name)
    }

    /**
     * Instantiates a new Email field validator.
     *
     * @param textView EditText
     * @param name String
     * @param acceptableTld String
     */
    constructor(textView: EditText, name: String, acceptableTld: String) : this(textView, name) {
        // A blank value turns off the TLD check.
        this.acceptableTld = acceptableTld
    }

    /**
     * validate is the entry point for the multi-stage validation process.  The method will validate each array of
     * possible validation levels.  If at any time during validation a failure is found, the value will return as
     * invalid.
     *
     * @return Boolean
     */
    override fun validate(): Boolean {
        // The shared checks run first; their failure message is kept and the email checks are
        // skipped.
        if (!super.validate()){
            return false
        }
        val value = textView.text.toString()
        var output: ValidationResult?
        for (validator: Validator<String> in listOf(
            EmailValidator(),
            TldValidator(acceptableTld)
        )) {
            output = validator.validate(
                value,
                textView.context.getString(validator.errorMessageResId),
                fieldName ?: ""
            )
            (output as? ValidationResult.Invalid)?.let {
                // Replaces the message that the base class cleared when it passed.
                errorMessage = it.errorMessage
                return false
            }
        }
        return true
    }


}

/*
 * Accepts a string only if Android's EMAIL_ADDRESS pattern matches all of it; otherwise returns
 * Invalid with the supplied message run through format without arguments.
 */
package app.validation

import android.util.Patterns
import app.core.ValidatorResIds

class EmailValidator : Validator<String>{

    override fun validate(target: String, errorMessage: String, displayName: String): ValidationResult {
        return if (Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
            ValidationResult.Valid
        } else {
            ValidationResult.Invalid(errorMessage.format())
        }
    }

    override val errorMessageResId: Int
        get() = ValidatorResIds.emailErrorMessage
}

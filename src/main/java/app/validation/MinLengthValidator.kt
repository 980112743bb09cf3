/*
 * Rejects strings shorter than the minimum, formatting the message with the display name and that
 * minimum.
 */
package app.validation

import app.core.ValidatorResIds

class MinLengthValidator (
        private val minLength: Int
) : Validator<String> {
        override val errorMessageResId: Int
                get() = ValidatorResIds.minLengthErrorMessage

        override fun validate(target: String, errorMessage: String, displayName: String): ValidationResult {
                // There is no "off" value, but a minimum of -1 or 0 accepts every string.
                if (target.length < minLength) {
                        return ValidationResult.Invalid(errorMessage.format(displayName, minLength))
                }
                return ValidationResult.Valid
        }
}

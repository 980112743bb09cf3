/*
 * Rejects strings longer than a maximum length, and a maximum of -1 turns the check off.
 */
package app.validation

import app.core.ValidatorResIds

class MaxLengthValidator (
        private val maxLength: Int
) : Validator<String> {
        override val errorMessageResId: Int
                get() = ValidatorResIds.maxLengthErrorMessage

        override fun validate(target: String, errorMessage: String, displayName: String): ValidationResult {
                maxLength.let{
                        if (it != -1 && target.length > it) {
                                // The message gets the display name and the limit: with a limit of
                                // 10, an 11-character value fails.
                                return ValidationResult.Invalid(errorMessage.format(displayName, it))
                        }
                }
                return ValidationResult.Valid
        }
}

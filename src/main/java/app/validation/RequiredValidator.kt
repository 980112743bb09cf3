/*
 * A required field fails when its value is empty or appears in stringsConsideredEmpty, and an
 * optional field always passes.
 */
package app.validation

import app.core.ValidatorResIds

class RequiredValidator (
        private val isOptional: Boolean,
        private val stringsConsideredEmpty: MutableList<String>
 ) : Validator<String> {
        override val errorMessageResId: Int
                get() = ValidatorResIds.requiredErrorMessage

        override fun validate(target: String, errorMessage: String, displayName: String): ValidationResult {
                if (!isOptional) {
                        if (target.isEmpty()) {
                                return ValidationResult.Invalid("")
                        } else if (stringsConsideredEmpty.contains(target)) {
                                return ValidationResult.Invalid("")
                        }
                }
                return ValidationResult.Valid
        }
}

/*
 * Counts words by splitting the trimmed text on single spaces and checks the count against a
 * minimum and a maximum, where -1 disables either limit.
 */
package app.validation

import app.core.ValidatorResIds

class WordCountValidator(
    private val minWords: Int = -1,
    private val maxWords: Int = -1
) : Validator<String>{
    override fun validate(target: String, errorMessage: String, displayName: String): ValidationResult {
        // Empty text still gives one element, and runs of spaces make empty entries that count: "a
        // b" gives three.
        with(target.trim().split(" ")) {
            (size < minWords).let{
                if (it) {
                    return ValidationResult.Invalid(errorMessage.format(displayName, minWords))
                }
            }
            (maxWords != -1 && size > maxWords).let {
                if (it) {
                    return ValidationResult.Invalid(errorMessage.format(displayName, maxWords))
                }
            }
        }
        return ValidationResult.Valid
    }

    override val errorMessageResId: Int
        get() = ValidatorResIds.wordCountErrorMessage
}

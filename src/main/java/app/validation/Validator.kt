package app.validation

/**
 * Validator is an interface for validation utilities.
 *
 * @param T The parameter type
 */
interface Validator<T> {
    /**
     * Method used to validate an instance of T
     */
    fun validate(
        target: T,
        errorMessage: String,
        displayName: String
    ): ValidationResult

    /**
     * Method used to fetch the error message resource id to display
     *
     * @return Int
     */
    val errorMessageResId: Int
}

package app.validation

/**
 * ValidationResult represents the result of a single validation action.
 */
sealed class ValidationResult {
    /**
     * Valid carries nothing; Invalid holds the message to show the user.
     */
    object Valid : ValidationResult()
    data class Invalid(val errorMessage: String) : ValidationResult()
}

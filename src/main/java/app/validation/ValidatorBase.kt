package app.validation

/**
 * ValidatorBase is the base class to handle validation
 *
 */
abstract class ValidatorBase {

    /**
     * Holds the last failure message, or an empty string after a pass.
     */
    var errorMessage: String = ""

    /**
     * Method used to validate the value
     *
     * @return Boolean
     */
    abstract fun validate(): Boolean
}

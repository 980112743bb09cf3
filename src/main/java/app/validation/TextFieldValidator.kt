/*
 * Validates a TextView's text through a fixed chain of checks (required, minimum length, maximum
 * length, word count), stops at the first failure and stores that failure's message in
 * errorMessage. Subclasses set minLength, maxLength or maxWords in their init blocks and call
 * setName. For the maximum length and the word count, -1 means no limit, and any minLength of zero
 * or below accepts every length. updateViewState switches container and error-view visibility,
 * background and text colour between a valid and an invalid look, but changes each one only when
 * its view or both of its values are set.
 */
package app.validation

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.core.ValidatorResIds

open class TextFieldValidator(protected val textView: TextView) : ValidatorBase() {
    /**
     * minLength
     */
    protected open var minLength: Int = -1

    /**
     * maxLength
     */
    protected open var maxLength: Int = -1

    /**
     * maxWords
     */
    protected open var maxWords: Int = -1

    /**
     * fieldName
     */
    protected var fieldName: String? = ""

    /**
     * optional
     */
    private var optional: Boolean = false

    /**
     * invalidTextColor
     */
    private var invalidTextColor: Int = -1

    /**
     * validTextColor
     */
    private var validTextColor: Int = -1

    /**
     * invalidBackground
     */
    private var invalidBackground: Drawable? = null

    /**
     * validBackground
     */
    private var validBackground: Drawable? = null

    /**
     * errorView
     */
    private var errorView: TextView? = null

    /**
     * stringsConsideredEmpty
     */
    private var stringsConsideredEmpty: MutableList<String> = mutableListOf()

    /**
     * container
     */
    private var container: View? = null

    /**
     * After every edit, the view switches to its invalid look through updateViewState(false).
     * validate is not run here, so errorMessage keeps whatever the last validate call left in it.
     */
    init {
        textView.addTextChangedListener(
                AfterTextChangedWatcher {
                    updateViewState(false)
                }
        )
    }

    /**
     * Method used to validate the value
     *
     * @return Boolean
     */
    override fun validate(): Boolean {
        val value = textView.text.toString()
        var output: ValidationResult?
        errorMessage = ""
        // With no name set (fieldName starts empty), the default field-name resource is shown in
        // messages instead.
        val displayName = fieldName.let {
            if (it.isNullOrEmpty()) textView.context.getString(ValidatorResIds.defaultFieldName) else it
        }

        // The first Invalid wins, so order decides which message is shown. With minLength 6, an
        // empty required field reports the required message, while "abc" passes the required check
        // and fails at MinLengthValidator.
        for (validator: Validator<String> in listOf(
            RequiredValidator(optional, stringsConsideredEmpty),
            MinLengthValidator(minLength),
            MaxLengthValidator(maxLength),
            WordCountValidator(maxWords = maxWords)
        )) {
            // Each validator's message template is loaded from resources on every call, and the
            // validator fills it in with the display name and its limit.
            output = validator.validate(
                value,
                textView.context.getString(validator.errorMessageResId),
                displayName
            )
            (output as? ValidationResult.Invalid)?.let{
                errorMessage = it.errorMessage
                return false
            }
        }
        errorMessage = ""
        return true
    }

    /**
     * Method used to update a view with a valid state and/or invalid state
     *
     * @param initial Boolean
     */
    open fun updateViewState(initial: Boolean){
        // The initial flag works as the valid flag. true shows the container and chooses the valid
        // styling, and false hides the container and chooses the invalid styling.
        container?.visibility = if(initial) View.VISIBLE else View.GONE
        errorView?.let{
            (errorMessage.isNotEmpty() && initial).let { showError ->
                if (showError) {
                    it.text = errorMessage
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }
        if (validBackground != null &&  invalidBackground != null) {
            // Both drawables must be set, otherwise the background is left as it is.
            textView.background = initial.let { valid ->
                if (valid) {
                    validBackground
                } else {
                    invalidBackground
                }
            }
        }
        // -1 marks an unset colour, and both colours must be set before the text colour changes.
        if (validTextColor != -1 &&  invalidTextColor != -1) {
            textView.setTextColor(
                initial.let { valid ->
                    if (valid) {
                        validTextColor
                    } else {
                        invalidTextColor
                    }
                }
            )
        }
    }

    /**
     * Sets the name shown in error messages.
     *
     * @param name String
     * @return this validator
     */
    fun setName(name: String): TextFieldValidator {
        fieldName = name
        return this
    }
}

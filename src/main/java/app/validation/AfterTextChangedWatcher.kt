package app.validation

import android.text.Editable
import android.text.TextWatcher

/**
 * Utility class to abstract text change observer as a lambda
 *
 * @param runAfterTextChanged
 */
open class AfterTextChangedWatcher(private val runAfterTextChanged: ((Editable?) -> Unit)?) : TextWatcher {
    /** @inheritDoc */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /** @inheritDoc */
    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) = Unit

    /** @inheritDoc */
    override fun afterTextChanged(editable: Editable?) = runAfterTextChanged?.invoke(editable) ?: Unit

}

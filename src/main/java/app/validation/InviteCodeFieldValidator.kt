package app.validation

import android.widget.EditText
import app.core.ValidatorResIds

/**
 * InviteCodeFieldValidator is a validator class for an Invite Code EditText.
 *
 */
class InviteCodeFieldValidator(
    /**
     * Instantiates a new Invite Code field validator.
     *
     * @param textView EditText
     */
    textView: EditText,
    name: String = textView.context.getString(ValidatorResIds.inviteCodeLabel)
) : TextFieldValidator(textView) {

    /**
     * Invite codes need at least six characters, and the name defaults to the label resource.
     */
    init {
        minLength = 6
        setName(name)
    }
}

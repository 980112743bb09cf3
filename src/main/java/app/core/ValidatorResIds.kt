/*
 * Exposes each validation string resource as a named Int property, so callers pass the id to
 * Context.getString when a message is needed. The values are fixed resource ids and never change
 * at run time.
 */
package app.core

import androidx.annotation.StringRes
import com.renrino.avvpn.R

/**
 * String resources behind the validators' messages and default field labels.
 */
object ValidatorResIds {
    @StringRes val emailErrorMessage: Int = R.string.validation_email
    @StringRes val tldErrorMessage: Int = R.string.validation_tld
    @StringRes val minLengthErrorMessage: Int = R.string.validation_min_length
    @StringRes val maxLengthErrorMessage: Int = R.string.validation_max_length
    @StringRes val requiredErrorMessage: Int = R.string.validation_required
    @StringRes val wordCountErrorMessage: Int = R.string.validation_word_count
    @StringRes val inviteCodeLabel: Int = R.string.validation_invite_code
    @StringRes val defaultFieldName: Int = R.string.validation_default_field
}

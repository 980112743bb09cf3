/*
 * Lets the user log in with an invite code. On submit the code is checked locally first, and only
 * a valid code is sent to validateLoginCode. The loading indicator is shown before that call and
 * hidden in both callbacks; success replaces the input layout with the success layout, while
 * failure shows the API error.
 */
package com.renrino.avvpn

import activity.AppBarActivity
import android.os.Bundle
import android.view.View
import app.api.ApiProvider
import com.google.android.material.snackbar.Snackbar
import core.ApiException
import app.core.XmlNode
import app.ui.binding.InputFormBinding
import app.dialog.AppUtils
import app.dialog.showErrorMessage
import extensions.hide
import extensions.show
import app.validation.InviteCodeFieldValidator

class LoginCodeActivity : AppBarActivity() {

    private lateinit var binding: InputFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InputFormBinding.bind(innerView)

        clearTitle()
        hideLine()

        binding.submitButton.setOnClickListener { onSubmitClick(it) }
    }

    override val contentLayoutId: Int
        get() = R.layout.activity_login_code

    override fun isPresentationStyle(): Boolean {
        return true
    }

    override fun hasBackButton(): Boolean {
        return false
    }


    private fun onSubmitClick(view: View) {
        val validator = InviteCodeFieldValidator(binding.input)
        if (!validator.validate()) {
            // An invalid code with an empty error message returns without any feedback.
            if (!validator.errorMessage.isEmpty()) {
                Snackbar.make(binding.root, validator.errorMessage, Snackbar.LENGTH_LONG).show()
            }
            return
        }

        // The text is read only after validation has passed, so only a checked code is sent.
        val inviteCode = binding.input.text.toString()

        AppUtils.hideKeyboard(this)
        showLoading()

        ApiProvider.reportApi.validateLoginCode(this, inviteCode, {
            onLoginSuccess(it)
        }, {
            onLoginFailure(it)
        })

    }

    private fun onLoginSuccess(result: XmlNode) {
        // Loading is hidden first in both callbacks, so the indicator clears whatever the outcome.
        hideLoading()
        binding.inputLayout.hide()
        binding.successLayout.show()
    }

    private fun onLoginFailure(e: ApiException) {
        hideLoading()
        showErrorMessage(this, e)
    }


}

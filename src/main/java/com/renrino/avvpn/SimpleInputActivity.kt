/*
 * Hosts a one-field form whose behaviour is chosen by the InputMode extra; the only mode adds an
 * email for account recovery. onCreate closes the screen if the extra is missing, and otherwise
 * wires the submit button. A submit first validates the field, then sends the trimmed text through
 * endpointApi.addEndpoint behind a loading indicator. onEmailSubmitResult hides the indicator and
 * shows either the error or a check-your-email dialog that closes the activity.
 */
package com.renrino.avvpn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.api.ApiProvider
import app.core.PhonerResult
import app.dialog.AppUtils
import app.dialog.showErrorMessage
import app.dialog.showMessageDialog
import extensions.containsExtra
import extensions.getEnumExtra
import logging.Logger
import app.ui.binding.FeedbackFormBinding
import app.validation.EmailFieldValidator
import activity.AppBarActivity
import com.google.android.material.snackbar.Snackbar

internal class SimpleInputActivity : AppBarActivity() {

    enum class InputMode {
        ACCT_RECOVERY_ADD_EMAIL
    }

    private lateinit var binding: FeedbackFormBinding
    private lateinit var inputMode: InputMode

    private fun setupEmailInput() {
        setTitle(R.string.email)
        binding.submitButton.setOnClickListener(this::onSubmitClicked)
    }

    private fun onSubmitClicked(view: View) {
        val validator = EmailFieldValidator(
            binding.input, getString(R.string.email_address)
        )
        // On invalid input nothing is sent, and the snackbar appears only when the validator
        // supplies a non-empty message.
        if (!validator.validate()) {
            val errorMessage = validator.errorMessage
            if (errorMessage.isNotEmpty()) {
                Snackbar.make(binding.root, errorMessage, Snackbar.LENGTH_LONG).show()
            }
            return
        }

        showLoading()
        ApiProvider.endpointApi.addEndpoint(
            this,
            "", false, binding.input.text.trim().toString(),
            ::onEmailSubmitResult
        )
    }

    private fun onEmailSubmitResult(result: PhonerResult) {
        hideLoading()
        // Any result other than Failure counts as success.
        when (result) {
            is PhonerResult.Failure -> /* onError */ {
                showErrorMessage(this, result.error)
            }

            else -> /* onSuccess */ {
                showMessageDialog(
                    R.string.check_email_descr, R.string.check_email
                ) { finishActivity() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FeedbackFormBinding.bind(innerView)

        val intent = this.intent
        // Finishing and returning here leaves inputMode unset, so no later code in this method may
        // read it.
        if (!intent.containsExtra("inputMode")) {
            Logger.error("Required extra inputMode is not present!")
            finish()
            return
        }

        inputMode = this.intent
            .getEnumExtra("inputMode", InputMode.ACCT_RECOVERY_ADD_EMAIL)

        when (inputMode) {
            InputMode.ACCT_RECOVERY_ADD_EMAIL -> {
                setupEmailInput()
            }
        }
    }

    private fun finishActivity() {
        this.finish()
    }

    override val contentLayoutId: Int
        get() = R.layout.activity_simple_input

    override fun hasBackButton() = !AppUtils.isTv()


    companion object {

        // Always puts the single InputMode value, so an activity started through here passes the
        // extra check in onCreate.
        fun createIntent(packageContext: Context): Intent {
            return Intent(packageContext, SimpleInputActivity::class.java)
                .putExtra("inputMode", InputMode.ACCT_RECOVERY_ADD_EMAIL)
        }
    }
}

/*
 * Runs the delete-account screen. The delete button calls load on a LoadingViewModel, and this
 * activity observes that model's loading flag and result. A Failure result opens a dialog offering
 * to email support. Any other result, including null, shows a success dialog whose callback clears
 * the session, closes the task's activities and opens sign-up.
 */
package com.renrino.avvpn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import activity.AppBarActivity
import activity.startActivityWithTransition
import app.core.PhonerResult
import app.dialog.AlertDialogs
import app.dialog.AppUtils
import app.dialog.ButtonConfig
import app.dialog.DialogConfig
import app.dialog.TransitionStyle
import app.ui.binding.DeleteLoadingBinding

open class DeleteAccountActivity : AppBarActivity() {
    companion object {
        fun createIntent(packageContext: Context): Intent {
            return Intent(packageContext, DeleteAccountActivity::class.java)
        }
    }

    /**
     * Protected so subclasses of this open class can use it; reading it before onCreate binds it
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: DeleteLoadingBinding
    private val viewModel: LoadingViewModel by viewModels()

    override val contentLayoutId: Int
        get() = R.layout.activity_delete_account

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds to innerView, which the base activity exposes, instead of inflating a layout here,
        // so this must follow super.onCreate.
        binding = DeleteLoadingBinding.bind(innerView)

        setupViews()
        observeViewModel()
    }

    private fun setupViews() {
        setTitle(R.string.delete_account)
        binding.deleteButton.setOnClickListener { onDeleteClicked(it) }
    }

    private fun onDeleteClicked(view: View) {
        // Each tap calls load again; the outcome arrives only through the observers set up in
        // observeViewModel.
        viewModel.load()
    }

    private fun observeViewModel() {
        viewModel.getLoading().observe(this) { loading ->
            handleLoadingState(loading)
        }

        viewModel.getResult().observe(this) { result ->
            handleDeleteResult(result)
        }
    }

    private fun handleLoadingState(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun handleDeleteResult(result: PhonerResult?) {
        // Only an explicit Failure counts as an error; a null or any other result is treated as a
        // successful deletion.
        if (result is PhonerResult.Failure) {
            showEmailSupportDialog()
        } else {
            showAccountDeletedDialog()
        }
    }

    private fun showAccountDeletedDialog() {
        // Navigation away happens only through the trailing lambda given to this dialog.
        AlertDialogs.showResourceDialog(
            this,
            R.string.account_deleted_message,
            R.string.account_deleted,
        ) { navigateToSignup() }
    }

    private fun showEmailSupportDialog() {
        // The send button opens an email with the deletion-request template as its body and uses
        // the error color; the cancel button below has only a label.
        val sendRequestButton = ButtonConfig(
            getString(R.string.send_request),
            { AppUtils.sendEmail(
                this,
                body = getString(R.string.email_support_del_account_template)
            )},
            ContextCompat.getColor(this, R.color.alert_error)
        )
        val cancelButton = ButtonConfig(getString(R.string.cancel))

        AlertDialogs.showConfigDialog(
            this,
            DialogConfig(
                message = getString(R.string.delete_account_help_message),
                title = getString(R.string.please_email_us),
                buttons = listOf(sendRequestButton, cancelButton)
            )
        )
    }

    private fun navigateToSignup() {
        // The session is cleared first so the sign-up screen starts signed out; finishAffinity
        // then removes this activity and those below it in the task, so Back cannot return to
        // them.
        AppUtils.getAppComponent().clearSession()
        finishAffinity()
        val intent = SignupOrLoginActivity.buildIntent(this, SignupOrLoginActivity.Mode.SIGN_UP)
        startActivityWithTransition(
            intent,
            transitionStyle = TransitionStyle.NAVIGATION
        )
    }
}

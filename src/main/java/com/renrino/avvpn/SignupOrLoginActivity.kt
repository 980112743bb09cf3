/*
 * Shows the screen for signing in, signing up or recovering a password, and first tries to log in
 * without any form. That first attempt uses a store subscription receipt or a new anonymous
 * account. initViews picks the entry path. The billing callbacks, ensureAccount and
 * loginUsingReceipt either finish a login or fall back to routeToLoginOrHome, which wires up
 * Google, Facebook and the buttons and then picks a Mode. Most successful logins end in
 * completeLogin, which stores the user id and token, fetches the profile and opens MainActivity.
 * The mode field tells setMode which views to show and tells onSubmitClicked which validators and
 * API call to use.
 */
package com.renrino.avvpn

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import activity.AppBarActivity
import app.api.ApiProvider
import app.core.AccountSetting
import app.core.BaseApplication
import app.core.ClientStorage
import app.core.ResultListener
import app.core.SessionPreferences
import app.core.PhonerException
import app.core.PhonerResult
import app.core.XmlNode
import app.dialog.AlertDialogs
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import app.ui.binding.SignupFormBinding
import app.validation.EmailFieldValidator
import app.validation.TextFieldValidator
import app.validation.ValidatorBase
import app.validation.UsernameFieldValidator
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.snackbar.Snackbar
import extensions.IntentExtras
import extensions.hide
import extensions.invisible
import extensions.setVisible
import extensions.show
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The view fields are copied from binding in initViews, and facebookLoginButton only in
 * setupFacebookLogin, so they are nullable. The !! dereferences rely on those steps having run
 * first.
 */
class SignupOrLoginActivity : AppBarActivity() {

    /**
     * Each value sets which views setMode shows and which validators and request onSubmitClicked
     * uses.
     */
    enum class Mode {
        SIGN_IN, SIGN_UP, FORGOT_PASS
    }

    /**
     * Assigned in onCreate from innerView, and it must be set before initViews or setMode touches
     * any view.
     */
    private lateinit var binding: SignupFormBinding

    /**
     * Created on first use. It is shared by the Facebook LoginButton registration and by
     * onActivityResult, which forwards every request code other than the Google one to it.
     */
    private val callbackManager by lazy { CallbackManager.Factory.create() }
    /**
     * Gets its first value from setMode(Mode.SIGN_UP) in initViews, before any click listener can
     * read it.
     */
    private lateinit var mode: Mode

    private var emailField: EditText? = null
    private var passwordField: EditText? = null
    private var forgotPasswordView: TextView? = null
    private var submitButton: TextView? = null
    private var toggleHintText: TextView? = null
    private var signUpToggle: TextView? = null
    private var facebookLoginButton: LoginButton? = null
    private var facebookButton: TextView? = null
    private var facebookOnlyButton: TextView? = null
    private var googleButton: TextView? = null
    /**
     * Stays null when setupGoogleSignIn returns early or the builder throws.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Only set on the billing path of initViews. loginUsingReceipt treats null as a failed
     * restore, and onDestroy ends the connection.
     */
    private var billingClient: BillingClient? = null
    /**
     * Starts true, so the first setMode in initViews lays out the Google buttons.
     * setupGoogleSignIn later overwrites it with the Play Services check, or with false if
     * building the client throws.
     */
    private var googleAvailable = true
    /**
     * Read from the extra that getIntent sets. When true, the previously-logged-in shortcut is
     * skipped and a failed receipt restore finishes the activity instead of showing the form.
     */
    private var forceReceiptLogin = false


    /**
     * Email and password login: the server's XmlNode response goes to completeLogin with the same
     * errorListener, so both request and profile failures reach the caller's handler.
     */
    private fun signIn(email: String, password: String, errorListener: ResultListener<PhonerException>) {
        firebaseAnalytics.logEvent("AccountLoginAttempt", null)
        ApiProvider.reportApi.registerLogin(this, email, password, {
            firebaseAnalytics.logEvent("AccountLoginSuccess", null)
            completeLogin(it, errorListener)
        }, {
            firebaseAnalytics.logEvent("AccountLoginFail", null)
            errorListener.onResult(it)
        })
    }


    /**
     * Shared last step of every server login except addUsername, which keeps the current account.
     * It stores the credentials, then fetches the profile and leaves for MainActivity only after
     * that fetch succeeds.
     */
    private fun completeLogin(response: XmlNode, errorListener: ResultListener<PhonerException>) {
        // keep this value across the reset below
        val retainedValue = AppPreferences.getRetainedValue()
        AppUtils.getInstance().reset()
        AppPreferences.setRetainedValue(retainedValue)

        ClientStorage.saveVersionSent(190)
        // A response without userId or token stores empty strings, because of the default
        // argument.
        val userId = response.getString("userId", "")
        val token = response.getString("token", "")
        ClientStorage.saveUserId(userId)
        SessionPreferences.setUserId(userId)
        ClientStorage.saveToken(token)
        SessionPreferences.setToken(token)
        // Later launches see this flag, so initViews skips the receipt restore and ensureAccount
        // skips anonymous account creation.
        ClientStorage.markLoggedInBefore()

        firebaseAnalytics.setUserId(userId)
        firebaseAnalytics.logEvent("Login_Success", null)
        ApiProvider.profileApi.fetchProfile(this, {
            hideLoading()
            BaseApplication.getInstance().getEngine().reload()
            setUiEnabled(true)
            goToMain()
        }, {
            // The profile request can finish after the activity is gone, and the listeners update
            // views, so the failure is dropped in that case.
            if (!isDestroyed) {
                errorListener.onResult(it)
            }
        })
    }

    /**
     * CLEAR_TASK with NEW_TASK empties the back stack, so Back from MainActivity cannot return to
     * this screen; finish() ends this instance as well.
     */
    private fun goToMain() {
        val i = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(i)
        finish()
    }

    /**
     * Same shape as signIn but against the sign-up endpoint; success also ends in completeLogin.
     */
    private fun signUp(email: String, password: String, errorListener: ResultListener<PhonerException>) {
        firebaseAnalytics.logEvent("AccountSignUpAttempt", null)
        ApiProvider.reportApi.signUp(this, email, password, {
            firebaseAnalytics.logEvent("AccountSignUpSuccess", null)
            completeLogin(it, errorListener)
        }, {
            firebaseAnalytics.logEvent("AccountSignUpFail", null)
            errorListener.onResult(it)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clearTitle()
        // innerView must already hold the inflated contentLayoutId layout when it is bound here.
        binding = SignupFormBinding.bind(innerView)
        initViews()
    }

    /**
     * Example traces: a returning user opened without the force extra goes to ensureAccount, which
     * shows the form. A new user on a build with sign-in optional and billing enabled connects to
     * billing and tries loginUsingReceipt first.
     */
    private fun initViews() {
        binding.apply {
            forgotPasswordView = forgotPasswordButton
            signUpToggle = changeSignupMode
            submitButton = signupLoginButton
            toggleHintText = changeSignupModeLabel
            emailField = userNameTxt
            passwordField = passwordTxt
            googleButton = googleLoginButton
            facebookButton = customFacebookButton
            facebookOnlyButton = customFacebookButton2
        }
        forceReceiptLogin = intent.getBooleanExtra("forceLoginWithReceipt", false)
        // Gives mode its first value and a usable layout before any asynchronous path ends;
        // routeToLoginOrHome later sets the final mode.
        setMode(Mode.SIGN_UP)
        if ((ClientStorage.wasLoggedInBefore()) && !forceReceiptLogin) {
            ensureAccount()
            return
        }
        // On these builds no BillingClient is created, so billingClient stays null.
        if (BuildFlags.signInRequired || BuildFlags.billingDisabled) {
            ensureAccount()
        } else {
            val client = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener { _, _ -> } // purchase updates are not handled here
                    .build()

            // The setup result code is not checked here. loginUsingReceipt checks the response
            // code of the purchase query instead, and a dropped connection falls straight back to
            // ensureAccount.
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    loginUsingReceipt()
                }

                override fun onBillingServiceDisconnected() {
                    ensureAccount()
                }
            })
            billingClient = client
        }
    }

    /**
     * Creates an anonymous account when no user is stored; otherwise shows the login form.
     */
    private fun ensureAccount() {
        hideLoading()
        if (!ClientStorage.wasLoggedInBefore()) {
            // Any anonymous-registration or profile failure clears the stored user and shows the
            // form rather than leaving the spinner up.
            val errorListener = ResultListener<PhonerException> {
                hideLoading()
                ClientStorage.clearUser()
                routeToLoginOrHome()
            }
            // Anonymous accounts are only created on builds where sign-in is optional; otherwise
            // the form is shown straight away.
            if (!BuildFlags.signInRequired) {
                showLoading()
                ApiProvider.reportApi.registerNoAuth(this, {
                    firebaseAnalytics.logEvent("AccountNewAnonUserCreated", null)
                    completeLogin(it, errorListener)
                }, errorListener)
                return
            }
        }
        routeToLoginOrHome()
    }

    /**
     * Attaches credentials to the account already stored: the password request is only sent after
     * the username succeeds. After the password, MainActivity opens whether or not the profile
     * fetch succeeds, and the stored token and user id are kept.
     */
    private fun addUsername(
            email: String,
            password: String,
            errorListener: ResultListener<PhonerException>) {
        firebaseAnalytics.logEvent("AccountUsernameAddAttempt", null)
        ApiProvider.reportApi.updateUserInfo(this, AccountSetting.USERNAME, email, {
            firebaseAnalytics.logEvent("AccountUsernameAddSuccess", null)
            firebaseAnalytics.logEvent("AccountSetPasswordAttempt", null)
            ApiProvider.reportApi.updateUserInfo(this, AccountSetting.PASSWORD, password, {
                firebaseAnalytics.logEvent("AccountSetPasswordSuccess", null)
                ApiProvider.profileApi.fetchProfile(this, {
                    goToMain()
                }, {
                    goToMain()
                })
            }, {
                firebaseAnalytics.logEvent("AccountSetPasswordFail", null)
                errorListener.onResult(it)
            })
        }, {
            firebaseAnalytics.logEvent("AccountUsernameAddFail", null)
            errorListener.onResult(it)
        })

    }

    /**
     * Must run after initViews, since the listeners dereference the view fields with !!. The
     * recovery link toggles only between FORGOT_PASS and SIGN_IN, so leaving recovery always lands
     * on sign-in, even if the user started from sign-up.
     */
    private fun setupClickListeners() {
        signUpToggle!!.setOnClickListener {
            firebaseAnalytics.logEvent("AccountLoginSignUpToggleTap", null)
            setMode(if (mode == Mode.SIGN_IN) Mode.SIGN_UP else Mode.SIGN_IN)

        }
        submitButton!!.setOnClickListener {
            onSubmitClicked()
        }
        forgotPasswordView!!.setOnClickListener {
            setMode(if (mode == Mode.FORGOT_PASS) Mode.SIGN_IN else Mode.FORGOT_PASS)
        }
    }

    /**
     * Both custom buttons forward taps to the SDK LoginButton. facebookLoginButton is assigned
     * only below, which works because the lambdas read it at tap time, not when they are set.
     */
    private fun setupFacebookLogin() {
        facebookButton!!.setOnClickListener {
            firebaseAnalytics.logEvent("AccountLoginFacebookAttempt", null)
            facebookLoginButton!!.performClick()
        }
        facebookOnlyButton!!.setOnClickListener {
            firebaseAnalytics.logEvent("AccountLoginFacebookAttempt", null)
            facebookLoginButton!!.performClick()
        }
        facebookLoginButton = binding.facebookLoginButton
        facebookLoginButton!!.setPermissions("email")
        // Handles server-side failures after Facebook succeeded: restores the UI, shows the
        // message and logs out of Facebook so the next attempt starts over.
        val listener = ResultListener<PhonerException> {
            Log.d("login", it.message!!)
            hideLoading()
            firebaseAnalytics.logEvent("AccountLoginFacebookFail", null)
            setUiEnabled(true)
            showSnackbar(it.message)
            LoginManager.getInstance().logOut()
        }
        // The SDK delivers these callbacks only after callbackManager receives the result in
        // onActivityResult.
        facebookLoginButton!!.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                showLoading()
                ApiProvider.reportApi.registerFacebook(this@SignupOrLoginActivity, loginResult.accessToken.token, {
                    firebaseAnalytics.logEvent("AccountLoginFacebookSuccess", null)
                    completeLogin(it, listener)
                }, listener)
            }

            override fun onCancel() {
                Log.d("facebookLoginCancel", "Login cancel")
                LoginManager.getInstance().logOut()
            }

            override fun onError(exception: FacebookException) {
                Log.d("login", exception.message!!)
                firebaseAnalytics.logEvent("AccountLoginFacebookFail", null)
                setUiEnabled(true)
                showSnackbar(exception.message)
                LoginManager.getInstance().logOut()
            }
        })
        // A Facebook session left from before is sent to the server at once, with no tap, each
        // time this setup runs.
        AccessToken.getCurrentAccessToken()?.let { token ->
            Log.d("facebookLogin", "Already logged in")
            ApiProvider.reportApi.registerFacebook(this, token.token, {
                completeLogin(it, listener)
            }, listener)
        }
    }

    /**
     * Returns early only when Play Services is missing and the build requires sign-in or disables
     * billing. googleApiClient then stays null and googleButton gets no listener. enableAutoManage
     * ties the client's connection to this activity's lifecycle.
     */
    private fun setupGoogleSignIn() {
        googleAvailable = AppUtils.isPlayServicesAvailable(this)
        if (!googleAvailable && (BuildFlags.signInRequired || BuildFlags.billingDisabled)) {
            return
        }
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build()
        try {
            googleApiClient = GoogleApiClient.Builder(this)
                    .enableAutoManage(this) {
                        Log.d("SignupOrLogin", "Failed to connect to google api client")
                    }
                    .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                    .build()
            googleButton!!.setOnClickListener {
                Log.d("SignupOrLogin", "AccountLoginGoogleAttempt")
                firebaseAnalytics.logEvent("AccountLoginGoogleAttempt", null)
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient!!)
                // onActivityResult matches this same request code to pick the Google branch.
                startActivityForResult(signInIntent, 14256)
            }
        } catch (e: Exception) {
            googleButton?.hide()
            googleAvailable = false
        }
    }

    /**
     * SIGN_IN and SIGN_UP differ only in texts and in the forgot link, which is made invisible in
     * SIGN_UP and so keeps its space. With googleAvailable, both social buttons and the divider
     * show; without it, only facebookOnlyButton shows. FORGOT_PASS hides the password card and all
     * social options and leaves the email hint from the previous mode.
     */
    private fun setMode(newMode: Mode) {
        when (newMode) {
            Mode.SIGN_IN -> {
                setTitle(R.string.sign_in)
                submitButton?.setText(R.string.sign_in)
                emailField?.setHint(R.string.email_address)
                binding.passwordCard.show()
                passwordField?.setHint(R.string.password)
                forgotPasswordView?.show()
                forgotPasswordView?.setText(R.string.forgot_password)
                toggleHintText?.show()
                signUpToggle?.show()
                toggleHintText?.setText(R.string.dont_have_account)
                signUpToggle?.setText(R.string.sign_up)
                binding.chooseOptionsBelow.setVisible(true)
                binding.fbGoogleLine.setVisible(googleAvailable)
                facebookButton?.setVisible(googleAvailable)
                facebookOnlyButton?.setVisible(!googleAvailable)
                googleButton?.setVisible(googleAvailable)
            }
            Mode.SIGN_UP -> {
                setTitle(R.string.sign_up)
                submitButton?.setText(R.string.sign_up)
                emailField?.setHint(R.string.tell_us_email)
                binding.passwordCard.show()
                passwordField?.setHint(R.string.create_a_password)
                forgotPasswordView?.invisible()
                toggleHintText?.show()
                signUpToggle?.show()
                toggleHintText?.setText(R.string.already_have_account)
                signUpToggle?.setText(R.string.sign_in)
                binding.chooseOptionsBelow.setVisible(true)
                binding.fbGoogleLine.setVisible(googleAvailable)
                facebookButton?.setVisible(googleAvailable)
                facebookOnlyButton?.setVisible(!googleAvailable)
                googleButton?.setVisible(googleAvailable)
            }
            Mode.FORGOT_PASS -> {
                setTitle(R.string.recover_password)
                submitButton?.setText(R.string.recover_password)
                binding.passwordCard.hide()
                forgotPasswordView?.show()
                forgotPasswordView?.setText(R.string.back)
                toggleHintText?.hide()
                signUpToggle?.hide()
                binding.chooseOptionsBelow.hide()
                binding.fbGoogleLine.hide()
                facebookButton?.hide()
                facebookOnlyButton?.hide()
                // When Google is unavailable the button is left as it is.
                if (googleAvailable) {
                    googleButton?.hide()
                }
            }
        }
        // Assigned after the views change; onSubmitClicked and both toggles branch on this value.
        mode = newMode

        // After a 200 ms delay, animates the root's scrollY to 0 over 200 ms, so every mode switch
        // scrolls the form back to the top.
        binding.root.postDelayed({
            val positionAnimator = ObjectAnimator.ofInt(binding.root, "scrollY", 0)
            positionAnimator.setDuration(200).start()
        }, 200)
    }

    /**
     * Called only once the automatic login paths have given up. The providers and listeners are
     * set up before setMode so that it uses the final googleAvailable value.
     */
    private fun routeToLoginOrHome() {
        setupGoogleSignIn()
        setupFacebookLogin()
        setupClickListeners()
        // we are either the login entrance or sign up entrance.
        val defaultMode = when {
            BuildFlags.signInRequired -> {
                Mode.SIGN_IN
            }
            else -> {
                Mode.SIGN_UP
            }
        }
        // An explicit "loginMode" extra overrides the default. Any value other than SIGN_IN,
        // FORGOT_PASS included, opens sign-up. Example: getIntent passes SIGN_IN, so the sign-in
        // form opens.
        val whichMode = IntentExtras.getEnum(intent, "loginMode", defaultMode)
        if (whichMode == Mode.SIGN_IN) {
            setMode(Mode.SIGN_IN)
        } else {
            setMode(Mode.SIGN_UP)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the billing path in initViews created a client, so other entry paths have nothing
        // to end.
        if (billingClient != null) {
            billingClient!!.endConnection()
        }
    }

    private fun showSnackbar(msg: String?) {
        // Expects a non-null message: the !! throws otherwise.
        Snackbar.make(binding.root, msg!!, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Restores loading and the enabled state even when there is no message to show, because
     * onSubmitClicked disabled the UI before validating.
     */
    private fun showError(message: String?) {
        hideLoading()
        setUiEnabled(true)
        if (message == null || message.isEmpty()) {
            return
        }
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * @return true when it fails to validate any inputs
     */
    private fun validateInputs(inputsToCheck: List<ValidatorBase>): Boolean {
        var message: String? = ""
        // map runs every validator, with no early stop, so each field is checked, but message
        // keeps only the first failure. Example: an empty email and an empty password show the
        // email validator's message and return true.
        val isError = (inputsToCheck.map {
            if (!it.validate()) {
                if (message!!.isEmpty()) {
                    message = it.errorMessage
                }
                return@map true
            }
            return@map false
        }).any {
            it
        }
        if (isError) {
            showError(message)
        }
        return isError
    }

    /**
     * Loading starts and the UI is disabled before validation; a validation failure undoes both
     * through showError. The validators read the EditText fields themselves, not the trimmed
     * strings.
     */
    private fun onSubmitClicked() {
        showLoading()
        setUiEnabled(false)
        // The predicate trims spaces and control characters, everything up to ' ', from both ends.
        val email = emailField!!.text.toString().trim { it <= ' ' }
        val password = passwordField!!.text.toString().trim { it <= ' ' }
        val validators = ArrayList<ValidatorBase>()
        val errorListener = ResultListener<PhonerException> {
            hideLoading()
            Log.d("login", it.message!!)
            setUiEnabled(true)
            showSnackbar(it.message)
        }
        when (mode) {
            Mode.SIGN_IN -> {
                Analytics.logEventWithoutProperties(AnalyticsEvent.ACCOUNT_SIGNIN_TAP)
                // Sign-in checks the first field with UsernameFieldValidator, while sign-up and
                // recovery use EmailFieldValidator.
                validators.add(UsernameFieldValidator(emailField!!, getString(R.string.email_address)))
                validators.add(TextFieldValidator(passwordField!!).setName(getString(R.string.password)))
                if (validateInputs(validators)) {
                    return
                }
                signIn(email, password, errorListener)
            }
            Mode.SIGN_UP -> {
                Analytics.logEventWithoutProperties(AnalyticsEvent.ACCOUNT_SIGNUP_TAP)
                validators.add(EmailFieldValidator(emailField!!, getString(R.string.email_address)))
                validators.add(TextFieldValidator(passwordField!!).setName(getString(R.string.password)))
                if (validateInputs(validators)) {
                    return
                }

                // A subscriber with no stored username gets credentials added to the current
                // account instead of a second account being created.
                if (AppUtils.getInstance().isSubscribed() && ClientStorage.getUserName().isEmpty()) {
                    addUsername(email, password, errorListener)
                } else {
                    signUp(email, password, errorListener)
                }

            }
            Mode.FORGOT_PASS -> {
                validators.add(EmailFieldValidator(emailField!!, getString(R.string.email_address)))
                if (validateInputs(validators)) {
                    return
                }
                sendPasswordReset(email)

            }
        }
    }

    /**
     * Signs in with the most recent subscription receipt, falling back to the account flow.
     */
    private fun loginUsingReceipt() {
        val error = Runnable {
            // MainScope runs the fallback on the main dispatcher, since both finish() and
            // ensureAccount touch the activity and its views.
            MainScope().launch {
                if (forceReceiptLogin) {
                    finish()
                } else {
                    ensureAccount()
                }
            }
        }
        val client = billingClient
        if (client == null) {
            error.run()
            return
        }
        val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.SkuType.SUBS)
                .build()
        val errorListener = ResultListener<PhonerException> {
            error.run()
        }

        // In forced mode the form is already on screen, so it is locked while the restore runs.
        if (forceReceiptLogin) {
            showLoading()
            setUiEnabled(false)
        }

        client.queryPurchasesAsync(params) { result, purchasedList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && purchasedList.isNotEmpty()) {
                // Only the purchase at index 0 is sent; its originalJson and signature go to the
                // server as the receipt.
                val latestPurchase = purchasedList[0]
                val originalJson = latestPurchase.originalJson
                val signature = latestPurchase.signature
                ApiProvider.reportApi.registerReceipt(this, originalJson, signature, {
                    completeLogin(it, errorListener)
                    Toast.makeText(this, R.string.auto_signed_in, Toast.LENGTH_LONG).show()
                }, errorListener)
            } else {
                error.run()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 14256) {
            // Handles server rejection of a Google token: the UI is restored and the Google client
            // signed out. Any exception from signOut, including a null googleApiClient, is
            // swallowed.
            val errorListener = ResultListener<PhonerException> {
                Log.d("login", it.message!!)
                firebaseAnalytics.logEvent("AccountLoginGoogleFail", null)
                setUiEnabled(true)
                showSnackbar(it.message)
                try {
                    Auth.GoogleSignInApi.signOut(googleApiClient!!).setResultCallback {}
                } catch (ignored: Exception) {

                }
            }
            // A null data intent, for example from a cancelled picker, returns here. An
            // unsuccessful result does nothing and leaves the UI as it was.
            val result = data?.let { Auth.GoogleSignInApi.getSignInResultFromIntent(it) } ?: return
            Log.d("LoginOrSignup", "handleSignInResult:" + result.isSuccess)
            if (result.isSuccess) {
                // An id token is only present because the options called requestIdToken. The !!
                // assumes a successful result always carries one.
                val idToken = result.signInAccount!!.idToken!!
                ApiProvider.reportApi.registerGoogle(this, idToken, {
                    firebaseAnalytics.logEvent("AccountLoginGoogleSuccess", null)
                    completeLogin(it, errorListener)
                }, errorListener)
            }
        } else {
            // Every other request code goes to the Facebook CallbackManager, which drives the
            // callback registered in setupFacebookLogin.
            callbackManager.onActivityResult(requestCode, resultCode, data)
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun sendPasswordReset(email: String) {
        // One callback covers both outcomes: loading and the enabled state are restored first. A
        // PhonerResult.Failure shows the error message; anything else shows the check-your-email
        // alert.
        ApiProvider.reportApi.recoverPassword(this, email) {
            hideLoading()
            setUiEnabled(true)
            if (it is PhonerResult.Failure) {
                firebaseAnalytics.logEvent("AccountResetPasswordFail", null)
                showSnackbar(it.error.message)
                return@recoverPassword
            }
            AlertDialogs.showResourceAlert(this, R.string.click_link_in_email, R.string.check_email, null)
        }
    }

    private fun setUiEnabled(enabled: Boolean) {
        // Launched on MainScope so that network and billing callbacks can call it. The change is
        // applied on the main dispatcher, not synchronously.
        MainScope().launch {
            submitButton?.isEnabled = enabled
            emailField?.isEnabled = enabled
            passwordField?.isEnabled = enabled
            signUpToggle?.isEnabled = enabled
            forgotPasswordView?.isEnabled = enabled
            facebookButton?.isEnabled = enabled
            googleButton?.isEnabled = enabled
        }
    }

    /**
     * Layout given to AppBarActivity; onCreate binds SignupFormBinding to the resulting innerView.
     */
    override val contentLayoutId: Int
        get() = R.layout.activity_signup_or_login

    companion object {
        /**
         * The enum goes in as a Serializable extra. A null mode leaves routeToLoginOrHome's
         * build-based default in effect.
         */
        fun buildIntent(packageContext: Context?, mode: Mode?): Intent {
            val intent = Intent(packageContext, SignupOrLoginActivity::class.java)
            intent.putExtra("loginMode", mode)
            return intent
        }

        /**
         * Opens sign-in with forced receipt restore. Unless the build flags skip billing,
         * initViews tries the receipt even for returning users, and the activity finishes if that
         * fails.
         */
        fun getIntent(packageContext: Context?): Intent {
            val intent = buildIntent(packageContext, Mode.SIGN_IN)
            intent.putExtra("forceLoginWithReceipt", true)
            return intent
        }

    }
}

/*
 * On creation, the screen asks the report API for a login code and shows it as text and as a QR
 * bitmap. It then polls through the main-thread handler until the check call succeeds. On success
 * it stores the user id and token in both ClientStorage and SessionPreferences and swaps the
 * initial views for the success views. It then fetches the profile before opening the TV home and
 * finishing. The loginCode field and the one poll Runnable link the generate and check steps, and
 * onDestroy drops any poll still pending.
 */
package com.renrino.avvpn.tv

import activity.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.activity.GenerateLoginCodeResponse
import app.api.ApiProvider
import app.core.ClientStorage
import app.core.SessionPreferences
import app.core.XmlNode
import app.dialog.AppUtils
import app.dialog.QrCodes.createQrCode
import app.tv.home.TvHomeActivity
import app.ui.binding.SignupOrLoginTvBinding
import com.renrino.avvpn.R
import extensions.hide
import extensions.show

/**
 * TV sign-in: shows a login code (and its QR) to confirm on the phone app, and polls the server
 * until the code is confirmed, then opens the TV home.
 */
class SignupOrLoginTvActivity : BaseActivity() {

    private lateinit var binding: SignupOrLoginTvBinding
    private val handler = Handler(Looper.getMainLooper())
    private var loginCode = ""
    /**
     * Every post reuses this one Runnable instance, so removeCallbacks in onDestroy can cancel
     * whichever poll is queued.
     */
    private val poll = Runnable { checkLoginCode() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SignupOrLoginTvBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The success views start hidden; only onLoggedIn shows them.
        binding.loggedInGroup.hide()
        binding.successLabel.hide()
        binding.phoneSuccess.hide()
        generateLoginCode()
    }

    override fun onDestroy() {
        // Removing the queued poll first keeps checkLoginCode from calling the API after the
        // screen is gone.
        handler.removeCallbacks(poll)
        super.onDestroy()
    }

    private fun generateLoginCode() {
        binding.loginCodeLoading.show()
        ApiProvider.reportApi.generateLoginCode(this, {
            loginCode = GenerateLoginCodeResponse(it).loginCode
            binding.loginCodeLoading.hide()
            binding.loginCode.text = loginCode
            val size = resources.getDimensionPixelSize(R.dimen.qr_code_size_regular)
            binding.qrCode.setImageBitmap(createQrCode(loginCode, size))
            // The first check runs POLL_MS (5000 ms) after the code appears, not at once.
            handler.postDelayed(poll, POLL_MS)
        }, {
            binding.loginCodeLoading.hide()
            // When generation fails, no poll is posted, so the screen shows the error and no code.
            showAlertDialog(R.string.error_generic)
        })
    }

    /** Until the code is confirmed on the phone the server answers with an error; ask again later. */
    private fun checkLoginCode() {
        ApiProvider.reportApi.checkLoginCode(this, loginCode, { onLoggedIn(it) }, {
            // Only the error path reschedules, and not while finishing; after a success nothing is
            // posted again, so polling stops there.
            if (!isFinishing) handler.postDelayed(poll, POLL_MS)
        })
    }

    private fun onLoggedIn(response: XmlNode) {
        // Missing attributes become empty strings, so empty values rather than null are saved when
        // the reply lacks them.
        val userId = response.getString("userId", "")
        val token = response.getString("token", "")
        ClientStorage.saveUserId(userId)
        SessionPreferences.setUserId(userId)
        ClientStorage.saveToken(token)
        SessionPreferences.setToken(token)

        binding.initialPhaseGroup.hide()
        binding.loggedInGroup.show()
        binding.successLabel.show()
        binding.phoneSuccess.show()
        // As the phone's sign-in does: the profile (and the data left) is loaded before home opens.
        ApiProvider.profileApi.fetchProfile(this, {
            // The app component is reloaded only after the profile arrives, so the home screen
            // starts from the new user's data.
            AppUtils.getAppComponent().reload()
            startActivity(Intent(this, TvHomeActivity::class.java))
            finish()
        }, {
            // A failed profile fetch leaves the user id and token stored and the screen open,
            // showing only the error.
            if (!isDestroyed) showAlertDialog(R.string.error_generic)
        })
    }

    companion object {
        private const val POLL_MS = 5000L

        fun createIntent(context: Context): Intent {
            return Intent(context, SignupOrLoginTvActivity::class.java)
        }
    }
}

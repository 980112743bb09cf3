/*
 * Shows one of four reward screens, picked by the "rewardType" extra: daily check-in, refer a
 * friend, education email, or promo-code data redemption. onCreate binds the shared ReferBinding
 * layout and calls one bind method. That method fills the title, reward amount and image from
 * remote config values, and shows only its own controls while hiding the others. Each button shows
 * the loading state, calls an ApiProvider endpoint, and hides loading again in that call's
 * callbacks. Check-in and email success close the screen from a dialog. Redemption closes it once
 * the confetti screen started through resultLauncher returns.
 */
package com.renrino.avvpn

import activity.AppBarActivity
import activity.RemoteConfigManager
import activity.logEvent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.api.ApiProvider
import app.core.ApiException
import app.core.PhonerResult
import app.core.XmlNode
import app.dialog.Analytics
import app.dialog.AlertDialogs
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import app.dialog.RewardAction
import app.dialog.ShareLauncher
import app.dialog.handleError
import app.dialog.showErrorMessage
import app.ui.binding.ReferBinding
import app.validation.EmailFieldValidator
import app.validation.TextFieldValidator
import com.google.android.material.snackbar.Snackbar
import extensions.IntentExtras
import extensions.hide
import extensions.ifNotNull
import extensions.show
import com.renrino.avvpn.ShareFragment.ShareMethod
import timber.log.Timber

class RewardActivity : AppBarActivity() {

    companion object {
        /**
         * The action is stored under "rewardType", the key onCreate requires; an intent built some
         * other way without that key makes the screen finish at once.
         */
        fun createIntent(
            packageContext: Context,
            rewardType: RewardAction
        ): Intent {
            return Intent(packageContext, RewardActivity::class.java).apply {
                putExtra("rewardType", rewardType)
            }
        }
    }

    override val contentLayoutId: Int
        get() = R.layout.activity_reward

    private lateinit var binding: ReferBinding

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as the
     * Activity Result API requires; whatever the started screen returns is handed to
     * finishOnResult.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { finishOnResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned before any bind method runs, since every one of them reads it.
        val referBinding = ReferBinding.bind(innerView)
        binding = referBinding

        clearTitle()
        hideLine()

        // The missing-extra case is handled here, so the CHECK_IN default passed to getExtra below
        // is not what decides a missing extra.
        if (!IntentExtras.hasExtra(intent, "rewardType")) {
            Timber.e("Required extra rewardType is not present!")
            finish()
            return
        }
        val type = IntentExtras.getExtra(intent, "rewardType", RewardAction.CHECK_IN)

        // Any other RewardAction value leaves the layout unfilled and no control wired.
        when (type) {
            RewardAction.CHECK_IN -> bindCheckIn()
            RewardAction.REFER -> bindRefer()
            RewardAction.EDUCATION -> bindEducation()
            RewardAction.REDEEM_DATA -> bindRedeemData()
            else -> Unit
        }
    }

    // region CHECK_IN

    private fun bindCheckIn() {
        // The config value is a byte count; toLong() throws if it is not a whole number.
        val checkInReward = AppUtils.formatFileSize(
            context = this,
            bytes = RemoteConfigManager.getConfigValue("checkinReward").toLong(),
            0
        )

        binding.title.setText(R.string.daily_check_in)
        // The same formatted amount fills both the "+" label and the description placeholder.
        binding.reward.text = "+" + checkInReward
        binding.imageView.setImageResource(R.drawable.graphic_check_in_full)
        binding.description.text = getString(R.string.daily_check_in_descr, checkInReward)
        binding.checkinButton.setOnClickListener(::onCheckInClick)
        // Each bind method shows its own control group and hides all the others, so one layout
        // serves every reward type.
        binding.checkinButton.show()
        binding.educationCard.hide()
        binding.educationButton.hide()
        binding.referButtons.hide()
        binding.redeemDataLayout.hide()
    }

    private fun onCheckInClick(view: View) {
        // Loading is shown before the request and hidden in both the success and the error
        // callback.
        showLoading()

        firebaseAnalytics.logEvent("RewardsCheckInTap")

        ApiProvider.paymentApi.checkIn(
            activity = this,
            listener = ::onCheckInSuccess,
            errorListener = ::onCheckInError,
        )
    }

    private fun onCheckInSuccess(response: XmlNode) {
        hideLoading()

        firebaseAnalytics.logEvent("RewardsCheckInSuccess")

        // The screen closes when the success dialog's callback runs.
        showAlertDialog(R.string.checked_in_successfully) { finish() }
    }

    private fun onCheckInError(exception: ApiException) {
        hideLoading()
        // The lambda passed to handleError finishes the screen.
        handleError(this, null, exception) { finish() }
    }

    // endregion

    // region REFER

    private fun bindRefer() {
        val referRewardFormatted = AppUtils.formatFileSize(
            context = this,
            bytes = RemoteConfigManager.getConfigValue("referrerReward").toLong(),
            0
        )

        // One map is shared by all four share buttons, tagging each share event with source
        // "earn".
        val eventProp = mapOf("source" to "earn")

        binding.title.setText(R.string.refer_a_friend)
        binding.reward.text = "+" + referRewardFormatted
        binding.imageView.setImageResource(R.drawable.graphic_refer_full)
        binding.description.text = getString(R.string.refer_a_friend_descr, referRewardFormatted)
        binding.smsButton.setOnClickListener { onShareSmsClick(eventProp, it) }
        binding.emailButton.setOnClickListener { onShareEmailClick(eventProp, it) }
        binding.moreOptionsButton.setOnClickListener { onShareMoreClick(eventProp, it) }

        // The WhatsApp share option is only offered when WhatsApp is installed
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means the button stays visible and gets its listener.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            binding.whatsappButton.setOnClickListener { onShareWhatsappClick(eventProp, it) }
        } catch (_: PackageManager.NameNotFoundException) {
            binding.whatsappButton.hide()
        }

        // Each share carries the user's link, fetched and kept as the screen opens.
        ApiProvider.userApi.getUserReferralCode(this, {
            // Keys absent from the response are saved as empty strings. The other two callbacks
            // are empty, so no other outcome of the call changes the screen or the stored values.
            AppPreferences.saveReferralCode(it.getString("referralCode", ""))
            AppPreferences.saveReferralLink(it.getString("referralLink", ""))
        }, {}, {})

        binding.referButtons.show()
        binding.checkinButton.hide()
        binding.educationCard.hide()
        binding.educationButton.hide()
        binding.redeemDataLayout.hide()
    }

    /**
     * Each share handler logs its own Firebase event plus the common EARN_SHARE_TAP event, then
     * hands its ShareMethod to ShareLauncher; the clicked view is unused.
     */
    private fun onShareSmsClick(eventProp: Map<String, String>, view: View) {
        firebaseAnalytics.logEvent("RewardsReferFriendPageSMSTap")
        Analytics.logEvent(eventName = AnalyticsEvent.EARN_SHARE_TAP, properties = eventProp)
        ShareLauncher.share(activity = this, method = ShareMethod.SMS)
    }

    private fun onShareEmailClick(eventProp: Map<String, String>, view: View) {
        firebaseAnalytics.logEvent("RewardsReferFriendPageEmailTap")
        Analytics.logEvent(eventName = AnalyticsEvent.EARN_SHARE_TAP, properties = eventProp)
        ShareLauncher.share(activity = this, method = ShareMethod.EMAIL)
    }

    private fun onShareMoreClick(eventProp: Map<String, String>, view: View) {
        firebaseAnalytics.logEvent("RewardsReferFriendPageMoreOptionsTap")
        Analytics.logEvent(eventName = AnalyticsEvent.EARN_SHARE_TAP, properties = eventProp)
        ShareLauncher.share(activity = this, method = ShareMethod.MORE_OPTIONS)
    }

    private fun onShareWhatsappClick(eventProp: Map<String, String>, view: View) {
        firebaseAnalytics.logEvent("RewardsReferFriendPageWhatsappTap")
        Analytics.logEvent(eventName = AnalyticsEvent.EARN_SHARE_TAP, properties = eventProp)
        ShareLauncher.share(activity = this, method = ShareMethod.WHATSAPP)
    }

    // endregion

    // region EDUCATION

    private fun bindEducation() {
        val educationProgramReward = AppUtils.formatFileSize(
            context = this,
            bytes = RemoteConfigManager.getConfigValue("addEmailReward").toLong(),
            0
        )

        // The raw config string is passed to the validator as is, without parsing here.
        val validTlds = RemoteConfigManager.getConfigValue("addEmailRewardTLD")

        binding.title.setText(R.string.education_program)
        binding.reward.text = "+" + educationProgramReward
        binding.imageView.setImageResource(R.drawable.graphic_education_full)
        binding.description.text = getString(R.string.education_program_descr, educationProgramReward)
        // The TLD string is captured at bind time, so the click uses the value read when the
        // screen opened.
        binding.educationButton.setOnClickListener { onEducationClick(validTlds, it) }
        binding.educationCard.show()
        binding.educationButton.show()
        binding.checkinButton.hide()
        binding.referButtons.hide()
        binding.redeemDataLayout.hide()
    }

    private fun onEducationClick(validTlds: String, v: View) {
        val validator = EmailFieldValidator(
            textView = binding.educationEmail,
            name = getString(R.string.email_address),
            acceptableTld = validTlds
        )
        // An invalid address shows a Snackbar only when the validator supplies a message;
        // otherwise the tap does nothing visible.
        if (validator.validate()) {
            firebaseAnalytics.logEvent("RewardsEmailAddAttempt")
            showLoading()
            // Only an email is sent: the phone number is blank and idCheck is false, and the
            // entered text is trimmed first.
            ApiProvider.endpointApi.addEndpoint(
                activity = this,
                phoneNumber = "",
                idCheck = false,
                email = binding.educationEmail.text.trim().toString()
            ) { onEmailVerified(it) }
        }
        else {
            validator.errorMessage.ifNotNull { message ->
                Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun onEmailVerified(result: PhonerResult) {
        hideLoading()
        // On failure the screen stays open with the entered address, so the user can correct it
        // and tap again.
        if (result is PhonerResult.Failure) {
            firebaseAnalytics.logEvent("RewardsEmailAddFail")
            showErrorMessage(this, result.error)
            return
        }
        // On success the screen finishes from the dialog's callback.
        AlertDialogs.showResourceDialog(
            this,
            R.string.check_edu_email_descr,
            R.string.check_email
        ) { finishFromDialog() }
    }

    // endregion

    // region REDEEM_DATA

    private fun bindRedeemData() {
        val redeemDataReward = AppUtils.formatFileSize(
            context = this,
            bytes = RemoteConfigManager.getConfigValue("redeemDataReward").toLong(),
            0
        )

        binding.title.setText(R.string.redeem_data)
        // The reward label is hidden here; the formatted amount is passed on to the confetti
        // screen instead.
        binding.reward.hide()
        binding.imageView.setImageResource(R.drawable.graphic_redeem_data_full)
        binding.description.text = getString(R.string.download_app_on_tv)
        // The formatted reward is captured now and passed through onRedeemClick to
        // onRedeemSuccess.
        binding.redeemDataButton.setOnClickListener { onRedeemClick(redeemDataReward, it) }
        binding.redeemDataLayout.show()
        binding.educationCard.hide()
        binding.educationButton.hide()
        binding.checkinButton.hide()
        binding.referButtons.hide()
    }

    private fun onRedeemClick(reward: String, v: View) {
        // This event is logged on every tap, before validation, so it also counts attempts that
        // fail validation.
        Analytics.logEventWithoutProperties(AnalyticsEvent.EARN_REDEEM)
        val validator = TextFieldValidator(binding.redeemDataPromoCode)
        if (validator.validate()) {
            showLoading()
            // The promo code is trimmed after conversion to a String; a failed TextFieldValidator
            // check sends nothing.
            ApiProvider.reportApi.submitPromoCode(
                activity = this,
                promoCode = binding.redeemDataPromoCode.text.toString().trim(),
                listener = { onRedeemSuccess(reward, it) },
                errorListener = ::onRedeemError
            )
        }
        else {
            validator.errorMessage.ifNotNull { message ->
                Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun onRedeemSuccess(reward: String, code: XmlNode) {
        hideLoading()
        // Launching through resultLauncher means this screen closes when the confetti screen
        // returns.
        val intent = ConfettiActivity.createIntent(this, reward)
        resultLauncher.launch(intent)
    }

    private fun onRedeemError(exception: ApiException) {
        hideLoading()
        // On error the screen stays open with the promo code still entered.
        showErrorMessage(this, exception)
    }

    // endregion

    private fun finishOnResult(result: ActivityResult) {
        // The result code and data are ignored; any return closes the screen.
        finish()
    }

    private fun finishFromDialog() {
        // Used as the email dialog's callback.
        finish()
    }
}

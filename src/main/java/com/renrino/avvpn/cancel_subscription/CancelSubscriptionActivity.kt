/*
 * Runs the cancel-subscription flow, choosing a path by the platform string passed in the
 * launching intent. A first fragment collects the request; web subscriptions then go through a
 * confirmation dialog, a fetch of the user's subscriptions from reportApi and a cancel call for
 * one matching active record, while store subscriptions get an instructions fragment whose confirm
 * opens the store's subscription page. The view model's title and primaryVisible drive the title
 * bar, which button shows, and whether back works. Failures end in dialogs that finish the
 * activity or offer a support email.
 */
package com.renrino.avvpn.cancel_subscription

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import activity.AppBarActivity
import app.api.ApiProvider
import app.cancel.CancelInstructionsFragment
import app.cancel.CancelSubscriptionFragment
import app.cancel.CancelSubscriptionViewModel
import app.core.ClientStorage
import app.core.Platform
import app.core.SubscriptionStatus
import app.core.XmlNode
import app.activity.Subscriptions
import app.dialog.AlertDialogs
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import app.ui.binding.RootConstraintBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as ConfirmationDialogBuilder
import com.renrino.avvpn.R

class CancelSubscriptionActivity : AppBarActivity(), CancelSubscriptionFragment.CancelSubscriptionListener, CancelInstructionsFragment.CancelInstructionsListener {

    private val viewModel: CancelSubscriptionViewModel by viewModels()
    private lateinit var cancelSubFragment: CancelSubscriptionFragment
    private lateinit var postSubmitReasonFragment: CancelInstructionsFragment

    private lateinit var binding: RootConstraintBinding
    private lateinit var subPlatform: Platform

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields Platform.NONE, which onCancelRequested turns into the generic
        // error dialog.
        subPlatform = intent.getStringExtra("subscriptionPlatform")?.let { Platform.fromValue(it) } ?: Platform.NONE
        binding = RootConstraintBinding.bind(innerView)
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            cancelSubFragment = CancelSubscriptionFragment.create()
            supportFragmentManager.commit {
                add(R.id.cancelSubscriptionContainer, cancelSubFragment)
            }
        }

        viewModel.title.observe(this) { title -> setTitle(title) }
        // True shows the back arrow and hides dismiss; false does the reverse.
        viewModel.primaryVisible.observe(this) {
            if (it) {
                showBackButton()
                hideDismissButton()
            } else {
                hideBackButton()
                showDismissButton()
            }
        }
    }

    override val contentLayoutId: Int
        get() = R.layout.activity_cancel_subscription

    override fun onCancelRequested() {
        // The reason is logged before branching, so every request is recorded whatever the
        // platform.
        Analytics.logEvent(AnalyticsEvent.SUBSCRIPTION_CANCEL_REQUEST, mapOf("reason" to viewModel.reason))

        when (subPlatform) {
            Platform.NONE -> showGenericError()
            Platform.WEB -> {
                showCancelConfirmation()
            }
            Platform.GOOGLE -> {
                showPostSubmitReason()
            }
            Platform.IOS -> {
                showIosError()
            }
            else -> {

            }
        }
    }

    /**
     * Reached from the instructions fragment; the intent is limited to the store app's package, so
     * if that app is absent the ActivityNotFoundException is caught and the generic error shown
     * instead of finishing.
     */
    override fun onConfirmCancel() {
        try {
            val i = Intent(Intent.ACTION_VIEW)
            val subGoogleUrl = "https://play.google.com/store/account/subscriptions"
            i.data = Uri.parse(subGoogleUrl)
            i.setPackage("com.android.vending")
            startActivity(i)
            finish()
        } catch (e: ActivityNotFoundException) {
            showGenericError()
        }
    }

    /**
     * Back is ignored unless primaryVisible is exactly true; a null value counts as false.
     */
    override fun onBackPressed() {
        if (viewModel.primaryVisible.value == true) {
            super.onBackPressed()
        }
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun isPresentationStyle(): Boolean {
        return true
    }

    private fun showCancelConfirmation() {
        val subscribers = ClientStorage.getSubscriptions()
        if (subscribers == null) {
            showGenericError()
            return
        }
        // Only entries whose platform is "web" go on; an empty list later leads to the email
        // dialog, since no server record can match.
        val activeSubs =
            subscribers.subscription.filter { it.subscriptionPlatform == "web" }

        val builder = ConfirmationDialogBuilder(this)
        builder.setMessage(R.string.subscription_cancel_confirmation)
        // The dialog is not cancelable, so one of these two buttons must end it; declining simply
        // closes the activity.
        builder.setNegativeButton(R.string.keep_sub) { _, _ -> finish() }
        builder.setPositiveButton(R.string.yes) { _, _ ->
            showLoading()
            cancelWebSubscriptions(activeSubs)
        }
        builder.setCancelable(false)
        builder.show()
    }

    private fun showPostSubmitReason() {
        // Replace plus back stack lets back return to the first fragment; only an enter animation
        // is set.
        postSubmitReasonFragment = CancelInstructionsFragment.create()
        supportFragmentManager.commit {
            setCustomAnimations(
                R.animator.slide_from_right_animator, 0, 0, 0
            )
            replace(R.id.cancelSubscriptionContainer, postSubmitReasonFragment)
            addToBackStack(null)
        }
    }

    private fun cancelWebSubscriptions(subs: List<Subscriptions.Subscription>) {
        // Filled in the success callback; any failure of the fetch goes to the email dialog.
        val subscriberList = ArrayList<XmlNode>()

        ApiProvider.reportApi.getSubscriptions(
            this,
            { subscriptionJson -> onUserSubscriptionsLoaded(subs, subscriberList, subscriptionJson) },
            { onRequestFailed() }
        )
    }

    private fun onUserSubscriptionsLoaded(
        subs: List<Subscriptions.Subscription>,
        subscriberList: ArrayList<XmlNode>,
        subscriptionJson: XmlNode
    ) {
        // Blank ids are dropped so records lacking currentSubscriptionId, read as "", cannot
        // match; e.g. local ids ["a", ""] keep only server records whose current id is "a".
        val subIds = subs.map { it.subscriptionId }.filter { it.isNotEmpty() }
        val subscribers = subscriptionJson
            .filter { subIds.contains(it.getString("currentSubscriptionId", "")) }
        subscriberList.addAll(subscribers)

        // Only a single matching web subscription is handled here; anything else falls back to email
        if (subscriberList.size == 1) {
            val subscriber = subscriberList[0]

            // A missing status reads as 0; any code other than ACTIVE or CANCELED falls to the
            // email dialog.
            when (SubscriptionStatus.fromCode(subscriber.getInt("status", 0))) {
                SubscriptionStatus.ACTIVE -> {
                    val subscriptionId = subscriber.getString("currentSubscriptionId", "")
                    // Loading stays shown until one of these callbacks runs.
                    ApiProvider.reportApi.cancelSubscription(
                        this,
                        subscriptionId,
                        { onCancelSucceeded() },
                        { onRequestFailed() }
                    )
                }
                SubscriptionStatus.CANCELED -> {
                    hideLoading()
                    showAlertDialog(R.string.already_cancel_subscription) { finish() }
                }
                else -> {
                    emailDialog()
                }
            }
        } else {
            emailDialog()
        }
    }

    private fun onCancelSucceeded() {
        hideLoading()
        showAlertDialog(R.string.cancel_subscription_success) { finish() }
    }

    private fun onRequestFailed() {
        emailDialog()
    }

    /**
     * Held as a lambda property, so callers invoke it as emailDialog(); it hides loading first
     * because it is reached mid-request, then offers composing a support email or finishing.
     */
    private val emailDialog: () -> Dialog = {
        hideLoading()
        AlertDialogs.showMessageByResId(this, R.string.open_email_app, "", {
            val subject = "VPN Vault Android Cancel Subscription"
            val text = "Hi there, I would like to cancel my subscription to VPN Vault. Please process my request as soon as possible, thank you."
            AppUtils.sendSupportEmail(this, subject, text)
        } , {
            finish()
        })
    }

    /**
     * The alert closes the activity when its action runs, as iOS subscriptions can't be cancelled
     * here.
     */
    private fun showIosError() {
        AlertDialogs.showResourceAlert(
            this,
            R.string.cancel_ios_subscription,
            R.string.error_something_went_wrong
        ) { finish() }
    }

    /**
     * Shared fallback for missing platform, missing stored subscriptions and an absent store app.
     */
    private fun showGenericError() {
        showAlertDialog(R.string.error_generic_customer_service) { finish() }
    }
}

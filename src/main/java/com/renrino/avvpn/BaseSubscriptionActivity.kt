package com.renrino.avvpn

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import activity.AppBarActivity
import app.core.ClientStorage
import app.core.PhonerProduct
import app.core.TimeUnit2
import app.ui.binding.ItemSubscriptionFeatureBinding
import app.ui.binding.PurchaseSubscriptionsBinding
import extensions.setVisible

/**
 * The following activity is responsible for allowing a user to view different packages and subscribe to them.
 * It also lists the feature highlights of the subscription.
 */
abstract class BaseSubscriptionActivity<VM : SubscriptionViewModel> : AppBarActivity() {

    data class SubsFeatureHighlight(
        val title: String,
        val message: String,
        @DrawableRes val icon: Int
    )

    /**
     * The following objects are set in the onCreate(Bundle) lifecycle method.
     */
    protected lateinit var binding: PurchaseSubscriptionsBinding

    /**
     * The following objects are lazy loaded, semantically "final".
     */
    private val products by lazy {
        intent.getParcelableArrayListExtra<PhonerProduct>("products") ?: ArrayList()
    }

    /**
     * The following objects are to be used by extended classes.
     */
    protected var attemptEventName = ""
    protected var planType = ""

    // // // // // // // // // // // // // // // // // // // // // // //
    // LIFECYCLE METHODS                                             //
    // // // // // // // // // // // // // // // // // // // // // // //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without products there is nothing to offer, so the screen closes before any analytics
        // are logged or views are bound.
        if (products.isEmpty()) {
            finish()
            return
        }

        // Impressions are counted only until the first subscription, giving event names like
        // SubscribeShown3 for the third showing.
        if (!ClientStorage.isMadeFirstSubscription) {
            val displaySubCount = ClientStorage.incrementSubscribeShownCount()
            firebaseAnalytics.logEvent("SubscribeShown$displaySubCount", null)
        }

        firebaseAnalytics.logEvent("SubscriptionPageOpen", null)

        // Binds the views.
        binding = PurchaseSubscriptionsBinding.bind(innerView)

        // A pending ID check blocks purchases; the screen shows a generic customer-service error
        // and closes after analytics and binding have already run.
        if (ClientStorage.hasIdCheckPending) {
            Toast.makeText(this, R.string.error_generic_customer_service, Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // The products must reach the view model before setupPlanOptions, since the plan layouts
        // read the sorted product slots.
        populateFeatures()
        loadProducts()
        setupPlanOptions()
        setupClickListeners()
    }

    @CallSuper
    override fun onBackPressed() {
        super.onBackPressed()
        // Every back press counts as a decline; onPurchaseCompleted reads this count when the user
        // first subscribes.
        ClientStorage.incrementNoThanksCount()
        firebaseAnalytics.logEvent("SubscriptionPageClose", null)
    }

    override val contentLayoutId: Int
        get() = R.layout.activity_purchase_subs

    // // // // // // // // // // // // // // // // // // // // // // //
    // UI CONTROLLERS                                                //
    // // // // // // // // // // // // // // // // // // // // // // //

    /**
     * Connects the buttons to their actions.
     */
    private fun setupClickListeners() {
        binding.subscriptionCard.setOnClickListener { onSubscribeClickListener() }
        binding.monthlyButton.setOnClickListener { restorePurchases() }
        binding.yearlyButton.setOnClickListener { onSecondaryAction() }
        binding.termsAndUsage.setOnClickListener {
            startActivity(WebViewer.createIntent(this, "https://www.company.example/terms-mobile/"))
        }
        binding.privacyPolicy.setOnClickListener {
            startActivity(WebViewer.createIntent(this, "https://vpn.company.example/privacy-mobile/?webview=true"))
        }
    }

    abstract fun onSubscribeClickListener()

    abstract fun restorePurchases()

    abstract fun onSecondaryAction()

    /**
     * Populates the features of the subscription plan to inform the user of paid-user benefits.
     */
    @CallSuper
    private fun populateFeatures() {
        // The container is cleared first so that calling this again does not add duplicate rows.
        val featureHighlights = viewModel.getFeatureHighlights(this)

        binding.featureParent.removeAllViews()
        featureHighlights.forEach {
            ItemSubscriptionFeatureBinding.inflate(layoutInflater, binding.featureParent, true).also { binding ->
                binding.featureTitle.text = it.title
                binding.featureMessage.text = it.message
                // A feature with an empty message shows only its title.
                binding.featureMessage.setVisible(it.message.isNotEmpty())
                binding.featureIcon.setImageResource(it.icon)
            }
        }
    }

    // // // // // // // // // // // // // // // // // // // // // // //
    // BILLING                                                       //
    // // // // // // // // // // // // // // // // // // // // // // //

    /**
     * Passes the products received with the intent to the view model.
     */
    private fun loadProducts() {
        viewModel.setupProducts(products)
    }

    /**
     * This method sets up the layout interface for each type of plan an end user can subscribe to.
     */
    abstract fun setupPlanOptions()

    /**
     * Builds the analytics event name of a purchase attempt.
     *
     * @param trialDays
     */
    protected fun recordAttempt(trialDays: Int, billingPeriodInUnits: Int, durationUnit: TimeUnit2) {
        // A billing period of zero, or a unit other than year, month or a seven-day week, leaves
        // attemptEventName unchanged. For example, 3 trial days on a yearly plan gives
        // "APISubscriptionTrialYearlyAttempt".
        if (billingPeriodInUnits == 0) return

        val trialText = if (trialDays == 0) "" else "Trial"
        val durationText = when {
            durationUnit == TimeUnit2.YEAR -> "Yearly"
            durationUnit == TimeUnit2.MONTH -> "Monthly"
            durationUnit == TimeUnit2.DAY && billingPeriodInUnits == 7 -> "Weekly"
            else -> return
        }
        attemptEventName = String.format("APISubscription%s%sAttempt", trialText, durationText)
    }

    /**
     * Sets the plan type that matches the given product.
     *
     * @param product is the product object that this class wants to reference.
     */
    protected fun updatePlanType(product: PhonerProduct) {
        // Trial products are checked first, so a product in a trial slot is always reported as
        // "trial". An unknown product gives an empty string.
        planType = when (product) {
            viewModel.anyTrialProduct, viewModel.trialMonthlyProduct, viewModel.trialYearlyProduct -> "trial"
            viewModel.monthlyProduct -> "month"
            viewModel.yearlyProduct -> "year"
            else -> ""
        }
    }

    /**
     * Logs the first subscription and shows a dialog that closes the activity with a success result.
     */
    protected open fun onPurchaseCompleted() {
        // Logs the first subscription to analytics.
        if (!ClientStorage.isMadeFirstSubscription) {
            // The decline count is logged once, just before the first-subscription flag is set,
            // for example "SubscribeFirstTimeNT2".
            val displayNoThanksCount = ClientStorage.getNoThanksCount()
            firebaseAnalytics.logEvent("SubscribeFirstTimeNT$displayNoThanksCount", null)
            ClientStorage.setMadeFirstSubscription()
        }

        // Shows a simple alert dialog to notify the user that the purchase has succeeded.
        showAlertDialog(R.string.subscription_completed) {
            // RESULT_OK is set only after the user dismisses the success dialog.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // // // // // // // // // // // // // // // // // // // // // // //
    // GETTERS                                                       //
    // // // // // // // // // // // // // // // // // // // // // // //

    protected abstract val viewModel: VM
}

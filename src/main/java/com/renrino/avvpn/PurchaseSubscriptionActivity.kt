/*
 * Builds a subscription purchase screen from the plans held by PurchaseViewModel and drives the
 * Play Billing purchase for the plan the user taps. onCreate opens the billing connection and
 * subscribes to loading, error and purchase LiveData. setupPlanOptions then hides the base
 * layout's default views, fills the top container with trial cards and fills the bottom container
 * with plain monthly and yearly cards. Each tap goes through selectProduct on the view model, then
 * restartPurchaseFlow, which logs analytics and launches billing for the selected product.
 * Returned purchases are acknowledged, then verified, and either complete the flow or end the
 * activity through an error dialog.
 */
package com.renrino.avvpn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import app.ui.binding.ItemSubscriptionTrialBinding
import app.ui.binding.PlanCardBinding
import app.ui.binding.SubscriptionNoTrialBinding
import app.ui.binding.SubscriptionTrialCardBinding
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import app.core.PhonerProduct
import app.core.TimeUnit2
import app.core.TrialPeriod
import app.dialog.Analytics
import app.dialog.AnalyticsEvent
import app.dialog.AppUtils
import app.dialog.handleError
import java.util.HashMap
import logging.Logger
import subscription.SubscriptionTier
import app.view.ViewUtils

class PurchaseSubscriptionActivity : BaseSubscriptionActivity<PurchaseViewModel>() {

    /**
     * Only the subProducts list of SubsData travels in the intent, under the "products" key.
     */
    companion object {
        fun createIntent(packageContext: Context?, data: SubsData) =
            Intent(packageContext, PurchaseSubscriptionActivity::class.java).also {
                it.putParcelableArrayListExtra("products", data.subProducts)
            }
    }

    override fun hasBackButton(): Boolean = false
    override fun isPresentationStyle(): Boolean = true

    override val viewModel: PurchaseViewModel by viewModels()

    /**
     * The defaults must be hidden first: hideDefaultViews hides featureParent and the next lines
     * show it again. A section whose builder returns null adds nothing to its container.
     */
    override fun setupPlanOptions() {
        hideDefaultViews()
        configureToolbar()

        with(binding) {
            ViewUtils.show(featureParent)
            buildTrialSection()?.let { topContainer.addView(it) }
            buildPlanButtons()?.let { bottomContainer.addView(it) }
        }
    }

    private fun hideDefaultViews() = with(binding) {
        ViewUtils.hide(headline)
        ViewUtils.hide(subscriptionDetails)
        ViewUtils.hide(subscriptionCard)
        ViewUtils.hide(featureParent)
        ViewUtils.hide(valueOffersGroup)
    }

    /**
     * The shield icon is set and then hidden, and the title falls back to the upgrade string. When
     * remote config exists, its header replaces that title and a recognised pageHeaderIcon sets a
     * tier icon.
     */
    private fun configureToolbar() {
        setTitleIcon(R.drawable.ic_shield_36dp)
        hideTitleIcon()
        setTitle(getString(R.string.upgrade))
        viewModel.remoteConfig?.let { config ->
            setTitle(config.pageHeader)
            SubscriptionTier.fromValue(config.pageHeaderIcon)?.let { setTitleIcon(it.iconRes) }
        }
    }

    /**
     * Returns null when neither trial product exists. The duration text comes from the yearly
     * trial when there is one, else from the monthly trial. So with both present, a 7-day yearly
     * trial sets the header's duration even if the monthly trial differs.
     */
    private fun buildTrialSection(): View? {
        val trialProduct = viewModel.trialYearlyProduct
            ?: viewModel.trialMonthlyProduct
            ?: return null

        val trialDuration = AppUtils.formatFreeTrialDuration(
            this, TrialPeriod.fromValue(trialProduct.product.trialDays.toInt())
        )
        val fallbackHeader = getString(R.string.claim_premium_vpn_for_n_unit, trialDuration)
            .uppercase()

        return SubscriptionTrialCardBinding.inflate(layoutInflater).apply {
            // With remote config the header uses freeTrialHeader, or the fallback if that is null.
            // Without remote config only the fallback header is set, and the explain message keeps
            // its layout text.
            viewModel.remoteConfig?.let { config ->
                trialExplainMessage.text = config.freeTrialBodyText
                headline.text = config.freeTrialHeader ?: fallbackHeader
            } ?: run { headline.text = fallbackHeader }

            // Cards are added yearly first, then monthly. These clicks call restartPurchaseFlow
            // without checking selectProduct's result; that method returns on its own when no
            // product is selected.
            productContainer.removeAllViews()

            viewModel.trialYearlyProduct?.let { product ->
                productContainer.addView(
                    bindTrialProduct(product) {
                        viewModel.selectProduct(product)
                        restartPurchaseFlow()
                    }
                )
            }

            viewModel.trialMonthlyProduct?.let { product ->
                productContainer.addView(
                    bindTrialProduct(product) {
                        viewModel.selectProduct(product)
                        restartPurchaseFlow()
                    }
                )
            }
        }.root
    }

    /**
     * Returns null only when both plain plans are missing, so a single plan still yields the
     * layout.
     */
    private fun buildPlanButtons(): View? {
        if (viewModel.monthlyProduct == null && viewModel.yearlyProduct == null) return null

        return SubscriptionNoTrialBinding.inflate(layoutInflater).apply {
            // a missing product hides its card
            bindNoTrialProduct(viewModel.monthlyProduct, newMonthlyButton) { restorePurchases() }
            bindNoTrialProduct(viewModel.yearlyProduct, newYearlyButton) { onSecondaryAction() }
        }.root
    }

    /**
     * Billing starts connecting before the observers attach. LiveData delivers its latest value to
     * an observer when it registers, so a value set in between still reaches the handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.startBillingConnection(this)
        observeViewModel()
    }

    /**
     * When selectProduct returns false the tap is dropped; otherwise the purchase flow starts for
     * the product that is now selected.
     */
    override fun onSubscribeClickListener() {
        if (!viewModel.selectProduct(viewModel.anyTrialProduct)) return
        restartPurchaseFlow()
    }

    override fun restorePurchases() {
        if (!viewModel.selectProduct(viewModel.monthlyProduct)) return
        restartPurchaseFlow()
    }

    override fun onSecondaryAction() {
        if (!viewModel.selectProduct(viewModel.yearlyProduct)) return
        restartPurchaseFlow()
    }

    /**
     * Reads the selection back from the view model rather than taking a parameter, and returns
     * quietly if there is none. Analytics are recorded before the product id goes to
     * launchPurchase.
     */
    private fun restartPurchaseFlow() {
        val prod = viewModel.getSelectedProduct() ?: return
        val productId = prod.product.productId
        onPurchaseTapped(prod)
        viewModel.launchPurchase(this, productId)
    }

    /**
     * Inflates one trial card. The price comes from micros: a priceMicro of 4_990_000 divides to
     * 4.99 before it is formatted with the product's currency code.
     */
    private fun bindTrialProduct(
        product: PhonerProduct,
        onClickTrialPlan: () -> Unit
    ): View {
        val planDetails = product.product
        val unit = TimeUnit2.fromValue(planDetails.unit.toInt())

        Logger.log("bindTrialProduct::id=${planDetails.productId}, price=${planDetails.price}")

        val itemBinding = ItemSubscriptionTrialBinding.inflate(layoutInflater)

        val priceValue = product.priceMicro / 1_000_000L.toDouble()
        itemBinding.price.text = AppUtils.formatPrice(priceValue, product.currencyCode)

        // Only MONTH and YEAR show a plan-type label and a per-period suffix. Any other unit hides
        // the suffix and leaves planType as the layout set it.
        when (unit) {
            TimeUnit2.MONTH -> {
                itemBinding.planType.text = getString(R.string.monthly)
                ViewUtils.show(itemBinding.planType)
                itemBinding.subPeriod.text = getString(R.string.per_month)
            }
            TimeUnit2.YEAR -> {
                itemBinding.planType.text = getString(R.string.yearly)
                ViewUtils.show(itemBinding.planType)
                itemBinding.subPeriod.text = getString(R.string.per_year)
            }
            else -> ViewUtils.hide(itemBinding.subPeriod)
        }

        // A per-product customisation from remote config overrides the button text and fills the
        // body, replacing each "<price/>" with the formatted price. An empty body template hides
        // the body.
        viewModel.remoteConfig?.let { config ->
            config.findPlanCustomisation(planDetails.productId)?.let { planConfig ->
                itemBinding.buttonChoosePlan.text = planConfig.ctaButtonText
                itemBinding.body.text = planConfig.bodyText.replace(
                    "<price/>",
                    AppUtils.formatPrice(priceValue, product.currencyCode)
                )
                ViewUtils.setVisible(itemBinding.body, planConfig.bodyText.isNotEmpty())
            }
        }

        itemBinding.buttonChoosePlan.setOnClickListener { onClickTrialPlan() }

        return itemBinding.root
    }

    /**
     * Fills a plain-plan card in place. A null product hides the card's root and leaves its click
     * unbound. The duration line comes from quantity and unit: quantity 12 with unit MONTH passes
     * 12 and MONTH to formatQuantity.
     */
    private fun bindNoTrialProduct(
        product: PhonerProduct?,
        binding: PlanCardBinding,
        onClickPlan: () -> Unit
    ) {
        if (product == null) {
            ViewUtils.hide(binding.root)
            return
        }

        val planDetails = product.product
        val unit = TimeUnit2.fromValue(planDetails.unit.toInt())
        val description = AppUtils.formatQuantity(this, planDetails.quantity.toInt(), unit, true)

        Logger.log("bindNoTrialProduct::id=${planDetails.productId}, price=${planDetails.price}")

        binding.planDuration.text = description

        val priceValue = product.priceMicro / 1_000_000L.toDouble()
        binding.price.text = AppUtils.formatPrice(priceValue, product.currencyCode)

        // Unlike trial cards, no plan-type label is set here. Units other than MONTH and YEAR hide
        // the suffix.
        when (unit) {
            TimeUnit2.MONTH -> binding.subPeriod.text = getString(R.string.per_month)
            TimeUnit2.YEAR -> binding.subPeriod.text = getString(R.string.per_year)
            else -> ViewUtils.hide(binding.subPeriod)
        }

        viewModel.remoteConfig?.let { config ->
            config.findPlanCustomisation(planDetails.productId)?.let { planConfig ->
                binding.buttonChoosePlan.text = planConfig.ctaButtonText
                binding.body.text =
                    planConfig.bodyText.replace("<price/>",
                        AppUtils.formatPrice(priceValue, product.currencyCode)
                    )
                ViewUtils.setVisible(binding.body, planConfig.bodyText.isNotEmpty())
            }
        }

        binding.buttonChoosePlan.setOnClickListener { onClickPlan() }
    }

    /**
     * recordAttempt and updatePlanType run before the events below, which read the base class's
     * attemptEventName and planType.
     */
    private fun onPurchaseTapped(product: PhonerProduct) {
        val planDetails = product.product
        recordAttempt(
            planDetails.trialDays.toInt(),
            planDetails.quantity.toInt(),
            TimeUnit2.fromValue(planDetails.unit.toInt())
        )

        updatePlanType(product)

        // An empty attemptEventName falls back to a generic Buy_Pressed event that carries the
        // product id.
        if (attemptEventName.isNotEmpty()) {
            firebaseAnalytics.logEvent(attemptEventName, null)
        } else {
            firebaseAnalytics.logEvent("Buy_Pressed", bundleOf("packageId" to planDetails.productId))
        }

        // The tap event is skipped when planType is empty. trialType is added only for the two
        // trial products.
        if (planType.isNotEmpty()) {
            val attrMap = HashMap<String, String>()
            attrMap["subscriptionType"] = planType
            productPeriodKey(product)?.let { attrMap["trialType"] = it }
            Analytics.logEvent(AnalyticsEvent.SUBSCRIPTION_SUBSCRIBE_TAP, attrMap)
        }
    }

    /**
     * Matches by equality against the view model's trial products, so a plain monthly or yearly
     * plan maps to null.
     */
    private fun productPeriodKey(product: PhonerProduct): String? = when {
        product == viewModel.trialYearlyProduct -> "year"
        product == viewModel.trialMonthlyProduct -> "month"
        else -> null
    }

    private fun observeViewModel() {
        viewModel.getLoading().observe(this) { onLoadingChanged(it) }
        viewModel.purchaseResultLD.observe(this) { postBillingError(it) }
        // A null purchase list is ignored.
        viewModel.purchasesLiveData.observe(this) { it?.let { handlePurchases(it) } }
    }

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) showLoading() else hideLoading()
    }

    /**
     * Each purchase is acknowledged first and verified only in the acknowledge callback, so
     * verification never runs ahead of acknowledgement.
     */
    private fun handlePurchases(purchases: List<Purchase>) {
        purchases.forEach { purchase ->
            viewModel.acknowledgePurchase(purchase) { verifyPurchase(purchase) }
        }
    }

    /**
     * Reporting is posted with runOnUiThread, so the alert dialog is shown from the UI thread.
     */
    private fun postBillingError(result: BillingResult?) = runOnUiThread {
        reportBillingError(result)
    }

    /**
     * A null result is logged with the message "Client NULL" and no response code. The alert is
     * skipped if the activity is already finishing; dismissing the alert ends the activity with
     * RESULT_CANCELED.
     */
    private fun reportBillingError(result: BillingResult?) {
        firebaseAnalytics.logEvent(
            "APISubscriptionPurchaseFail",
            Bundle().apply {
                result?.apply {
                    putInt("ResponseCode", responseCode)
                    putString("ResponseMessage", debugMessage)
                } ?: run { putString("ResponseMessage", "Client NULL") }
            }
        )
        if (!isFinishing) {
            showAlertMessage(getString(R.string.error_purchase)) { closeWithCancel() }
        }
    }

    private fun closeWithCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * On a verification error, handleError reports it and its callback finishes the activity with
     * RESULT_OK. With no error, onPurchaseCompleted takes over.
     */
    private fun verifyPurchase(purchase: Purchase) {
        viewModel.verifyPurchase(this, purchase) { error ->
            if (error != null) {
                handleError(this, null, error) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else {
                onPurchaseCompleted()
            }
        }
    }

}

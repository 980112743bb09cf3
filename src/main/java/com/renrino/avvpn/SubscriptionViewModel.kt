/*
 * Sorts the products handed to the subscription screen into trial, monthly and yearly slots, keeps
 * the product the user picks, and exposes a loading flag as LiveData. The sorting in setupProducts
 * runs once per view model, so later calls, such as after the activity is recreated, keep the
 * first result. The activity reads the public slots to name the plan type, and subclasses may
 * override getFeatureHighlights to change the rows it inflates.
 */
package com.renrino.avvpn

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.PhonerProduct
import app.core.TimeUnit2
import app.core.TrialPeriod
import app.experiment.RemoteConfig
import logging.Logger

open class SubscriptionViewModel : ViewModel() {

    /**
     * Set at the end of setupProducts and never cleared, so products are sorted at most once for
     * the life of this view model.
     */
    private var productsSetUp = false

    /**
     * The following objects are used to keep, and carry, the state information of a user's subscription data.
     */
    var trialYearlyProduct: PhonerProduct? = null
        private set
    var trialMonthlyProduct: PhonerProduct? = null
        private set
    private var selectedProduct: PhonerProduct? = null
    var anyTrialProduct: PhonerProduct? = null
        private set
    var monthlyProduct: PhonerProduct? = null
        private set
    var yearlyProduct: PhonerProduct? = null
        private set

    private var loading: MutableLiveData<Boolean> = MutableLiveData(false)

    private var billing = RemoteConfig.getSubscriptionScreenConfig()

    /**
     * Returns five highlights in display order; the activity hides a row's message view only when
     * its message is empty.
     */
    open fun getFeatureHighlights(context: Context): List<BaseSubscriptionActivity.SubsFeatureHighlight> {
        return listOf(
            BaseSubscriptionActivity.SubsFeatureHighlight(
                context.getString(R.string.no_ads_title),
                context.getString(R.string.no_ads_message),
                R.drawable.ic_loudspeaker_24dp
            ),
            BaseSubscriptionActivity.SubsFeatureHighlight(
                context.getString(R.string.unlimited_bandwidth_title),
                context.getString(R.string.unlimited_bandwidth_message),
                R.drawable.ic_meter_24dp
            ),
            BaseSubscriptionActivity.SubsFeatureHighlight(
                context.getString(R.string.no_time_limit_title),
                context.getString(R.string.no_time_limit_message),
                R.drawable.ic_clock_24dp
            ),
            BaseSubscriptionActivity.SubsFeatureHighlight(
                context.getString(R.string.faster_speed_title),
                context.getString(R.string.faster_speed_message),
                R.drawable.ic_lightning_bolt_24dp
            ),
            BaseSubscriptionActivity.SubsFeatureHighlight(
                context.getString(R.string.server_selection_title),
                context.getString(R.string.server_selection_message),
                R.drawable.ic_server_select_24dp
            ),
        )
    }

    fun setupProducts(products: List<PhonerProduct>) {
        // A second call returns here at once, even when it is given a different list.
        if (productsSetUp) return

        Logger.info("setupProductsWithTrialFlagEnabled::start")

        products.forEach { productWrapper ->
            val product = productWrapper.product
            val trialPeriod = TrialPeriod.fromValue(product.trialPeriodCode.toInt())
            val durationUnit = TimeUnit2.findByValue(product.durationUnitCode.toInt())
            val billingPeriodInUnits = product.billingPeriodInUnits.toInt()

            // Sorts the product into the trial, yearly or monthly slot.
            if (durationUnit != null && billingPeriodInUnits >= 0) {
                // A trial product with YEAR and period 1 fills trialYearlyProduct, and one with
                // MONTH of any period fills trialMonthlyProduct. Every trial product also fills
                // anyTrialProduct, so a DAY product with period 7 lands only there, and the last
                // trial product in list order wins.
                if (trialPeriod != TrialPeriod.None) {
                    if (durationUnit == TimeUnit2.YEAR && billingPeriodInUnits == 1) {
                        trialYearlyProduct = productWrapper
                    } else if (durationUnit == TimeUnit2.MONTH) {
                        trialMonthlyProduct = productWrapper
                    }
                    anyTrialProduct = productWrapper
                } else if (durationUnit == TimeUnit2.YEAR && billingPeriodInUnits == 1) {
                    yearlyProduct = productWrapper
                } else if (durationUnit == TimeUnit2.MONTH) {
                    monthlyProduct = productWrapper
                }
            }
        }

        // Set even when the list filled no slot, so an empty first list also blocks later setups.
        productsSetUp = true
    }

    fun getSelectedProduct() = selectedProduct
    fun getLoading(): LiveData<Boolean> = loading

    /**
     * Selects the product that the end user wants to subscribe to.
     *
     * @param product is the type of subscription product the end user selected.
     * @return true if the user has set a product to subscribe to.
     * @return false if there is no product loaded in memory.
     */
    fun selectProduct(product: PhonerProduct?): Boolean {
        // A null product leaves the earlier selection unchanged.
        return if (product == null) {
            false
        } else {
            selectedProduct = product; true
        }
    }

    fun setLoading(loading: Boolean) {
            // postValue may be called from any thread; if several posts arrive before the main
            // thread runs, observers see only the last value.
            this.loading.postValue(loading)
    }

}

/*
 * Shows a QR code that opens a monthly subscription purchase page for a login PIN, along with the
 * monthly price and a grid of premium features. The view is built in onCreateView, which starts
 * two independent network requests: loadSubscriptions for the price and restoreSubscription for
 * the PIN. Their callbacks may arrive after the view is gone, so they check binding before
 * touching it. A PIN is reused from ClientStorage until it expires; otherwise a new one is
 * requested. Events published to the app's binding manager either request a fresh PIN or tell the
 * host activity that the subscription started.
 */
package com.renrino.avvpn

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.api.ApiProvider
import app.core.BindingObserver
import app.core.ClientStorage
import app.core.PhonerProduct
import app.core.PhonerResult
import app.core.TimeUnit2
import app.core.parseLongOrZero
import app.ui.binding.HeaderBinding
import app.ui.binding.ItemSubscriptionFeatureBinding
import app.ui.binding.PurchaseViaQrCodeBinding
import app.tv.home.HeaderController
import app.tv.home.ServerStatusView
import app.activity.PinInfoResponse
import app.activity.ProductInfo
import extensions.hide
import extensions.show
import app.dialog.QrCodes
import app.dialog.showErrorMessage
import app.dialog.AlertDialogs

/**
 * Both binding manager keys are subscribed in onAttach and unsubscribed in onDetach, so published
 * values reach this fragment only while it is attached.
 */
class PurchaseSubscriptionFragment : ButtonFocusFragment(), BindingObserver {

    interface PurchaseSubscriptionFragmentInteractionListener {
        fun onSubscriptionStarted()
    }

    private var binding: PurchaseViaQrCodeBinding? = null
    private var listener: PurchaseSubscriptionFragmentInteractionListener? = null
    private var subscriptions: ArrayList<PhonerProduct> = arrayListOf()

    /**
     * The host activity must implement the interaction listener, otherwise attaching throws. The
     * subscriptions are registered only after that check passes.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)


        if (context is PurchaseSubscriptionFragmentInteractionListener) {

            listener = context

            AVVPNApplication.getInstance().getBindingManager().subscribe("loginPinExpired", this)
            AVVPNApplication.getInstance().getBindingManager().subscribe("subscriptionStarted", this)


        } else {
            throw RuntimeException("$context must implement PurchaseSubscriptionFragmentInteractionListener!")
        }
    }

    private fun observePurchaseResult() {
        // The observer is bound to the activity, not to the view lifecycle, and each call adds
        // another one, so a result can arrive after onDestroyView; the QR code is then drawn only
        // while a view exists.
        ApiProvider.reportApi.getPin(requireActivity()) {
            handlePurchaseResult(it)
        }
    }

    /**
     * A failure shows an error only while the fragment still has a context. A success stores the
     * PIN before drawing it, so a later restoreSubscription can reuse it. Any other result type is
     * ignored.
     */
    private fun handlePurchaseResult(result: PhonerResult) {
        when (result) {
            is PhonerResult.Failure -> context?.let { context ->
                showErrorMessage(context, result.error)
            }
            is PhonerResult.Success.ObjectSuccess -> {

                ClientStorage.saveLoginPin(result.result)
                if (binding != null) showQrCode(PinInfoResponse(result.result).pin)
            }
            else -> {}
        }
    }

    /**
     * Fills the product list from the server's available subscriptions, then prices the monthly
     * plan; a failed fetch leaves the list empty, so the price error shows.
     */
    private fun loadSubscriptions() {
        ApiProvider.messageApi.getAvailableProductsSimple(requireActivity(), true, null, null,
            { xml ->
                subscriptions = ArrayList(ProductInfo(xml).products.map { PhonerProduct(it) })
                // The callback can run after onDestroyView, and showMonthlyPrice calls
                // requireBinding, which would throw on a null binding.
                if (binding != null) showMonthlyPrice()
            },
            { if (binding != null) showMonthlyPrice() })
    }

    private fun showMonthlyPrice() {
        // findLast picks the last monthly product in server order. For example, with products
        // [month at 4.99, year, month at 3.99], the plan priced 3.99 is used.
        var monthlyPlan = subscriptions.findLast { TimeUnit2.fromValue(it.product.duration.toInt()) == TimeUnit2.MONTH }?.product
        if (monthlyPlan == null) {
            AlertDialogs.showResourceAlert(
                requireContext(), R.string.error_getting_subscription
            )

            // Resets the label to the same placeholder set in onCreateView, so no earlier price
            // stays visible after a failed lookup.
            requireBinding().priceLabel.text = "-"
        } else {
            // The price gets a fixed " USD" suffix, so a price of 4.99 fills the string resource
            // with "4.99 USD".
            val monthlyName = getString(R.string.subscribe_button_monthly, "${monthlyPlan.price} USD")

            requireBinding().priceLabel.text = monthlyName

        }
    }

    /**
     * Requests a new PIN when none is stored or the stored one has expired. Otherwise the stored
     * PIN is drawn at once, with no network call.
     */
    private fun restoreSubscription() {
        val loginPin = ClientStorage.loginPin
        if (loginPin == null) {
            observePurchaseResult()
            return
        } else {
            val pinInfoResponse = PinInfoResponse(loginPin)

            // An unparsable expiration date becomes 0, and the current time is always greater than
            // 0, so such a PIN counts as expired and a new one is fetched.
            if (System.currentTimeMillis() > pinInfoResponse.expirationDate.parseLongOrZero()) {
                observePurchaseResult()

            } else {
                showQrCode(pinInfoResponse.pin)
            }
        }
    }

    /**
     * Requires a live binding. The URL carries the PIN as the loginPIN query parameter, which
     * Uri.Builder encodes. The loading indicator shown in onCreateView is hidden only here, so it
     * stays visible until a PIN is drawn.
     */
    private fun showQrCode(loginPin: String) {
        val dimens = resources.getDimensionPixelSize(R.dimen.qr_code_size_regular)
        val url = Uri.parse("https://vpn.service.example/purchase/")
            .buildUpon()
            .appendQueryParameter("duration", "monthly")
            .appendQueryParameter("loginPIN", loginPin)
            .toString()
        val qrCode = QrCodes.createQrCode(url, dimens)

        requireBinding().qrCode.setImageBitmap(qrCode)
        requireBinding().qrCodeLoading.hide()
    }

    private fun populateFeatures() {
        val features = listOf(
            SubsFeatureHighlight(
                title = R.string.no_ads_title,
                message = R.string.no_ads_message,
                icon = R.drawable.ic_check_circle_24dp
            ),
            SubsFeatureHighlight(
                title = R.string.faster_speed_title,
                message = R.string.faster_speed_message,
                icon = R.drawable.ic_check_circle_24dp
            ),
            SubsFeatureHighlight(
                title = R.string.worldwide_coverage_title,
                message = R.string.worldwide_coverage_message,
                icon = R.drawable.ic_check_circle_24dp
            ),
            SubsFeatureHighlight(
                title = R.string.server_selection_title,
                message = R.string.server_selection_message,
                icon = R.drawable.ic_check_circle_24dp
            ),
            SubsFeatureHighlight(
                title = R.string.no_time_limit_title,
                message = R.string.no_time_limit_message,
                icon = R.drawable.ic_check_circle_24dp
            ),
            SubsFeatureHighlight(
                title = R.string.enjoy_netflix_title,
                message = R.string.enjoy_netflix_message,
                icon = R.drawable.ic_check_circle_24dp
            )
        )
        // Clears the grid first so that a re-created view does not end up with duplicate rows.
        requireBinding().featureParent.removeAllViews()
        val primaryColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)

        for (feature in features) {
            // Inflating with attachToRoot true gives the row GridLayout.LayoutParams, which the
            // cast below depends on.
            val featureBinding = ItemSubscriptionFeatureBinding.inflate(layoutInflater, requireBinding().featureParent, true)
            featureBinding.featureTitle.setTextColor(primaryColor)
            featureBinding.featureTitle.setText(feature.title)
            featureBinding.featureMessage.setText(feature.message)
            featureBinding.featureIcon.setImageResource(feature.icon)
            val view = featureBinding.root
            val layoutParams = view.layoutParams as GridLayout.LayoutParams
            // A zero width plus a column weight of 1 makes the grid split its width evenly between
            // columns instead of sizing each column to its content.
            layoutParams.width = 0
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            view.layoutParams = layoutParams
        }
        requireBinding().featureParent.postInvalidate()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must be assigned first, because every helper below reaches the views through
        // requireBinding.
        binding = PurchaseViaQrCodeBinding.inflate(inflater, container, false)

        ServerStatusView(
            view = requireBinding().sidebar, type = ServerStatusView.Type.PREMIUM
        )

        HeaderController(
            binding = HeaderBinding.bind(requireBinding().root),
            headerTitle = getString(R.string.to_purchase_a_subscription)
        )

        // The placeholder price and the loading indicator are set before the asynchronous loads
        // start, so they stay in place until each load finishes.
        requireBinding().priceLabel.text = "-"

        requireBinding().qrCodeLoading.show()

        bindButton(requireBinding().fragmentLeftNavigation)

        populateFeatures()

        loadSubscriptions()

        restoreSubscription()

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding is what makes the null checks in the network callbacks skip their
        // work once the view is gone.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()

        listener = null

        AVVPNApplication.getInstance().getBindingManager().unsubscribe("loginPinExpired", this)
        AVVPNApplication.getInstance().getBindingManager().unsubscribe("subscriptionStarted", this)

    }


    companion object {

        fun newInstance(): PurchaseSubscriptionFragment {
            val fragment = PurchaseSubscriptionFragment()
            return fragment
        }
    }

    private fun requireBinding(): PurchaseViaQrCodeBinding {
        return binding!!
    }

    private fun requireListener(): PurchaseSubscriptionFragmentInteractionListener {
        return listener!!
    }

    /**
     * An expired PIN triggers a new PIN request. A started subscription is passed on to the host
     * activity through the listener.
     */
    override fun onValuePublished(key: String, data: Any?) {
        if (key == "loginPinExpired") {
            observePurchaseResult()
        }
        if (key == "subscriptionStarted") {
            requireListener().onSubscriptionStarted()
        }
    }


    /**
     * Holds resource IDs only. The texts and the icon are resolved when each grid row is filled.
     */
    data class SubsFeatureHighlight(



        @StringRes val title: Int,
        @StringRes val message: Int,
        @DrawableRes val icon: Int
    )

}

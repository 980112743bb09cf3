/*
 * Parses the available-products reply into Product objects and makes each one Parcelable so it can
 * pass between screens. ProductInfo walks the reply's children in order and builds one Product per
 * child from that child's attributes. Several alias properties share the billing-period and trial
 * fields, so a write through any alias is seen under every name. Parcelling writes the nine fields
 * in one fixed order, and reading rebuilds them in that same order.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

/**
 * Products offered for sale, one per child element of the available-products response. Every
 * value is kept as the attribute's text, "" when missing.
 */
class ProductInfo(response: XmlNode) {
    val products: MutableList<Product> = mutableListOf()

    init {
        // One entry per child, in document order; an empty reply leaves the list empty.
        for (node in response) products.add(Product(node))
    }

    class Product(response: XmlNode) : ProductDetails(response)

    /**
     * duration is the billing period's TimeUnit2 code, periodCount its length in those units and
     * trialDays the TrialPeriod code; the store's billing period overwrites the first two.
     */
    open class ProductDetails(
        var id: String = "",
        var productId: String = "",
        var price: String = "",
        var formattedPrice: String = "",
        var duration: String = "",
        var periodCount: String = "",
        var trialDays: String = "",
        var subscribed: String = "",
        var expired: String = ""
    ) : Parcelable {
        /**
         * Each attribute missing from the node becomes "", so no field starts out null.
         */
        constructor(response: XmlNode) : this(
            response.getString("id", ""),
            response.getString("productId", ""),
            response.getString("price", ""),
            response.getString("formattedPrice", ""),
            response.getString("duration", ""),
            response.getString("periodCount", ""),
            response.getString("trialDays", ""),
            response.getString("subscribed", ""),
            response.getString("expired", "")
        )

        // The same values under the names the paywall and the store check read and write.
        var unit by this::duration
        var durationUnitCode by this::duration
        var periodUnit by this::duration
        var quantity by this::periodCount
        /**
         * Delegated properties share storage: setting billingPeriodInUnits to "3" makes
         * periodCount and quantity read "3" too.
         */
        var billingPeriodInUnits by this::periodCount
        var trialPeriodCode by this::trialDays

        /**
         * This order is the parcel layout; createFromParcel reads indices 0 to 8 in it.
         */
        private fun fields() = listOf(id, productId, price, formattedPrice, duration, periodCount, trialDays, subscribed, expired)

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            fields().forEach { dest.writeString(it) }
        }

        companion object CREATOR : Parcelable.Creator<ProductDetails> {
            override fun createFromParcel(parcel: Parcel): ProductDetails {
                // Reads the fields in the order writeToParcel writes them.
                val v = List(9) { parcel.readString()!! }
                // Always builds a ProductDetails, so a parcelled Product comes back as that base
                // type.
                return ProductDetails(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8])
            }

            override fun newArray(size: Int): Array<ProductDetails?> = arrayOfNulls(size)
        }
    }
}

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
        for (node in response) products.add(Product(node))
    }

    class Product(response: XmlNode) : ProductDetails(response)

    open class ProductDetails(
        var id: String = "",
        var productId: String = "",
        var price: String = "",
        var formattedPrice: String = "",
        var duration: String = "",
        var unit: String = "",
        var quantity: String = "",
        var trialDays: String = "",
        var trialPeriodCode: String = "",
        var durationUnitCode: String = "",
        var billingPeriodInUnits: String = "",
        var periodCount: String = "",
        var periodUnit: String = "",
        var subscribed: String = "",
        var expired: String = ""
    ) : Parcelable {
        constructor(response: XmlNode) : this(
            response.getString("id", ""),
            response.getString("productId", ""),
            response.getString("price", ""),
            response.getString("formattedPrice", ""),
            response.getString("duration", ""),
            response.getString("unit", ""),
            response.getString("quantity", ""),
            response.getString("trialDays", ""),
            response.getString("trialPeriodCode", ""),
            response.getString("durationUnitCode", ""),
            response.getString("billingPeriodInUnits", ""),
            response.getString("periodCount", ""),
            response.getString("periodUnit", ""),
            response.getString("subscribed", ""),
            response.getString("expired", "")
        )

        private fun fields() = listOf(id, productId, price, formattedPrice, duration, unit, quantity, trialDays,
            trialPeriodCode, durationUnitCode, billingPeriodInUnits, periodCount, periodUnit, subscribed, expired)

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            fields().forEach { dest.writeString(it) }
        }

        companion object CREATOR : Parcelable.Creator<ProductDetails> {
            override fun createFromParcel(parcel: Parcel): ProductDetails {
                // Reads the fields in the order writeToParcel writes them.
                val v = List(15) { parcel.readString()!! }
                return ProductDetails(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12],
                    v[13], v[14])
            }

            override fun newArray(size: Int): Array<ProductDetails?> = arrayOfNulls(size)
        }
    }
}

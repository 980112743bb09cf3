/*
 * Bundles product details with pricing data so that the whole object can travel in a Parcel.
 */
package app.core

import android.os.Parcel
import android.os.Parcelable
import app.activity.ProductInfo.ProductDetails

/**
 * priceMicro and currencyCode are var, so they can be filled in after construction; the defaults
 * are "0", 0 and an empty string.
 */
data class PhonerProduct(
    val product: ProductDetails,
    private val introductoryPrice: String = "0",
    var priceMicro: Long = 0L,
    var currencyCode: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhonerProduct> =
            object : Parcelable.Creator<PhonerProduct> {
                override fun createFromParcel(parcel: Parcel): PhonerProduct {
                    // Reads fields in exactly the order writeToParcel writes them: details,
                    // introductory price, micro price, currency code. Both strings must be
                    // present, because the non-null assertions throw otherwise.
                    return PhonerProduct(
                        ProductDetails.CREATOR.createFromParcel(parcel),
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<PhonerProduct?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        product.writeToParcel(out, flags)
        out.writeString(this.introductoryPrice)
        out.writeLong(this.priceMicro)
        out.writeString(this.currencyCode)
    }
}

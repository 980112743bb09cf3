/*
 * Holds the subscription records from an XML response and moves them between Android components in
 * a Parcel. The Subscriptions constructor walks the response node and hands each Subscription
 * child to the nested Subscription constructor, which copies named values into string fields
 * without parsing them. For parceling, Subscriptions writes an entry count and then lets each
 * Subscription append its own fields. SubscriptionsCreator reads the count back and rebuilds each
 * entry through Subscription.CREATOR, so the writer and the reader must walk the fields in the
 * same order.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

data class Subscriptions(var subscription: MutableList<Subscription> = mutableListOf<Subscription>()): Parcelable {
    /**
     * Starts from the empty default list and appends one Subscription for each child tagged
     * exactly Subscription. Children with any other tag, and null children, match no branch and
     * are skipped, so a response with no Subscription children gives an empty list.
     */
    constructor(response: XmlNode): this() {
        response.forEach { subnode: XmlNode? ->
            when (subnode?.tagName) {
                "Subscription" -> subscription.add(Subscription(subnode))
            }
        }
    }

    /**
     * Every field is a non-null String that defaults to empty. Values that look numeric or
     * date-like, such as minutes left, price or end date, are kept as the text the response gave.
     */
    data class Subscription(
        var subscriptionDescription :String = "",
        var subscriptionId :String = "",
        var subscriptionSlot :String = "",
        var subscriptionMinutesLeft :String = "",
        var subscriptionTextsLeft :String = "",
        var subscriptionPagesLeft :String = "",
        var subscriptionCreditsLeft :String = "",
        var subscriptionEndDate :String = "",
        var subscriptionNumber :String = "",
        var subscriptionProductId :String = "",
        var premiumLookups :String = "",
        var productGroup :String = "",
        var productLevel :String = "",
        var incomingRecordings :String = "",
        var subscriptionData :String = "",
        var vpnServiceClass :String = "",
        var subscriptionPlatform :String = "",
        var price :String = "",
        var subscriptionInFreeTrialPeriod :String = "",
        var subscriptionAutoRenewSubscriptionId :String = "",
        var subscriptionAutoRenewStatus :String = ""
        ): Parcelable {
        /**
         * Each field is looked up by its own name with an empty default, except
         * subscriptionDescription, which is read from the key description. A missing key leaves
         * that field empty.
         */
        constructor(response: XmlNode): this(
            subscriptionDescription = response.getString("description", ""),
            subscriptionId = response.getString("subscriptionId", ""),
            subscriptionSlot =response.getString("subscriptionSlot", ""),
            subscriptionMinutesLeft = response.getString("subscriptionMinutesLeft", ""),
            subscriptionTextsLeft = response.getString("subscriptionTextsLeft", ""),
            subscriptionPagesLeft = response.getString("subscriptionPagesLeft", ""),
            subscriptionCreditsLeft = response.getString("subscriptionCreditsLeft", ""),
            subscriptionEndDate = response.getString("subscriptionEndDate", ""),
            subscriptionNumber = response.getString("subscriptionNumber", ""),
            subscriptionProductId = response.getString("subscriptionProductId", ""),
            premiumLookups = response.getString("premiumLookups", ""),
            productGroup = response.getString("productGroup", ""),
            productLevel = response.getString("productLevel", ""),
            incomingRecordings = response.getString("incomingRecordings", ""),
            subscriptionData = response.getString("subscriptionData", ""),
            vpnServiceClass = response.getString("vpnServiceClass", ""),
            subscriptionPlatform = response.getString("subscriptionPlatform", ""),
            price = response.getString("price", ""),
            subscriptionInFreeTrialPeriod = response.getString("subscriptionInFreeTrialPeriod", ""),
            subscriptionAutoRenewSubscriptionId = response.getString("subscriptionAutoRenewSubscriptionId", ""),
            subscriptionAutoRenewStatus = response.getString("subscriptionAutoRenewStatus", "")
        )

        /**
         * Zero means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes all 21 fields in a fixed order that createFromParcel reads back one for one.
         * Adding, removing or moving a field here without the same change there shifts every later
         * value into the wrong field. No field is nullable, so every value written is a non-null
         * string.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(subscriptionDescription)
            out.writeString(subscriptionId)
            out.writeString(subscriptionSlot)
            out.writeString(subscriptionMinutesLeft)
            out.writeString(subscriptionTextsLeft)
            out.writeString(subscriptionPagesLeft)
            out.writeString(subscriptionCreditsLeft)
            out.writeString(subscriptionEndDate)
            out.writeString(subscriptionNumber)
            out.writeString(subscriptionProductId)
            out.writeString(premiumLookups)
            out.writeString(productGroup)
            out.writeString(productLevel)
            out.writeString(incomingRecordings)
            out.writeString(subscriptionData)
            out.writeString(vpnServiceClass)
            out.writeString(subscriptionPlatform)
            out.writeString(price)
            out.writeString(subscriptionInFreeTrialPeriod)
            out.writeString(subscriptionAutoRenewSubscriptionId)
            out.writeString(subscriptionAutoRenewStatus)
        }

        companion object {
            @JvmField
            val CREATOR = SubscriptionCreator()
        }

        class SubscriptionCreator: Parcelable.Creator<Subscription> {
            /**
             * Kotlin evaluates named arguments in the order they are written, so the reads happen
             * top to bottom and match writeToParcel. The !! turns a null read into an exception.
             */
            override fun createFromParcel(parcel: Parcel): Subscription {
                return Subscription(
                    subscriptionDescription = parcel.readString()!!,
                    subscriptionId = parcel.readString()!!,
                    subscriptionSlot = parcel.readString()!!,
                    subscriptionMinutesLeft = parcel.readString()!!,
                    subscriptionTextsLeft = parcel.readString()!!,
                    subscriptionPagesLeft = parcel.readString()!!,
                    subscriptionCreditsLeft = parcel.readString()!!,
                    subscriptionEndDate = parcel.readString()!!,
                    subscriptionNumber = parcel.readString()!!,
                    subscriptionProductId = parcel.readString()!!,
                    premiumLookups = parcel.readString()!!,
                    productGroup = parcel.readString()!!,
                    productLevel = parcel.readString()!!,
                    incomingRecordings = parcel.readString()!!,
                    subscriptionData = parcel.readString()!!,
                    vpnServiceClass = parcel.readString()!!,
                    subscriptionPlatform = parcel.readString()!!,
                    price = parcel.readString()!!,
                    subscriptionInFreeTrialPeriod = parcel.readString()!!,
                    subscriptionAutoRenewSubscriptionId = parcel.readString()!!,
                    subscriptionAutoRenewStatus = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Subscription?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The layout is a count followed by each entry's 21 strings, so two subscriptions become one
     * int and then 42 strings. Entries are written directly rather than through writeParcelable,
     * so no class name is stored and the reader must already know the type.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(subscription.size)
        subscription.forEach { it.writeToParcel(out, flags)}
    }

    companion object {
        @JvmField
        val CREATOR = SubscriptionsCreator()
    }

    class SubscriptionsCreator: Parcelable.Creator<Subscriptions> {
        override fun createFromParcel(parcel: Parcel): Subscriptions {
            var subscriptions = mutableListOf<Subscription>()
            // Reads the count first and then exactly that many entries through
            // Subscription.CREATOR, mirroring writeToParcel. A count of 0 gives an empty list.
            val size = parcel.readInt()
            (0 until size).forEach { _ ->
                subscriptions.add(Subscription.CREATOR.createFromParcel(parcel))
            }
            return Subscriptions(subscriptions)
        }

        override fun newArray(size: Int): Array<Subscriptions?> {
            return arrayOfNulls(size)
        }
    }
}

// The cancel-subscription screen's name for the same model.
typealias Subscribers = Subscriptions

/*
 * Wraps XML response nodes as Android Parcelable records so they can travel through Parcels. Each
 * nested record copies named string children of an XmlNode into its fields and keeps the node
 * itself in po. To write a record, the code puts po first and then its strings in declaration
 * order. The matching Creator reads them back in that same order and passes them positionally to
 * the primary constructor. The two outer classes only group these record types and expose CREATOR
 * fields for Parcel readers.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

// Parcelable activity records: device, number and consumable settings and number changes.
class ActivityBundle : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ActivityBundle> = ActivityBundleCreator()
    }

    class Activities : Parcelable {
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Activities> = ActivitiesCreator()
        }

        /**
         * Setting record identified by a token string. Being a data class, its equals and hashCode
         * also compare po, so two records with equal strings but different nodes are not equal.
         */
        data class DeviceSetting(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var token: String = "",
            var name: String = "",
            var value: String = ""
        ) : Parcelable {
            /**
             * Returns 0 because the record carries no file descriptors.
             */
            override fun describeContents() = 0
            /**
             * Builds a record from a response node, passing an empty string as getString's second
             * argument for every key. The fields are non-null Strings, so the writer never puts a
             * null string into the parcel.
             */
            constructor(response: XmlNode): this(
                po = response,
                timeStamp = response.getString("timeStamp", ""),
                token = response.getString("token", ""),
                name = response.getString("name", ""),
                value = response.getString("value", ""),
            )
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<DeviceSetting> = DeviceSettingCreator()
            }
            /**
             * This order is the wire format: po, timeStamp, token, name, value. Changing it here
             * without changing the Creator shifts values into the wrong fields instead of failing.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(token)
                out.writeString(name)
                out.writeString(value)
            }
            class DeviceSettingCreator : Parcelable.Creator<DeviceSetting> {
                /**
                 * Reads five values in write order, so the third read becomes token. The !! throws
                 * NullPointerException if a null string was written. The class loader of
                 * DeviceSetting resolves the XmlNode class, and a null po written earlier reads
                 * back as null.
                 */
                override fun createFromParcel(parcel: Parcel) = DeviceSetting(
                    parcel.readParcelable<XmlNode>(DeviceSetting::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
                /**
                 * Called when a Parcel reads an array of these records; every slot starts as null.
                 */
                override fun newArray(size: Int) = arrayOfNulls<DeviceSetting>(size)
            }
        }

        /**
         * Same shape as DeviceSetting, with number in place of token. The parcel order is po,
         * timeStamp, number, name, value.
         */
        data class NumberSetting(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var number: String = "",
            var name: String = "",
            var value: String = ""
        ) : Parcelable {
            override fun describeContents() = 0
            constructor(response: XmlNode): this(
                po = response,
                timeStamp = response.getString("timeStamp", ""),
                number = response.getString("number", ""),
                name = response.getString("name", ""),
                value = response.getString("value", ""),
            )
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<NumberSetting> = NumberSettingCreator()
            }
            /**
             * Must stay in step with NumberSettingCreator, which reads back by position only.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(number)
                out.writeString(name)
                out.writeString(value)
            }
            class NumberSettingCreator : Parcelable.Creator<NumberSetting> {
                /**
                 * The second and third string reads fill number and name; swapping them would
                 * silently exchange the two values.
                 */
                override fun createFromParcel(parcel: Parcel) = NumberSetting(
                    parcel.readParcelable<XmlNode>(NumberSetting::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
                override fun newArray(size: Int) = arrayOfNulls<NumberSetting>(size)
            }
        }

        /**
         * Smallest record: only po, timeStamp and number, so its parcel holds one Parcelable
         * followed by two strings.
         */
        data class DeleteNumber(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var number: String = ""
        ) : Parcelable {
            override fun describeContents() = 0
            constructor(response: XmlNode): this(
                po = response,
                timeStamp = response.getString("timeStamp", ""),
                number = response.getString("number", ""),
            )
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<DeleteNumber> = DeleteNumberCreator()
            }
            /**
             * Writes three values; DeleteNumberCreator must read exactly three, or later data in a
             * shared parcel is misread.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(number)
            }
            class DeleteNumberCreator : Parcelable.Creator<DeleteNumber> {
                override fun createFromParcel(parcel: Parcel) = DeleteNumber(
                    parcel.readParcelable<XmlNode>(DeleteNumber::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
                override fun newArray(size: Int) = arrayOfNulls<DeleteNumber>(size)
            }
        }

        /**
         * The canSMS, canMMS and canCall flags are kept as raw strings, not booleans, so callers
         * must read their meaning themselves. A missing key yields an empty string.
         */
        data class AddNumber(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var number: String = "",
            var country: String = "",
            var expirationDate: String = "",
            var canSMS: String = "",
            var canMMS: String = "",
            var canCall: String = ""
        ) : Parcelable {
            override fun describeContents() = 0
            constructor(response: XmlNode): this(
                po = response,
                timeStamp = response.getString("timeStamp", ""),
                number = response.getString("number", ""),
                country = response.getString("country", ""),
                expirationDate = response.getString("expirationDate", ""),
                canSMS = response.getString("canSMS", ""),
                canMMS = response.getString("canMMS", ""),
                canCall = response.getString("canCall", "")
            )
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<AddNumber> = AddNumberCreator()
            }
            /**
             * Writes po and then seven strings in declaration order, from timeStamp through
             * canCall.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(number)
                out.writeString(country)
                out.writeString(expirationDate)
                out.writeString(canSMS)
                out.writeString(canMMS)
                out.writeString(canCall)
            }
            class AddNumberCreator : Parcelable.Creator<AddNumber> {
                /**
                 * Eight reads in write order: po, timeStamp, number, country, expirationDate,
                 * canSMS, canMMS, canCall. The fifth read therefore fills canSMS.
                 */
                override fun createFromParcel(parcel: Parcel) = AddNumber(
                    parcel.readParcelable<XmlNode>(AddNumber::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
                override fun newArray(size: Int) = arrayOfNulls<AddNumber>(size)
            }
        }

        /**
         * Keyed by country rather than by a number. Its five-field layout matches NumberSetting,
         * with country in the second string slot.
         */
        data class ConsumablesChanged(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var country: String = "",
            var name: String = "",
            var value: String = "",
        ): Parcelable {
            override fun describeContents() = 0
            constructor(response: XmlNode): this(
                po = response,
                timeStamp = response.getString("timeStamp", ""),
                country = response.getString("country", ""),
                name = response.getString("name", ""),
                value = response.getString("value", "")
            )
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<ConsumablesChanged> = ConsumablesChangedCreator()
            }
            /**
             * Same order as the constructor parameters, which ConsumablesChangedCreator relies on.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(country)
                out.writeString(name)
                out.writeString(value)
            }
            class ConsumablesChangedCreator : Parcelable.Creator<ConsumablesChanged> {
                /**
                 * Passes the four strings positionally, so the first string after po becomes
                 * timeStamp and the second becomes country.
                 */
                override fun createFromParcel(parcel: Parcel) = ConsumablesChanged(
                    parcel.readParcelable<XmlNode>(ConsumablesChanged::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
                override fun newArray(size: Int) = arrayOfNulls<ConsumablesChanged>(size)
            }
        }

        /**
         * Same fields and parcel layout as DeleteNumber: po, timeStamp, number.
         */
        data class CleanNumber(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var number: String = ""
        ) : Parcelable {
            override fun describeContents() = 0
            constructor(response: XmlNode): this(
                po = response,
                timeStamp = response.getString("timeStamp", ""),
                number = response.getString("number", ""),
            )
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<CleanNumber> = CleanNumberCreator()
            }
            /**
             * Wire order is po, timeStamp, number, matching CleanNumberCreator's reads.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(number)
            }
            class CleanNumberCreator : Parcelable.Creator<CleanNumber> {
                /**
                 * The !! on each read throws if the parcel held a null string at that position.
                 */
                override fun createFromParcel(parcel: Parcel) = CleanNumber(
                    parcel.readParcelable<XmlNode>(CleanNumber::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
                /**
                 * Supplies the null-filled array that Parcel fills when reading CleanNumber
                 * arrays.
                 */
                override fun newArray(size: Int) = arrayOfNulls<CleanNumber>(size)
            }
        }

    }

}

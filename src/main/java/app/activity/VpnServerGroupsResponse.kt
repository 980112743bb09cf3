/*
 * Models the VPN server groups from an XML response, each group with a nested list of
 * characteristics, and carries the whole tree through an Android Parcel. Parsing runs top down.
 * The response constructor picks out VPNServerGroup children, each group reads its own values and
 * then its Characteristics child, and that child in turn collects Characteristic children.
 * Parceling nests the same way: every list is written as a count followed by its entries, and each
 * creator reads fields back in exactly the order its matching writeToParcel wrote them.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

data class VpnServerGroupsResponse(var vpnServerGroup: MutableList<VpnServerGroup> = mutableListOf()) :
    Parcelable {
    /**
     * Only children tagged VPNServerGroup become groups and are appended. Children with other
     * tags, and null children, are skipped, which leaves an empty list if nothing matches.
     */
    constructor(response: XmlNode) : this() {
        response.forEach { subnode: XmlNode? ->
            when (subnode?.tagName) {
                "VPNServerGroup" -> vpnServerGroup.add(VpnServerGroup(subnode))
            }
        }
    }

    data class VpnServerGroup(
        var vpnServerGroupId : String = "",
        var country : String = "",
        var region : String = "",
        var serviceClass : String = "",
        var vpnServerGroupCharacteristics : String = "",
        var priority : String = "",
        var characteristics: Characteristics = Characteristics()
    ) : Parcelable {
        /**
         * The key characteristics is read as plain text into vpnServerGroupCharacteristics. The
         * structured characteristics list comes from a child node in the block below, so a group
         * can hold both.
         */
        constructor(node: XmlNode) : this(
            vpnServerGroupId = node.getString("vpnServerGroupId", ""),
            country = node.getString("country", ""),
            region = node.getString("region", ""),
            serviceClass = node.getString("serviceClass", ""),
            vpnServerGroupCharacteristics = node.getString("characteristics", ""),
            priority = node.getString("priority", ""),
        ) {
            // Each child tagged Characteristics replaces the current value, so if there are
            // several such children the last one wins. If there are none, the group keeps its
            // empty default Characteristics.
            node.forEach { subnode: XmlNode? ->
                when (subnode?.tagName) {
                    "Characteristics" -> characteristics = Characteristics(subnode)
                }
            }
        }

        data class Characteristics(
            var characteristic: MutableList<Characteristic> = mutableListOf<Characteristic>()
        ) : Parcelable {
            constructor(node: XmlNode) : this() {
                node.forEach { subnode: XmlNode? ->
                    when (subnode?.tagName) {
                        "Characteristic" -> characteristic.add(Characteristic(subnode))
                    }
                }
            }

            data class Characteristic(
                var characteristicId : String = "",
                var characteristicDescription : String = ""
            ) : Parcelable {
                /**
                 * characteristicDescription is read from the key description, and a missing key
                 * leaves either field empty.
                 */
                constructor(node: XmlNode) : this(
                    characteristicId = node.getString("characteristicId", ""),
                    characteristicDescription = node.getString("description", "")
                )

                override fun describeContents(): Int = 0

                /**
                 * Writes two strings, the id and then the description, in the order
                 * CharacteristicCreator reads them.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(characteristicId)
                    dest.writeString(characteristicDescription)
                }

                companion object {
                    @JvmField
                    val CREATOR = CharacteristicCreator()
                }

                class CharacteristicCreator : Parcelable.Creator<Characteristic> {
                    override fun createFromParcel(parcel: Parcel): Characteristic {
                        return Characteristic(
                            characteristicId = parcel.readString()!!,
                            characteristicDescription = parcel.readString()!!,
                        )
                    }

                    override fun newArray(size: Int): Array<Characteristic?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents(): Int = 0

            /**
             * Writes the entry count and then two strings per entry, so three characteristics
             * produce one int followed by six strings.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(characteristic.size)
                characteristic.forEach { it.writeToParcel(dest, flags) }
            }

            class CharacteristicsCreator : Parcelable.Creator<Characteristics> {
                /**
                 * Reads from the parcel's current position, so it must be called at the exact
                 * point where writeToParcel wrote the list: the count first, then that many
                 * entries through Characteristic.CREATOR.
                 */
                override fun createFromParcel(parcel: Parcel): Characteristics {
                    val characteristicList = mutableListOf<Characteristic>()
                    val size = parcel.readInt()
                    (0 until size).forEach { _ ->
                        characteristicList.add(Characteristic.CREATOR.createFromParcel(parcel))
                    }
                    return Characteristics(characteristic = characteristicList)
                }

                override fun newArray(size: Int): Array<Characteristics?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR = CharacteristicsCreator()
            }
        }

        override fun describeContents(): Int = 0

        /**
         * The six strings come first and the characteristics list follows inline. A group with
         * three characteristics therefore takes six strings, one int and six more strings, and
         * VpnServerGroupCreator reads them in that same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(vpnServerGroupId)
            dest.writeString(country)
            dest.writeString(region)
            dest.writeString(serviceClass)
            dest.writeString(vpnServerGroupCharacteristics)
            dest.writeString(priority)
            // Written directly rather than through writeParcelable, so no class name is stored and
            // the reader calls Characteristics.CREATOR itself.
            characteristics.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR = VpnServerGroupCreator()
        }

        class VpnServerGroupCreator : Parcelable.Creator<VpnServerGroup> {
            /**
             * Named arguments are evaluated in the order they are written, so the characteristics
             * list is read only after the six strings, matching writeToParcel. The !! turns any
             * null string read into an exception.
             */
            override fun createFromParcel(parcel: Parcel): VpnServerGroup {
                return VpnServerGroup (
                    vpnServerGroupId = parcel.readString()!!,
                    country = parcel.readString()!!,
                    region = parcel.readString()!!,
                    serviceClass = parcel.readString()!!,
                    vpnServerGroupCharacteristics = parcel.readString()!!,
                    priority = parcel.readString()!!,
                    characteristics = Characteristics.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<VpnServerGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the group count and then each group's full nested layout back to back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(vpnServerGroup.size)
        vpnServerGroup.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = VpnServerGroupsResponseCreator()
    }

    class VpnServerGroupsResponseCreator : Parcelable.Creator<VpnServerGroupsResponse> {
        override fun createFromParcel(parcel: Parcel): VpnServerGroupsResponse {
            val vpnServerGroups = mutableListOf<VpnServerGroup>()
            // Reads the count and then rebuilds that many groups in sequence. A count of 0 gives
            // an empty list.
            val size = parcel.readInt()
            (0 until size).forEach { _ ->
                vpnServerGroups.add(VpnServerGroup.CREATOR.createFromParcel(parcel))
            }
            return VpnServerGroupsResponse(vpnServerGroup = vpnServerGroups)
        }

        override fun newArray(size: Int): Array<VpnServerGroupsResponse?> {
            return arrayOfNulls(size)
        }
    }

}

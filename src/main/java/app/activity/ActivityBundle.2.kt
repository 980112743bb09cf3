/*
 * Models four kinds of activity record (chat messages, call history, credit history and read
 * receipts) as mutable data classes of string fields plus the XmlNode they came from. Each record
 * is built either by its secondary constructor, which reads every field out of a response node by
 * key, or by its CREATOR, which rebuilds it from a Parcel. writeToParcel and createFromParcel
 * share one contract: the node first, then the strings in declaration order. Both sides must
 * therefore always change together.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

/**
 * Holds no state of its own; it and Activities serve only as enclosing scopes for the record
 * types.
 */
class ActivityBundle {

    class Activities {

        /**
         * Every property has a default, so ChatMessage() gives po null and each string "". As a
         * data class, its equals and hashCode cover po as well as the strings.
         */
        data class ChatMessage(
            public var po: XmlNode? = null,
            public var activityId: String = "",
            public var timeStamp: String = "",
            public var deleted: String = "",
            public var from: String = "",
            public var to: String = "",
            public var encryptedFrom: String = "",
            public var encryptedTo: String = "",
            public var groupSender: String = "",
            public var message: String = "",
            public var status: String = "",
            public var error: String = ""
        ) : Parcelable {

            /**
             * Keeps the source node in po and reads each field under a key equal to the property
             * name, with "" as the fallback, so the parsed fields and po come from the same node.
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("deleted", ""),
                response.getString("from", ""),
                response.getString("to", ""),
                response.getString("encryptedFrom", ""),
                response.getString("encryptedTo", ""),
                response.getString("groupSender", ""),
                response.getString("message", ""),
                response.getString("status", ""),
                response.getString("error", "")
            )

            /**
             * Reports no special content flags, such as file descriptors, to the framework.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * This order is the wire format. createFromParcel reads the same twelve values in the
             * same order, so adding, removing or reordering a field on one side alone shifts every
             * later read onto the wrong value.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                // The node goes first and may be null, since po is nullable; writeParcelable
                // writes a null marker, which readParcelable turns back into null.
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                out.writeString(deleted)
                out.writeString(from)
                out.writeString(to)
                out.writeString(encryptedFrom)
                out.writeString(encryptedTo)
                out.writeString(groupSender)
                out.writeString(message)
                out.writeString(status)
                out.writeString(error)
            }

            /**
             * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android
             * looks up to unparcel this type.
             */
            companion object CREATOR : Parcelable.Creator<ChatMessage> {
                override fun createFromParcel(parcel: Parcel): ChatMessage {
                    // ChatMessage's class loader lets the framework resolve the node's class when
                    // restoring po. Each readString is asserted non-null because writeToParcel
                    // only writes non-null String properties, so a null read throws rather than
                    // producing a record.
                    return ChatMessage(
                        parcel.readParcelable(ChatMessage::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                /**
                 * Supplies the typed array the framework fills when it unparcels an array of
                 * ChatMessage; every slot starts null.
                 */
                override fun newArray(size: Int): Array<ChatMessage?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Follows the ChatMessage layout, with callType and minutes in place of groupSender,
         * message and error, so its parcel holds the node plus ten strings.
         */
        data class CallHistory(
            public var po: XmlNode? = null,
            public var activityId: String = "",
            public var timeStamp: String = "",
            public var deleted: String = "",
            public var from: String = "",
            public var to: String = "",
            public var encryptedFrom: String = "",
            public var encryptedTo: String = "",
            public var status: String = "",
            public var callType: String = "",
            public var minutes: String = ""
        ) : Parcelable {

            /**
             * Same parsing rule as ChatMessage: the node is kept in po, and every value, minutes
             * included, stays text whose format nothing here checks.
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("deleted", ""),
                response.getString("from", ""),
                response.getString("to", ""),
                response.getString("encryptedFrom", ""),
                response.getString("encryptedTo", ""),
                response.getString("status", ""),
                response.getString("callType", ""),
                response.getString("minutes", "")
            )

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes the node and then ten strings; createFromParcel below must keep this exact
             * order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                out.writeString(deleted)
                out.writeString(from)
                out.writeString(to)
                out.writeString(encryptedFrom)
                out.writeString(encryptedTo)
                out.writeString(status)
                out.writeString(callType)
                out.writeString(minutes)
            }

            /**
             * The last two reads are callType then minutes. Both are strings, so swapping them on
             * one side would silently exchange the values instead of failing.
             */
            companion object CREATOR : Parcelable.Creator<CallHistory> {
                override fun createFromParcel(parcel: Parcel): CallHistory {
                    return CallHistory(
                        parcel.readParcelable(CallHistory::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<CallHistory?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Has no from, to or encrypted parties; its parcel is the node followed by seven strings,
         * ending with credit, newCreditAmount, transactionType and referenceInfo.
         */
        data class CreditHistory(
            public var po: XmlNode? = null,
            public var activityId: String = "",
            public var timeStamp: String = "",
            public var deleted: String = "",
            public var credit: String = "",
            public var newCreditAmount: String = "",
            public var transactionType: String = "",
            public var referenceInfo: String = ""
        ) : Parcelable {

            /**
             * credit and newCreditAmount stay as raw text from the node, with "" as the fallback,
             * so callers must parse them before any arithmetic.
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("deleted", ""),
                response.getString("credit", ""),
                response.getString("newCreditAmount", ""),
                response.getString("transactionType", ""),
                response.getString("referenceInfo", "")
            )

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Order must match createFromParcel: node, activityId, timeStamp, deleted, then the
             * four credit fields.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                out.writeString(deleted)
                out.writeString(credit)
                out.writeString(newCreditAmount)
                out.writeString(transactionType)
                out.writeString(referenceInfo)
            }

            companion object CREATOR : Parcelable.Creator<CreditHistory> {
                override fun createFromParcel(parcel: Parcel): CreditHistory {
                    return CreditHistory(
                        parcel.readParcelable(CreditHistory::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<CreditHistory?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Unlike the other records it has no deleted field, so the strings after timeStamp are
         * from, to, unread and readTimeStamp. Here unread is a string, not a Boolean.
         */
        data class MarkAsRead(
            public var po: XmlNode? = null,
            public var activityId: String = "",
            public var timeStamp: String = "",
            public var from: String = "",
            public var to: String = "",
            public var unread: String = "",
            public var readTimeStamp: String = ""
        ) : Parcelable {

            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("from", ""),
                response.getString("to", ""),
                response.getString("unread", ""),
                response.getString("readTimeStamp", "")
            )

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes the node then six strings; any change here needs the same change in
             * createFromParcel.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                out.writeString(from)
                out.writeString(to)
                out.writeString(unread)
                out.writeString(readTimeStamp)
            }

            /**
             * Rebuilds the record from the node plus six strings, read in the written order. A
             * parcel written by another record type would misalign the fields and can fail on a !!
             * read.
             */
            companion object CREATOR : Parcelable.Creator<MarkAsRead> {
                override fun createFromParcel(parcel: Parcel): MarkAsRead {
                    return MarkAsRead(
                        parcel.readParcelable(MarkAsRead::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<MarkAsRead?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}

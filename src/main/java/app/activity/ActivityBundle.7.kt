/*
 * Builds activity records from parsed XML nodes and carries them through Android Parcels.
 * ActivityBundle pairs an ActivityInfo with an Activities holder of four typed lists. The nested
 * records DetailedLookup, ActivityUpdate, ChatMessage and IncomingRecording each copy named values
 * out of an XmlNode and keep the node itself in po. Every Parcelable here writes its fields in a
 * fixed sequence, and its Creator reads them back in that same sequence, so any added, removed or
 * reordered field must change in both places. Nested records are written inline without a type
 * header and are read back by calling their CREATOR directly.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

/**
 * In a Parcel, the ActivityInfo's fields are followed directly by the Activities fields, with no
 * length or type marker between them.
 */
data class ActivityBundle(
    val activityInfo: ActivityInfo,
    val activities: Activities,
) : Parcelable {
    class Activities : Parcelable {
        /**
         * Each of the four lists must be assigned before writeToParcel runs, because reading an
         * unassigned lateinit property throws UninitializedPropertyAccessException.
         */
        lateinit var items: List<ActivityItem>
        lateinit var deletes: List<DeleteEvent>
        lateinit var deleteBulks: List<DeleteBulkEvent>
        lateinit var nameMappings: List<NameMappingEvent>

        /**
         * Parcel layout is po followed by six strings, activityId through _value, in declaration
         * order.
         */
        data class DetailedLookup(
            var po: XmlNode? = null,
            var activityId: String = "",
            var timeStamp: String = "",
            var number: String = "",
            var callerName: String = "",
            var lineInfo: String = "",
            var _value: String = "",
        ) : Parcelable {
            // Each field is looked up by name in the node with an empty-string default, except
            // _value, which takes the node's own text. The node itself is also kept as po.
            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("number", ""),
                response.getString("callerName", ""),
                response.getString("lineInfo", ""),
                response.text,
            )

            // Every string is written from a non-null property, which is what lets the Creator
            // apply !! to each readString.
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                out.writeString(number)
                out.writeString(callerName)
                out.writeString(lineInfo)
                out.writeString(_value)
            }

            // Returning 0 declares that the Parcel holds no special contents such as file
            // descriptors.
            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DetailedLookup> = DetailedLookupCreator()
            }

            class DetailedLookupCreator : Parcelable.Creator<DetailedLookup> {
                /**
                 * The class loader of DetailedLookup is passed to readParcelable so that the
                 * node's class can be resolved when unmarshalling.
                 */
                override fun createFromParcel(parcel: Parcel): DetailedLookup {
                    return DetailedLookup(
                        parcel.readParcelable(DetailedLookup::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<DetailedLookup?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The defaults give chatMessage and incomingRecording empty records, so both are present
         * when the update is written even if the XML had neither.
         */
        data class ActivityUpdate(
            var po: XmlNode? = null,
            var activityId: String = "",
            var timeStamp: String = "",
            var chatMessage: ChatMessage = ChatMessage(),
            var incomingRecording: IncomingRecording = IncomingRecording(),
        ) : Parcelable {
            /**
             * Only activityId and timeStamp come from the node itself. The nested records start as
             * the defaults and are replaced by the loop below.
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
            ) {
                // Nested child nodes fill in the message and recording records.
                for (child in response) {
                    // Null entries met during iteration are skipped.
                    if (child != null) {
                        // Children with any other tag are ignored. If the node has two ChatMessage
                        // or two IncomingRecording children, each later one overwrites the
                        // earlier, so only the last is kept.
                        if (child.tagName == "ChatMessage") this.chatMessage = ChatMessage(child)
                        if (child.tagName == "IncomingRecording") this.incomingRecording = IncomingRecording(child)
                    }
                }
            }

            /**
             * Parcel layout is po followed by eight strings, activityId through error, in
             * declaration order.
             */
            data class ChatMessage(
                var po: XmlNode? = null,
                var activityId: String = "",
                var timeStamp: String = "",
                var from: String = "",
                var to: String = "",
                var groupSender: String = "",
                var message: String = "",
                var status: String = "",
                var error: String = "",
            ) : Parcelable {
                constructor(response: XmlNode) : this(
                    response,
                    response.getString("activityId", ""),
                    response.getString("timeStamp", ""),
                    response.getString("from", ""),
                    response.getString("to", ""),
                    response.getString("groupSender", ""),
                    response.getString("message", ""),
                    response.getString("status", ""),
                    response.getString("error", ""),
                )

                /**
                 * This field order is the read order in ChatMessageCreator. ActivityUpdate also
                 * depends on it, because it writes this record inline.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeParcelable(po, flags)
                    out.writeString(activityId)
                    out.writeString(timeStamp)
                    out.writeString(from)
                    out.writeString(to)
                    out.writeString(groupSender)
                    out.writeString(message)
                    out.writeString(status)
                    out.writeString(error)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<ChatMessage> = ChatMessageCreator()
                }

                class ChatMessageCreator : Parcelable.Creator<ChatMessage> {
                    override fun createFromParcel(parcel: Parcel): ChatMessage {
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
                        )
                    }

                    override fun newArray(size: Int): Array<ChatMessage?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * Parcel layout is po followed by six strings, activityId through recordingNumber.
             */
            data class IncomingRecording(
                var po: XmlNode? = null,
                var activityId: String = "",
                var timeStamp: String = "",
                var incomingRecordingDescription: String = "",
                var recording: String = "",
                var duration: String = "",
                var recordingNumber: String = "",
            ) : Parcelable {
                /**
                 * incomingRecordingDescription is filled from the node value named "description",
                 * not from a name that matches the property.
                 */
                constructor(response: XmlNode) : this(
                    response,
                    response.getString("activityId", ""),
                    response.getString("timeStamp", ""),
                    response.getString("description", ""),
                    response.getString("recording", ""),
                    response.getString("duration", ""),
                    response.getString("recordingNumber", ""),
                )

                /**
                 * This order must stay in step with IncomingRecordingCreator and with
                 * ActivityUpdateCreator, which reads this record right after the chat message.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeParcelable(po, flags)
                    out.writeString(activityId)
                    out.writeString(timeStamp)
                    out.writeString(incomingRecordingDescription)
                    out.writeString(recording)
                    out.writeString(duration)
                    out.writeString(recordingNumber)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<IncomingRecording> = IncomingRecordingCreator()
                }

                class IncomingRecordingCreator : Parcelable.Creator<IncomingRecording> {
                    override fun createFromParcel(parcel: Parcel): IncomingRecording {
                        return IncomingRecording(
                            parcel.readParcelable(IncomingRecording::class.java.classLoader),
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                        )
                    }

                    override fun newArray(size: Int): Array<IncomingRecording?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Nested records are written with their own writeToParcel rather than writeParcelable,
             * so no class name is stored. The layout is po and two strings, then ChatMessage's po
             * and eight strings, then IncomingRecording's po and six strings. That gives 3
             * parcelable entries and 16 strings in total.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                chatMessage.writeToParcel(out, flags)
                incomingRecording.writeToParcel(out, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ActivityUpdate> = ActivityUpdateCreator()
            }

            class ActivityUpdateCreator : Parcelable.Creator<ActivityUpdate> {
                /**
                 * Values are read back in the write order above: first the update's own fields,
                 * then ChatMessage.CREATOR consumes the chat record, then
                 * IncomingRecording.CREATOR consumes the recording. Swapping the two calls would
                 * misread every later value.
                 */
                override fun createFromParcel(parcel: Parcel): ActivityUpdate {
                    return ActivityUpdate(
                        parcel.readParcelable(ActivityUpdate::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        ChatMessage.CREATOR.createFromParcel(parcel),
                        IncomingRecording.CREATOR.createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<ActivityUpdate?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The lists are written as typed lists in the order items, deletes, deleteBulks,
         * nameMappings, and ActivitiesCreator has to read them back in that same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeTypedList(items)
            out.writeTypedList(deletes)
            out.writeTypedList(deleteBulks)
            out.writeTypedList(nameMappings)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Activities> = ActivitiesCreator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both parts are written inline in this order. ActivityBundleCreator reads ActivityInfo first
     * and Activities second from the same Parcel position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        activityInfo.writeToParcel(out, flags)
        activities.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityBundle> = ActivityBundleCreator()
    }

    class ActivityBundleCreator : Parcelable.Creator<ActivityBundle> {
        /**
         * Each CREATOR consumes exactly the values its own writeToParcel produced, which leaves
         * the Parcel positioned at the start of the next part.
         */
        override fun createFromParcel(parcel: Parcel): ActivityBundle {
            return ActivityBundle(
                ActivityInfo.CREATOR.createFromParcel(parcel),
                Activities.CREATOR.createFromParcel(parcel),
            )
        }

        /**
         * Lets Parcel build typed arrays of bundles, with every entry starting as null.
         */
        override fun newArray(size: Int): Array<ActivityBundle?> {
            return arrayOfNulls(size)
        }
    }
}

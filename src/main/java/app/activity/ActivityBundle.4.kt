/*
 * Carries a bundle of activity records across an Android Parcel and builds the nested records from
 * XmlNode responses. ActivityBundle writes its ActivityInfo and then its Activities inline, and
 * its creator reads them back in that same order. Activities stores its items as a typed array.
 * ActivityEntry holds one ActivityDetail and four record types, each written inline after the
 * entry's own node and strings, so every writer and its matching creator must list fields in the
 * same order. Each record keeps its source XmlNode in po, next to string fields pulled from that
 * node by key with empty-string fallbacks.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

/**
 * Neither part is written with a type marker or a null flag, so both must be non-null.
 * createFromParcel must read ActivityInfo before Activities, mirroring writeToParcel.
 */
class ActivityBundle(val activityInfo: ActivityInfo, val activities: ActivityBundle.Activities) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ActivityBundleCreator()
    }

    class ActivityBundleCreator : Parcelable.Creator<ActivityBundle> {
        override fun createFromParcel(parcel: Parcel): ActivityBundle {
            // Kotlin evaluates the first argument first, so ActivityInfo consumes its bytes from
            // the parcel before Activities starts reading. Swapping the two calls would misread
            // both.
            return ActivityBundle(ActivityInfo.CREATOR.createFromParcel(parcel), Activities.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ActivityBundle?> {
            // Returns an array of the requested size with every slot null, as the Creator contract
            // expects for typed-array allocation.
            return arrayOfNulls(size)
        }
    }

    /**
     * Wraps the list of ActivityItem values so it can be parcelled as one unit. The creator below
     * fills items after construction rather than through a constructor parameter.
     */
    class Activities : Parcelable {
        companion object {
            @JvmField
            val CREATOR = ActivitiesCreator()
        }

        /**
         * Starts empty and is a var so ActivitiesCreator can assign the decoded list inside apply.
         * An empty list writes a zero-length array and reads back as empty.
         */
        var items = listOf<ActivityItem>()

        /**
         * Groups one activity's node, four identifying strings and one of each nested record; the
         * defaults let a caller supply only the parts it has. detail is the only replaceable
         * field, and writeToParcel writes whatever it holds at that moment.
         */
        class ActivityEntry(val po: XmlNode? = null,
                            val readTimeStamp: String = "",
                            val timeStamp: String = "",
                            val activityId: String = "",
                            val unread: String = "",
                            var detail: ActivityDetail = ActivityDetail(),
                            val chatMessage: ChatMessage = ChatMessage(),
                            val callHistory: CallHistory = CallHistory(),
                            val callRecording: CallRecording = CallRecording(),
                            val voiceMail: VoiceMail = VoiceMail()
        ) : Parcelable {
            companion object {
                @JvmField
                val CREATOR = ActivityEntryCreator()
            }

            // Zero means no file descriptors are flagged in the parcelled contents; every
            // describeContents in this file returns the same.
            override fun describeContents(): Int {
                return 0
            }

            // The order ActivityEntryCreator reads: the node, the four strings, then each nested
            // record inline.
            override fun writeToParcel(out: Parcel, flags: Int) {
                // writeParcelable records the node's class name before its data and also accepts a
                // null po, which readParcelable in the creator turns back into null.
                out.writeParcelable(po, flags)
                out.writeString(readTimeStamp)
                out.writeString(timeStamp)
                out.writeString(activityId)
                out.writeString(unread)
                // Nested records go through their own writeToParcel with no class name, so
                // ActivityEntryCreator must call the matching CREATOR directly, in exactly this
                // order.
                detail.writeToParcel(out, flags)
                chatMessage.writeToParcel(out, flags)
                callHistory.writeToParcel(out, flags)
                callRecording.writeToParcel(out, flags)
                voiceMail.writeToParcel(out, flags)
            }

            // Holds one chat message's addresses, text and time as raw strings; being a data class
            // gives it value-based equals and copy.
            data class ChatMessage(val po: XmlNode? = null,
                                   val from: String = "",
                                   val to: String = "",
                                   val groupSender: String = "",
                                   val message: String = "",
                                   val timeStamp: String = ""
            ) : Parcelable {
                /**
                 * Keeps the whole response in po and pulls each field by key, passing an
                 * empty-string fallback to getString for every key.
                 */
                constructor(response: XmlNode) : this(response,
                        from = response.getString("from", ""),
                        to = response.getString("to", ""),
                        groupSender = response.getString("groupSender", ""),
                        message = response.getString("message", ""),
                        timeStamp = response.getString("timeStamp", ""))
                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Writes the node, then five strings in constructor order. ChatMessageCreator
                 * reads them by position, so reordering a field here needs the same change there.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeParcelable(po, flags)
                    out.writeString(from)
                    out.writeString(to)
                    out.writeString(groupSender)
                    out.writeString(message)
                    out.writeString(timeStamp)
                }

                companion object {
                    @JvmField
                    val CREATOR = ChatMessageCreator()
                }
                class ChatMessageCreator : Parcelable.Creator<ChatMessage> {
                    override fun createFromParcel(parcel: Parcel): ChatMessage {
                        // Every field is a String, so an order mismatch would not fail but would
                        // silently shift values, for example from landing in to. The ?: "" keeps
                        // fields non-null if the parcel yields a null string.
                        return ChatMessage(parcel.readParcelable(ChatMessage::class.java.classLoader),
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: "")
                    }

                    override fun newArray(size: Int): Array<ChatMessage?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            // Shaped like ChatMessage but with status, callType and minutes, giving six strings
            // after the node instead of five.
            data class CallHistory(val po: XmlNode? = null,
                                   val from: String = "",
                                   val to: String = "",
                                   val status: String = "",
                                   val callType: String = "",
                                   val timeStamp: String = "",
                                   val minutes: String = ""
            ) : Parcelable {
                /**
                 * Extracts each field by key with empty-string fallbacks; minutes is kept as the
                 * raw string, not parsed.
                 */
                constructor(response: XmlNode) : this(response,
                        from = response.getString("from", ""),
                        to = response.getString("to", ""),
                        status = response.getString("status", ""),
                        callType = response.getString("callType", ""),
                        timeStamp = response.getString("timeStamp", ""),
                        minutes = response.getString("minutes", ""))

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Order is node, from, to, status, callType, timeStamp, minutes. The creator's six
                 * readString calls map to these one for one.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeParcelable(po, flags)
                    out.writeString(from)
                    out.writeString(to)
                    out.writeString(status)
                    out.writeString(callType)
                    out.writeString(timeStamp)
                    out.writeString(minutes)
                }

                companion object {
                    @JvmField
                    val CREATOR = CallHistoryCreator()
                }
                class CallHistoryCreator : Parcelable.Creator<CallHistory> {
                    override fun createFromParcel(parcel: Parcel): CallHistory {
                        // Passes CallHistory's class loader so readParcelable can locate the
                        // XmlNode class when unmarshalling the node.
                        return CallHistory(parcel.readParcelable(CallHistory::class.java.classLoader),
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: ""
                        )
                    }

                    override fun newArray(size: Int): Array<CallHistory?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            // Has exactly the same field list as VoiceMail, yet the two remain separate types and
            // occupy separate slots in ActivityEntry's parcel layout.
            data class CallRecording(val po: XmlNode? = null,
                                     val from: String = "",
                                     val to: String = "",
                                     val recording: String = "",
                                     val duration: String = "",
                                     val timeStamp: String = ""
            ) : Parcelable {
                /**
                 * recording and duration are stored as the strings found under those keys, with no
                 * conversion.
                 */
                constructor(response: XmlNode) : this(response,
                        from = response.getString("from", ""),
                        to = response.getString("to", ""),
                        recording = response.getString("recording", ""),
                        duration = response.getString("duration", ""),
                        timeStamp = response.getString("timeStamp", "")
                )

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Five strings follow the node here. The creator below must read exactly five, so
                 * that the next record in ActivityEntry starts at the right position.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeParcelable(po, flags)
                    out.writeString(from)
                    out.writeString(to)
                    out.writeString(recording)
                    out.writeString(duration)
                    out.writeString(timeStamp)
                }

                companion object {
                    @JvmField
                    val CREATOR = CallRecordingCreator()
                }
                class CallRecordingCreator : Parcelable.Creator<CallRecording> {
                    override fun createFromParcel(parcel: Parcel): CallRecording {
                        // Reads node, from, to, recording, duration, timeStamp in write order.
                        return CallRecording(parcel.readParcelable(CallRecording::class.java.classLoader),
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: ""
                        )
                    }

                    override fun newArray(size: Int): Array<CallRecording?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            // Same layout as CallRecording. It is the last record written into an ActivityEntry,
            // so its read count decides where the parcel position ends up for whatever follows the
            // entry.
            data class VoiceMail(val po: XmlNode? = null,
                                 val from: String = "",
                                 val to: String = "",
                                 val recording: String = "",
                                 val duration: String = "",
                                 val timeStamp: String = ""
            ) : Parcelable {
                constructor(response: XmlNode) : this(response,
                        from = response.getString("from", ""),
                        to = response.getString("to", ""),
                        recording = response.getString("recording", ""),
                        duration = response.getString("duration", ""),
                        timeStamp = response.getString("timeStamp", ""))

                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * Mirrors VoiceMailCreator's read order; keep the two in step when adding a field.
                 */
                override fun writeToParcel(out: Parcel, flags: Int) {
                    out.writeParcelable(po, flags)
                    out.writeString(from)
                    out.writeString(to)
                    out.writeString(recording)
                    out.writeString(duration)
                    out.writeString(timeStamp)
                }

                companion object {
                    @JvmField
                    val CREATOR = VoiceMailCreator()
                }
                class VoiceMailCreator : Parcelable.Creator<VoiceMail> {
                    override fun createFromParcel(parcel: Parcel): VoiceMail {
                        // Each readString call takes the next string in the parcel, so the
                        // argument order here is the wire order.
                        return VoiceMail(parcel.readParcelable(VoiceMail::class.java.classLoader),
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: "",
                                parcel.readString() ?: ""
                        )
                    }

                    override fun newArray(size: Int): Array<VoiceMail?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            // Rebuilds an entry by reading the node and the four strings, then handing the same
            // parcel to each nested creator in turn, so each consumes only its own segment.
            class ActivityEntryCreator : Parcelable.Creator<ActivityEntry> {
                override fun createFromParcel(parcel: Parcel): ActivityEntry {
                    // Kotlin evaluates these arguments left to right, which is what lets this
                    // single call match the write order. For example, ActivityDetail must finish
                    // reading before ChatMessage reads its node.
                    return ActivityEntry(parcel.readParcelable(ActivityEntry::class.java.classLoader),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            ActivityDetail.CREATOR.createFromParcel(parcel),
                            ChatMessage.CREATOR.createFromParcel(parcel),
                            CallHistory.CREATOR.createFromParcel(parcel),
                            CallRecording.CREATOR.createFromParcel(parcel),
                            VoiceMail.CREATOR.createFromParcel(parcel))
                }

                override fun newArray(size: Int): Array<ActivityEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * A setting name and value with a time stamp, built from an XmlNode or a parcel in the
         * same way as the activity records.
         */
        data class UserSetting(val po: XmlNode? = null,
                               val timeStamp: String = "",
                               val name: String = "",
                               val value: String = ""
        ) : Parcelable {
            /**
             * The node itself is kept in po, and each of the three keys is read with an
             * empty-string fallback.
             */
            constructor(response: XmlNode) : this(response,
                    timeStamp = response.getString("timeStamp", ""),
                    name = response.getString("name", ""),
                    value = response.getString("value", ""))

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes the node, then timeStamp, name and value; UserSettingCreator reads three
             * strings in that order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(name)
                out.writeString(value)
            }

            companion object {
                @JvmField
                val CREATOR = UserSettingCreator()
            }
            class UserSettingCreator : Parcelable.Creator<UserSetting> {
                override fun createFromParcel(parcel: Parcel): UserSetting {
                    return UserSetting(parcel.readParcelable(UserSetting::class.java.classLoader),
                            parcel.readString() ?: "",
                            parcel.readString() ?: "",
                            parcel.readString() ?: ""
                    )
                }

                override fun newArray(size: Int): Array<UserSetting?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Decodes the list written by Activities.writeToParcel.
         */
        class ActivitiesCreator : Parcelable.Creator<Activities> {
            override fun createFromParcel(parcel: Parcel): Activities {
                return Activities().apply {
                        // createTypedArray reads the length, then each element through
                        // ActivityItem.CREATOR. It returns null when the parcel recorded a null
                        // array, and the elvis turns that into an empty list. The spread copies
                        // the array into a read-only list, so a written array of three items
                        // becomes a three-element items list.
                        items = listOf(*(parcel.createTypedArray(ActivityItem.CREATOR) ?: emptyArray<ActivityItem>())) }
            }

            override fun newArray(size: Int): Array<Activities?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // writeTypedArray writes the element count first and then each item, which is the
            // layout createTypedArray expects on the reading side.
            out.writeTypedArray(items.toTypedArray(), flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * ActivityInfo is written first and Activities second, with no separator between them,
     * matching the read order in ActivityBundleCreator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        activityInfo.writeToParcel(out, flags)
        activities.writeToParcel(out, flags)
    }
}

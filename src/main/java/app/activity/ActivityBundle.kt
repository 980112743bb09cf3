package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

class ActivityBundle constructor(val activityInfo: ActivityInfo, val activities: Activities? = null) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ActivityBundle> {
        /**
         * Reads ActivityInfo first and Activities second, matching the order writeToParcel uses
         * for the two parts.
         */
        override fun createFromParcel(p0: Parcel): ActivityBundle {
            return ActivityBundle(ActivityInfo.createFromParcel(p0), Activities.createFromParcel(p0))
        }

        /**
         * Array slots start as null; the framework fills them.
         */
        override fun newArray(p0: Int): Array<ActivityBundle?> {
            return arrayOfNulls(p0)
        }

    }

    /**
     * 0 because no part of this bundle writes file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * ActivityInfo always goes first; the Activities part is written after it and only when it is
     * not null.
     */
    override fun writeToParcel(p0: Parcel, p1: Int) {
        activityInfo.writeToParcel(p0, p1)
        activities?.writeToParcel(p0, p1)
    }

    /**
     * Parcelable container of one XmlNode plus one list per activity kind. The lists are never
     * null and may be empty, and every list is written to the parcel even when empty.
     */
    data class Activities(val po: XmlNode?,
                          val nothing: List<PoActivity>,
                          val chatMessage: List<ChatMessage>,
                          val callHistory: List<CallHistory>,
                          val creditHistory: List<CreditHistory>,
                          val markAsRead: List<MarkAsRead>,
                          val delete: List<DeleteActivity>,
                          val deleteBulk: List<DeleteBulkActivity>,
                          val nameMapping: List<NameMappingActivity>,
                          val summary: List<ActivityEntry>,
                          val userSetting: List<UserSetting>,
                          val deviceSetting: List<DeviceSetting>,
                          val numberSetting: List<NumberSetting>,
                          val deleteNumber: List<DeleteNumber>,
                          val addNumber: List<AddNumber>,
                          val consumablesChanged: List<ConsumablesChanged>,
                          val cleanNumber: List<CleanNumber>,
                          val callRecording: List<CallRecording>,
                          val voiceMail: List<VoiceMail>,
                          val numberLookup: List<NumberLookup>,
                          val activityUpdate: List<ActivityUpdate>,
                          val detailedLookup: List<DetailedLookup>,
                          val voipCall: List<VoipCall>,
                          val voipEnd: List<VoipEnd>,
                          val voipCancel: List<VoipCancel>,
                          val subscription: List<Subscription>,
                          val conferenceEnter: List<ConferenceEnter>,
                          val conferenceLeave: List<ConferenceLeave>,
                          val conferenceStart: List<ConferenceStart>,
                          val conferenceEnd: List<ConferenceEnd>,
                          val rewardEarned: List<RewardEarned>,

                          val groupMemberUpdate: List<GroupMemberUpdate>,
                          val groupMemberAdd: List<GroupMemberAdd>,
                          val groupMemberRemove: List<GroupMemberRemove>,
                          val groupUpdate: List<GroupUpdate>,
                          val incomingRecording: List<IncomingRecording>,
                          val dataLeftChanged: List<DataLeftChanged>,
                          val bundleStatusChanged: List<BundleStatusChanged>,
                          val announcement: List<Announcement>,
                          val vpnConcurrentSessionChanged: List<VpnConcurrentSessionChanged>,
                          val newUserMedia: List<NewUserMedia>,
                          val deleteUserMedia: List<DeleteUserMedia>,
                          val newDeviceRegistered: List<NewDeviceRegistered>
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Activities> {
            /**
             * Reads fields strictly in the order writeToParcel writes them. Each list is a size
             * int followed by that many records, for example a size of 2 then two ChatMessage
             * records; a size of 0 reads nothing and yields an empty list.
             */
            override fun createFromParcel(p0: Parcel): Activities {
                // writeParcelable allows a null po, and readParcelable returns null in that case,
                // which the nullable po field accepts.
                val response = p0.readParcelable<XmlNode>(XmlNode::class.java.classLoader)
                val callLogs = mutableListOf<PoActivity>()
                // size is reused for every list; each readInt must come directly before the
                // records it counts, or later lists read misaligned data.
                var size = p0.readInt()
                for (i in 0.until(size)) callLogs.add(PoActivity.createFromParcel(p0))

                val chatMessages = mutableListOf<ChatMessage>()
                size = p0.readInt()
                for (i in 0.until(size)) chatMessages.add(ChatMessage.createFromParcel(p0))

                val callHistories = mutableListOf<CallHistory>()
                size = p0.readInt()
                for (i in 0.until(size)) callHistories.add(CallHistory.createFromParcel(p0))

                // Despite the local name, this list holds CreditHistory records and fills the
                // creditHistory slot, the fourth constructor argument.
                val callRecordings = mutableListOf<CreditHistory>()
                size = p0.readInt()
                for (i in 0.until(size)) callRecordings.add(CreditHistory.createFromParcel(p0))

                val items = mutableListOf<MarkAsRead>()
                size = p0.readInt()
                for (i in 0.until(size)) items.add(MarkAsRead.createFromParcel(p0))

                val deletes = mutableListOf<DeleteActivity>()
                size = p0.readInt()
                for (i in 0.until(size)) deletes.add(DeleteActivity.createFromParcel(p0))

                val deleteBulks = mutableListOf<DeleteBulkActivity>()
                size = p0.readInt()
                for (i in 0.until(size)) deleteBulks.add(DeleteBulkActivity.createFromParcel(p0))

                val nameMappings = mutableListOf<NameMappingActivity>()
                size = p0.readInt()
                for (i in 0.until(size)) nameMappings.add(NameMappingActivity.createFromParcel(p0))

                val summaries = mutableListOf<ActivityEntry>()
                size = p0.readInt()
                for (i in 0.until(size)) summaries.add(ActivityEntry.createFromParcel(p0))

                val userSetting = mutableListOf<UserSetting>()
                size = p0.readInt()
                for (i in 0.until(size)) userSetting.add(UserSetting.createFromParcel(p0))

                val deviceSetting = mutableListOf<DeviceSetting>()
                size = p0.readInt()
                for (i in 0.until(size)) deviceSetting.add(DeviceSetting.createFromParcel(p0))

                val numberSetting = mutableListOf<NumberSetting>()
                size = p0.readInt()
                for (i in 0.until(size)) numberSetting.add(NumberSetting.createFromParcel(p0))

                val deleteNumber = mutableListOf<DeleteNumber>()
                size = p0.readInt()
                for (i in 0.until(size)) deleteNumber.add(DeleteNumber.createFromParcel(p0))

                val addNumber = mutableListOf<AddNumber>()
                size = p0.readInt()
                for (i in 0.until(size)) addNumber.add(AddNumber.createFromParcel(p0))

                val consumablesChanged = mutableListOf<ConsumablesChanged>()
                size = p0.readInt()
                for (i in 0.until(size)) consumablesChanged.add(ConsumablesChanged.createFromParcel(p0))

                val cleanNumber = mutableListOf<CleanNumber>()
                size = p0.readInt()
                for (i in 0.until(size)) cleanNumber.add(CleanNumber.createFromParcel(p0))

                val callRecording = mutableListOf<CallRecording>()
                size = p0.readInt()
                for (i in 0.until(size)) callRecording.add(CallRecording.createFromParcel(p0))

                val voiceMail = mutableListOf<VoiceMail>()
                size = p0.readInt()
                for (i in 0.until(size)) voiceMail.add(VoiceMail.createFromParcel(p0))

                val numberLookup = mutableListOf<NumberLookup>()
                size = p0.readInt()
                for (i in 0.until(size)) numberLookup.add(NumberLookup.createFromParcel(p0))

                val activityUpdate = mutableListOf<ActivityUpdate>()
                size = p0.readInt()
                for (i in 0.until(size)) activityUpdate.add(ActivityUpdate.createFromParcel(p0))

                val detailedLookup = mutableListOf<DetailedLookup>()
                size = p0.readInt()
                for (i in 0.until(size)) detailedLookup.add(DetailedLookup.createFromParcel(p0))

                val voipCall = mutableListOf<VoipCall>()
                size = p0.readInt()
                for (i in 0.until(size)) voipCall.add(VoipCall.createFromParcel(p0))

                val voipEnd = mutableListOf<VoipEnd>()
                size = p0.readInt()
                for (i in 0.until(size)) voipEnd.add(VoipEnd.createFromParcel(p0))

                val voipCancel = mutableListOf<VoipCancel>()
                size = p0.readInt()
                for (i in 0.until(size)) voipCancel.add(VoipCancel.createFromParcel(p0))

                val subscription = mutableListOf<Subscription>()
                size = p0.readInt()
                for(i in 0.until(size)) subscription.add(Subscription.createFromParcel(p0))

                val conferenceEnter = mutableListOf<ConferenceEnter>()
                size = p0.readInt()
                for (i in 0.until(size)) conferenceEnter.add(ConferenceEnter.createFromParcel(p0))

                val conferenceLeave = mutableListOf<ConferenceLeave>()
                size = p0.readInt()
                for (i in 0.until(size)) conferenceLeave.add(ConferenceLeave.createFromParcel(p0))

                val conferenceStart = mutableListOf<ConferenceStart>()
                size = p0.readInt()
                for (i in 0.until(size)) conferenceStart.add(ConferenceStart.createFromParcel(p0))

                val conferenceEnd = mutableListOf<ConferenceEnd>()
                size = p0.readInt()
                for (i in 0.until(size)) conferenceEnd.add(ConferenceEnd.createFromParcel(p0))

                // This local fills the rewardEarned slot; its position in the constructor call,
                // not its name, decides which field it becomes.
                val otherItems = mutableListOf<RewardEarned>()
                size = p0.readInt()
                for (i in 0.until(size)) otherItems.add(RewardEarned.createFromParcel(p0))

                val groupMemberUpdate = mutableListOf<GroupMemberUpdate>()
                size = p0.readInt()
                for (i in 0.until(size)) groupMemberUpdate.add(GroupMemberUpdate.createFromParcel(p0))

                val groupMemberAdd = mutableListOf<GroupMemberAdd>()
                size = p0.readInt()
                for (i in 0.until(size)) groupMemberAdd.add(GroupMemberAdd.createFromParcel(p0))

                val groupMemberRemove = mutableListOf<GroupMemberRemove>()
                size = p0.readInt()
                for (i in 0.until(size)) groupMemberRemove.add(GroupMemberRemove.createFromParcel(p0))

                val groupUpdate = mutableListOf<GroupUpdate>()
                size = p0.readInt()
                for (i in 0.until(size)) groupUpdate.add(GroupUpdate.createFromParcel(p0))

                val incomingRecording = mutableListOf<IncomingRecording>()
                size = p0.readInt()
                for (i in 0.until(size)) incomingRecording.add(IncomingRecording.createFromParcel(p0))

                val dataLeftChanged = mutableListOf<DataLeftChanged>()
                size = p0.readInt()
                for (i in 0.until(size)) dataLeftChanged.add(DataLeftChanged.createFromParcel(p0))

                val bundleStatusChanged = mutableListOf<BundleStatusChanged>()
                size = p0.readInt()
                for (i in 0.until(size)) bundleStatusChanged.add(BundleStatusChanged.createFromParcel(p0))

                val announcement = mutableListOf<Announcement>()
                size = p0.readInt()
                for (i in 0.until(size)) announcement.add(Announcement.createFromParcel(p0))

                val vpnConcurrentSessionChanged = mutableListOf<VpnConcurrentSessionChanged>()
                size = p0.readInt()
                for (i in 0.until(size)) vpnConcurrentSessionChanged.add(VpnConcurrentSessionChanged.createFromParcel(p0))

                val newUserMedia = mutableListOf<NewUserMedia>()
                size = p0.readInt()
                for (i in 0.until(size)) newUserMedia.add(NewUserMedia.createFromParcel(p0))

                val deleteUserMedia = mutableListOf<DeleteUserMedia>()
                size = p0.readInt()
                for (i in 0.until(size)) deleteUserMedia.add(DeleteUserMedia.createFromParcel(p0))

                val newDeviceRegistered = mutableListOf<NewDeviceRegistered>()
                size = p0.readInt()
                for (i in 0.until(size)) newDeviceRegistered.add(NewDeviceRegistered.createFromParcel(p0))

                // Arguments are positional and must follow the constructor's field order; several
                // adjacent fields share similar list shapes, so a swapped pair would only show up
                // as wrong data, not as an error.
                return Activities(response, callLogs, chatMessages, callHistories, callRecordings, items, deletes, deleteBulks, nameMappings, summaries,
                        userSetting, deviceSetting, numberSetting, deleteNumber, addNumber, consumablesChanged, cleanNumber,
                        callRecording, voiceMail, numberLookup, activityUpdate, detailedLookup, voipCall, voipEnd, voipCancel, subscription,
                        conferenceEnter, conferenceLeave, conferenceStart, conferenceEnd, otherItems,
                        groupMemberUpdate, groupMemberAdd, groupMemberRemove, groupUpdate, incomingRecording, dataLeftChanged,
                        bundleStatusChanged, announcement, vpnConcurrentSessionChanged, newUserMedia, deleteUserMedia, newDeviceRegistered)
            }

            override fun newArray(p0: Int): Array<Activities?> {
                return arrayOfNulls(p0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        // Write order is the wire format: po first, then for each list a size int followed by that
        // many records, in constructor order. createFromParcel reads the same sequence with no
        // tags, so reordering, adding or removing a list here without the matching change there
        // shifts every later read.
        override fun writeToParcel(p0: Parcel, p1: Int) {
            p0.writeParcelable(po, p1)
            // An empty list still writes its 0 count, so the reader always finds one size int per
            // list.
            p0.writeInt(nothing.size)
            nothing.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(chatMessage.size)
            chatMessage.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(callHistory.size)
            callHistory.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(creditHistory.size)
            creditHistory.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(markAsRead.size)
            markAsRead.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(delete.size)
            delete.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(deleteBulk.size)
            deleteBulk.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(nameMapping.size)
            nameMapping.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(summary.size)
            summary.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(userSetting.size)
            userSetting.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(deviceSetting.size)
            deviceSetting.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(numberSetting.size)
            numberSetting.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(deleteNumber.size)
            deleteNumber.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(addNumber.size)
            addNumber.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(consumablesChanged.size)
            consumablesChanged.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(cleanNumber.size)
            cleanNumber.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(callRecording.size)
            callRecording.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(voiceMail.size)
            voiceMail.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(numberLookup.size)
            numberLookup.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(activityUpdate.size)
            activityUpdate.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(detailedLookup.size)
            detailedLookup.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(voipCall.size)
            voipCall.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(voipEnd.size)
            voipEnd.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(voipCancel.size)
            voipCancel.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(subscription.size)
            subscription.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(conferenceEnter.size)
            conferenceEnter.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(conferenceLeave.size)
            conferenceLeave.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(conferenceStart.size)
            conferenceStart.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(conferenceEnd.size)
            conferenceEnd.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(rewardEarned.size)
            rewardEarned.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(groupMemberUpdate.size)
            groupMemberUpdate.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(groupMemberAdd.size)
            groupMemberAdd.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(groupMemberRemove.size)
            groupMemberRemove.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(groupUpdate.size)
            groupUpdate.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(incomingRecording.size)
            incomingRecording.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(dataLeftChanged.size)
            dataLeftChanged.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(bundleStatusChanged.size)
            bundleStatusChanged.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(announcement.size)
            announcement.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(vpnConcurrentSessionChanged.size)
            vpnConcurrentSessionChanged.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(newUserMedia.size)
            newUserMedia.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(deleteUserMedia.size)
            deleteUserMedia.forEach { it.writeToParcel(p0, p1) }

            p0.writeInt(newDeviceRegistered.size)
            newDeviceRegistered.forEach { it.writeToParcel(p0, p1) }

        }

        // Wraps a single XmlNode that may be null; @JvmOverloads also gives Java callers a
        // no-argument constructor that sets po to null.
        class PoActivity @JvmOverloads constructor(val po: XmlNode? = null) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(p0: Parcel, p1: Int) {
                // Delegates to writeParcelable, which records the node's class as well, so
                // createFromParcel can rebuild the exact type.
                p0.writeParcelable(po, p1)
            }
            companion object CREATOR : Parcelable.Creator<PoActivity> {
                override fun createFromParcel(p0: Parcel): PoActivity {
                    // The loader passed here resolves the XmlNode class named in the parcel; it
                    // has to be able to see that class.
                    return PoActivity(p0.readParcelable(PoActivity::class.java.classLoader))
                }

                override fun newArray(p0: Int): Array<PoActivity?> {
                    return arrayOfNulls(p0)
                }
            }
        }
    }

}

/*
 * Turns an XML activity response into a tree of Parcelable records and moves that tree between
 * Android components through a Parcel. ActivityBundle's XML constructor hands its ActivityInfo and
 * Activities children to their own constructors. Activities sorts its child nodes by tag name into
 * one list per record kind and ignores unknown tags; most records copy their attributes into
 * String fields and keep the source node as po. Writing to a Parcel walks the same tree depth
 * first, and each reader must consume fields in exactly the order its writer produced them,
 * because a Parcel carries no field names. Equality and hashing of a whole bundle delegate to its
 * two parts.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode
import app.core.Node
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

// Records named twice across the merged pieces point at one class.
typealias DeleteActivity = ActivityBundle.Activities.Delete
/**
 * Each alias names a nested record of Activities. The list property types, the XML parse and the
 * parcel reader of Activities all refer to these records through the aliases rather than through
 * the nested names.
 */
typealias DeleteBulkActivity = ActivityBundle.Activities.DeleteBulk
typealias NameMappingActivity = ActivityBundle.Activities.NameMapping
/**
 * ActivityEntry is the Summary record. Unlike most records, a Summary holds one nested record per
 * kind of its own rather than a flat set of strings.
 */
typealias ActivityEntry = ActivityBundle.Activities.Summary

/**
 * Holds the header and the parsed activity lists of one response. Both properties are mutable and
 * start as fresh empty instances, so a bundle built with no arguments, or from a node lacking
 * either child, still parcels, compares and prints without null checks.
 */
class ActivityBundle(
    var activityInfo: ActivityInfo = ActivityInfo(),
    var activities: Activities = Activities()
) : Parcelable {
    /**
     * A companion object named CREATOR gives the class the static CREATOR field that the Android
     * Parcel machinery looks up when it rebuilds a bundle from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ActivityBundle> {
        override fun createFromParcel(p0: Parcel): ActivityBundle {
            // Reads the header first and the activity lists second, mirroring writeToParcel.
            // Swapping the two calls, here or there, would make each reader consume the other's
            // bytes and misread every later field.
            return ActivityBundle(ActivityInfo.createFromParcel(p0), Activities.createFromParcel(p0))
        }

        override fun newArray(p0: Int): Array<ActivityBundle?> {
            // Returns an array of the requested length filled with nulls, as Parcel expects when
            // it reads typed arrays; a length of 0 gives an empty array.
            return arrayOfNulls(p0)
        }

    }

    override fun describeContents(): Int {
        // 0 declares that the bundle carries no file descriptors or other special objects; each
        // hand-written nested record below reports 0 as well.
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        // The header is written first so that createFromParcel, which calls the ActivityInfo
        // reader before the Activities reader, finds its bytes at the front of the parcel.
        activityInfo.writeToParcel(p0, p1)
        // activities is declared non-null, so the safe call always goes through and the lists are
        // always written, keeping this writer in step with the reader's second call.
        activities?.writeToParcel(p0, p1)
    }

    /**
     * Starts from the empty defaults and replaces a part only when a matching child appears, so a
     * response with neither child ends in the same state as the no-argument constructor.
     */
    constructor(response: XmlNode) : this() {
        // parse content
        for (node in response) {
            // Null entries yielded by the iteration are skipped. Inside apply, tagName and this
            // refer to the current child node, which is what each part's constructor receives.
            node?.apply {
                // Tag matching is exact, case-sensitive string equality. If two ActivityInfo
                // children appear, the later one replaces the earlier, because the assignment
                // simply runs again.
                if (tagName == "ActivityInfo") {
                    activityInfo = ActivityInfo(this)
                }
                // Both checks run for every child; since the two tag names differ, a child matches
                // at most one of them. A child with any other tag is ignored.
                if (tagName == "Activities") {
                    activities = Activities(this)
                }
            }
        }
    }

    /**
     * Paging and housekeeping header. Only hasMore and marker are filled from XML and only they
     * take part in equality, hashing and printing; timestamp and the two flags survive a parcel
     * round trip but stay at their defaults on the XML path.
     */
    data class ActivityInfo(
        var hasMore: String = "",
        var marker: String = "",
        var timestamp: String = "",
        var needCleanup: Boolean = false,
        var removeOlderRecords: Boolean = false
    ) : Parcelable {

        /**
         * Passes just two positional arguments, so timestamp stays "" and both flags stay false
         * whatever attributes the node carries. Each of the two reads passes "" as the fallback
         * value.
         */
        constructor(response: XmlNode) : this(
            // parse content
            response.getString("hasMore", ""),
            response.getString("marker", "")
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Replaces the data class equality, which would otherwise compare all five properties.
         * Example: two headers with hasMore "x" and marker "m" but different timestamps or flags
         * compare equal here.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActivityInfo) return false

            // Compared fields are checked one by one and the first mismatch returns false at once;
            // the remaining three properties are never looked at.
            if (hasMore != other.hasMore) return false
            if (marker != other.marker) return false

            return true
        }

        /**
         * Kept consistent with equals by hashing only the two compared fields. Example: hasMore
         * "a" hashes to 97 and marker "b" to 98, giving 31 * 97 + 98 = 3105.
         */
        override fun hashCode(): Int {
            var result = hasMore.hashCode()
            result = 31 * result + marker.hashCode()
            return result
        }

        /**
         * Prints only the two compared fields, so logged headers never show timestamp or the two
         * flags.
         */
        override fun toString(): String {
            return "ActivityInfo(hasMore=$hasMore, marker=$marker)"
        }

        /**
         * Writes all five fields in declaration order, three strings followed by two booleans;
         * createFromParcel reads them back in exactly this order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(hasMore)
            out.writeString(marker)
            out.writeString(timestamp)
            out.writeBoolean(needCleanup)
            out.writeBoolean(removeOlderRecords)
        }
        companion object CREATOR : Parcelable.Creator<ActivityInfo> {
            /**
             * The first two strings are asserted with !!, which throws NullPointerException if a
             * slot holds null; writeToParcel never stores null there because both properties are
             * non-null. timestamp alone falls back to "" when its slot is null.
             */
            override fun createFromParcel(parcel: Parcel): ActivityInfo {
                return ActivityInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString() ?: "",
                    parcel.readBoolean(),
                    parcel.readBoolean()
                )
            }
            /**
             * Returns a null-filled array of the given size for Parcel's typed array reads.
             */
            override fun newArray(size: Int): Array<ActivityInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Parcelable container of one XmlNode plus one list per activity kind. The lists are never
     * null and may be empty, and every list is written to the parcel even when empty.
     * Each list collects one child tag type, and every list starts empty. A response with no
     * activities yields an instance whose lists are all empty and whose po is null.
     */
    data class Activities(
        var po: XmlNode? = null,
        var nothing: MutableList<PoActivity> = mutableListOf(),
        var chatMessage: MutableList<ChatMessage> = mutableListOf(),
        var callHistory: MutableList<CallHistory> = mutableListOf(),
        var creditHistory: MutableList<CreditHistory> = mutableListOf(),
        var markAsRead: MutableList<MarkAsRead> = mutableListOf(),
        var delete: MutableList<DeleteActivity> = mutableListOf(),
        var deleteBulk: MutableList<DeleteBulkActivity> = mutableListOf(),
        var nameMapping: MutableList<NameMappingActivity> = mutableListOf(),
        var summary: MutableList<ActivityEntry> = mutableListOf(),
        var userSetting: MutableList<UserSetting> = mutableListOf(),
        var deviceSetting: MutableList<DeviceSetting> = mutableListOf(),
        var numberSetting: MutableList<NumberSetting> = mutableListOf(),
        var deleteNumber: MutableList<DeleteNumber> = mutableListOf(),
        var addNumber: MutableList<AddNumber> = mutableListOf(),
        var consumablesChanged: MutableList<ConsumablesChanged> = mutableListOf(),
        var cleanNumber: MutableList<CleanNumber> = mutableListOf(),
        var callRecording: MutableList<CallRecording> = mutableListOf(),
        var voiceMail: MutableList<VoiceMail> = mutableListOf(),
        var numberLookup: MutableList<NumberLookup> = mutableListOf(),
        var activityUpdate: MutableList<ActivityUpdate> = mutableListOf(),
        var detailedLookup: MutableList<DetailedLookup> = mutableListOf(),
        var voipCall: MutableList<VoipCall> = mutableListOf(),
        var voipEnd: MutableList<VoipEnd> = mutableListOf(),
        var voipCancel: MutableList<VoipCancel> = mutableListOf(),
        var subscription: MutableList<Subscription> = mutableListOf(),
        var conferenceEnter: MutableList<ConferenceEnter> = mutableListOf(),
        var conferenceLeave: MutableList<ConferenceLeave> = mutableListOf(),
        var conferenceStart: MutableList<ConferenceStart> = mutableListOf(),
        var conferenceEnd: MutableList<ConferenceEnd> = mutableListOf(),
        var rewardEarned: MutableList<RewardEarned> = mutableListOf(),
        var groupMemberUpdate: MutableList<GroupMemberUpdate> = mutableListOf(),
        var groupMemberAdd: MutableList<GroupMemberAdd> = mutableListOf(),
        var groupMemberRemove: MutableList<GroupMemberRemove> = mutableListOf(),
        var groupUpdate: MutableList<GroupUpdate> = mutableListOf(),
        var incomingRecording: MutableList<IncomingRecording> = mutableListOf(),
        var dataLeftChanged: MutableList<DataLeftChanged> = mutableListOf(),
        var bundleStatusChanged: MutableList<BundleStatusChanged> = mutableListOf(),
        var announcement: MutableList<Announcement> = mutableListOf(),
        var vpnConcurrentSessionChanged: MutableList<VpnConcurrentSessionChanged> = mutableListOf(),
        var newUserMedia: MutableList<NewUserMedia> = mutableListOf(),
        var deleteUserMedia: MutableList<DeleteUserMedia> = mutableListOf(),
        var newDeviceRegistered: MutableList<NewDeviceRegistered> = mutableListOf()
    ) : Parcelable {

        // Keeps the whole node as po, then walks its children once in document order and appends a
        // record to the list whose tag matches. Example: children ChatMessage, Delete, ChatMessage
        // give chatMessage two entries in that order and delete one. Because po is assigned here,
        // an instance built from XML has a non-null po even when every list ends up empty.
        constructor(response: XmlNode) : this(po = response) {
            // parse content
            for (node in response) {
                // Null children are skipped; inside apply, this is the child node that each record
                // constructor receives.
                node?.apply {
                    // Each tag is tested in its own if rather than in a when, so every child is
                    // compared against all names; the names are distinct, so at most one branch
                    // adds a record per child.
                    if (tagName == "Nothing") {
                        nothing.add(PoActivity(this))
                    }
                    if (tagName == "ChatMessage") {
                        chatMessage.add(ChatMessage(this))
                    }
                    if (tagName == "CallHistory") {
                        callHistory.add(CallHistory(this))
                    }
                    if (tagName == "CreditHistory") {
                        creditHistory.add(CreditHistory(this))
                    }
                    if (tagName == "MarkAsRead") {
                        markAsRead.add(MarkAsRead(this))
                    }
                    if (tagName == "Delete") {
                        delete.add(DeleteActivity(this))
                    }
                    if (tagName == "DeleteBulk") {
                        deleteBulk.add(DeleteBulkActivity(this))
                    }
                    if (tagName == "NameMapping") {
                        nameMapping.add(NameMappingActivity(this))
                    }
                    if (tagName == "Summary") {
                        // A Summary child becomes one ActivityEntry, whose constructor then parses
                        // the Summary's own nested children.
                        summary.add(ActivityEntry(this))
                    }
                    if (tagName == "UserSetting") {
                        userSetting.add(UserSetting(this))
                    }
                    if (tagName == "DeviceSetting") {
                        deviceSetting.add(DeviceSetting(this))
                    }
                    if (tagName == "NumberSetting") {
                        numberSetting.add(NumberSetting(this))
                    }
                    if (tagName == "DeleteNumber") {
                        deleteNumber.add(DeleteNumber(this))
                    }
                    if (tagName == "AddNumber") {
                        addNumber.add(AddNumber(this))
                    }
                    if (tagName == "ConsumablesChanged") {
                        consumablesChanged.add(ConsumablesChanged(this))
                    }
                    if (tagName == "CleanNumber") {
                        cleanNumber.add(CleanNumber(this))
                    }
                    if (tagName == "CallRecording") {
                        callRecording.add(CallRecording(this))
                    }
                    if (tagName == "VoiceMail") {
                        voiceMail.add(VoiceMail(this))
                    }
                    if (tagName == "NumberLookup") {
                        numberLookup.add(NumberLookup(this))
                    }
                    if (tagName == "ActivityUpdate") {
                        // An ActivityUpdate child becomes one record whose constructor reads its
                        // own nested ChatMessage and IncomingRecording children.
                        activityUpdate.add(ActivityUpdate(this))
                    }
                    if (tagName == "DetailedLookup") {
                        detailedLookup.add(DetailedLookup(this))
                    }
                    if (tagName == "VoipCall") {
                        // VoipCall and the records in the next few branches are Parcelize classes;
                        // their XML constructors read attributes through the node's two-argument
                        // toString rather than getString.
                        voipCall.add(VoipCall(this))
                    }
                    if (tagName == "VoipEnd") {
                        voipEnd.add(VoipEnd(this))
                    }
                    if (tagName == "VoipCancel") {
                        voipCancel.add(VoipCancel(this))
                    }
                    if (tagName == "Subscription") {
                        subscription.add(Subscription(this))
                    }
                    if (tagName == "ConferenceEnter") {
                        conferenceEnter.add(ConferenceEnter(this))
                    }
                    if (tagName == "ConferenceLeave") {
                        conferenceLeave.add(ConferenceLeave(this))
                    }
                    if (tagName == "ConferenceStart") {
                        // ConferenceStart is not nested in Activities, so the name reaches the
                        // class declared at ActivityBundle level.
                        conferenceStart.add(ConferenceStart(this))
                    }
                    if (tagName == "ConferenceEnd") {
                        conferenceEnd.add(ConferenceEnd(this))
                    }
                    if (tagName == "RewardEarned") {
                        // RewardEarned is likewise declared at ActivityBundle level; its XML
                        // constructor reads the attributes but leaves its node property null.
                        rewardEarned.add(RewardEarned(this))
                    }
                    if (tagName == "GroupMemberUpdate") {
                        groupMemberUpdate.add(GroupMemberUpdate(this))
                    }
                    if (tagName == "GroupMemberAdd") {
                        groupMemberAdd.add(GroupMemberAdd(this))
                    }
                    if (tagName == "GroupMemberRemove") {
                        groupMemberRemove.add(GroupMemberRemove(this))
                    }
                    if (tagName == "GroupUpdate") {
                        groupUpdate.add(GroupUpdate(this))
                    }
                    if (tagName == "IncomingRecording") {
                        incomingRecording.add(IncomingRecording(this))
                    }
                    if (tagName == "DataLeftChanged") {
                        dataLeftChanged.add(DataLeftChanged(this))
                    }
                    if (tagName == "BundleStatusChanged") {
                        bundleStatusChanged.add(BundleStatusChanged(this))
                    }
                    if (tagName == "Announcement") {
                        announcement.add(Announcement(this))
                    }
                    if (tagName == "VpnConcurrentSessionChanged") {
                        vpnConcurrentSessionChanged.add(VpnConcurrentSessionChanged(this))
                    }
                    if (tagName == "NewUserMedia") {
                        newUserMedia.add(NewUserMedia(this))
                    }
                    if (tagName == "DeleteUserMedia") {
                        deleteUserMedia.add(DeleteUserMedia(this))
                    }
                    if (tagName == "NewDeviceRegistered") {
                        newDeviceRegistered.add(NewDeviceRegistered(this))
                    }
                }
            }
        }

        // Rebuilds the lists in the order writeToParcel wrote them: po first, then for each kind a
        // count followed by that many records. Several locals carry names unlike their contents:
        // callLogs holds the PoActivity entries, callRecordings the CreditHistory entries, items
        // the MarkAsRead entries and otherItems the RewardEarned entries.
        companion object CREATOR : Parcelable.Creator<Activities> {
            override fun createFromParcel(p0: Parcel): Activities {
                // Passes XmlNode's class loader so Parcel can instantiate the node class; a null
                // written by writeParcelable comes back as null.
                val response = p0.readParcelable<XmlNode>(XmlNode::class.java.classLoader)
                val callLogs = mutableListOf<PoActivity>()
                // A count of 3 makes the loop below read three records; a count of 0 or any
                // negative value gives an empty range, so nothing is read. The same size variable
                // is reused for every later kind.
                var size = p0.readInt()
                // Each record reader consumes exactly the bytes its writeToParcel produced,
                // leaving the parcel positioned on the next count.
                for (i in 0.until(size)) callLogs.add(PoActivity.createFromParcel(p0))

                val chatMessages = mutableListOf<ChatMessage>()
                size = p0.readInt()
                for (i in 0.until(size)) chatMessages.add(ChatMessage.createFromParcel(p0))

                val callHistories = mutableListOf<CallHistory>()
                size = p0.readInt()
                for (i in 0.until(size)) callHistories.add(CallHistory.createFromParcel(p0))

                val callRecordings = mutableListOf<CreditHistory>()
                size = p0.readInt()
                for (i in 0.until(size)) callRecordings.add(CreditHistory.createFromParcel(p0))

                val items = mutableListOf<MarkAsRead>()
                size = p0.readInt()
                for (i in 0.until(size)) items.add(MarkAsRead.createFromParcel(p0))

                val deletes = mutableListOf<DeleteActivity>()
                size = p0.readInt()
                // The aliased records expose their creators as @JvmField companion properties, so
                // the reader reaches them through .CREATOR instead of calling createFromParcel on
                // the class name.
                for (i in 0.until(size)) deletes.add(DeleteActivity.CREATOR.createFromParcel(p0))

                val deleteBulks = mutableListOf<DeleteBulkActivity>()
                size = p0.readInt()
                for (i in 0.until(size)) deleteBulks.add(DeleteBulkActivity.CREATOR.createFromParcel(p0))

                val nameMappings = mutableListOf<NameMappingActivity>()
                size = p0.readInt()
                for (i in 0.until(size)) nameMappings.add(NameMappingActivity.CREATOR.createFromParcel(p0))

                val summaries = mutableListOf<ActivityEntry>()
                size = p0.readInt()
                for (i in 0.until(size)) summaries.add(ActivityEntry.CREATOR.createFromParcel(p0))

                val userSetting = mutableListOf<UserSetting>()
                size = p0.readInt()
                for (i in 0.until(size)) userSetting.add(UserSetting.CREATOR.createFromParcel(p0))

                val deviceSetting = mutableListOf<DeviceSetting>()
                size = p0.readInt()
                for (i in 0.until(size)) deviceSetting.add(DeviceSetting.CREATOR.createFromParcel(p0))

                val numberSetting = mutableListOf<NumberSetting>()
                size = p0.readInt()
                for (i in 0.until(size)) numberSetting.add(NumberSetting.CREATOR.createFromParcel(p0))

                val deleteNumber = mutableListOf<DeleteNumber>()
                size = p0.readInt()
                for (i in 0.until(size)) deleteNumber.add(DeleteNumber.CREATOR.createFromParcel(p0))

                val addNumber = mutableListOf<AddNumber>()
                size = p0.readInt()
                for (i in 0.until(size)) addNumber.add(AddNumber.CREATOR.createFromParcel(p0))

                val consumablesChanged = mutableListOf<ConsumablesChanged>()
                size = p0.readInt()
                for (i in 0.until(size)) consumablesChanged.add(ConsumablesChanged.CREATOR.createFromParcel(p0))

                val cleanNumber = mutableListOf<CleanNumber>()
                size = p0.readInt()
                for (i in 0.until(size)) cleanNumber.add(CleanNumber.CREATOR.createFromParcel(p0))

                val callRecording = mutableListOf<CallRecording>()
                size = p0.readInt()
                // CallRecording, VoiceMail and NumberLookup here are called on the class name
                // because their companion objects are themselves the creators.
                for (i in 0.until(size)) callRecording.add(CallRecording.createFromParcel(p0))

                val voiceMail = mutableListOf<VoiceMail>()
                size = p0.readInt()
                for (i in 0.until(size)) voiceMail.add(VoiceMail.createFromParcel(p0))

                val numberLookup = mutableListOf<NumberLookup>()
                size = p0.readInt()
                for (i in 0.until(size)) numberLookup.add(NumberLookup.createFromParcel(p0))

                val activityUpdate = mutableListOf<ActivityUpdate>()
                size = p0.readInt()
                for (i in 0.until(size)) activityUpdate.add(ActivityUpdate.CREATOR.createFromParcel(p0))

                val detailedLookup = mutableListOf<DetailedLookup>()
                size = p0.readInt()
                for (i in 0.until(size)) detailedLookup.add(DetailedLookup.CREATOR.createFromParcel(p0))

                val voipCall = mutableListOf<VoipCall>()
                size = p0.readInt()
                // VoipCall has no hand-written creator; parcelableCreator returns the
                // Parcelize-generated one, which reads the primary constructor properties in
                // declaration order.
                for (i in 0.until(size)) voipCall.add(parcelableCreator<VoipCall>().createFromParcel(p0))

                val voipEnd = mutableListOf<VoipEnd>()
                size = p0.readInt()
                for (i in 0.until(size)) voipEnd.add(parcelableCreator<VoipEnd>().createFromParcel(p0))

                val voipCancel = mutableListOf<VoipCancel>()
                size = p0.readInt()
                for (i in 0.until(size)) voipCancel.add(parcelableCreator<VoipCancel>().createFromParcel(p0))

                val subscription = mutableListOf<Subscription>()
                size = p0.readInt()
                // Subscription and ConferenceEnter are Parcelize classes as well and are read
                // through their generated creators.
                for(i in 0.until(size)) subscription.add(parcelableCreator<Subscription>().createFromParcel(p0))

                val conferenceEnter = mutableListOf<ConferenceEnter>()
                size = p0.readInt()
                for (i in 0.until(size)) conferenceEnter.add(parcelableCreator<ConferenceEnter>().createFromParcel(p0))

                val conferenceLeave = mutableListOf<ConferenceLeave>()
                size = p0.readInt()
                // ConferenceLeave's companion object is itself the creator, so createFromParcel is
                // called on the class name.
                for (i in 0.until(size)) conferenceLeave.add(ConferenceLeave.createFromParcel(p0))

                val conferenceStart = mutableListOf<ConferenceStart>()
                size = p0.readInt()
                // ConferenceStart's creator is a plain companion property holding a
                // ConferenceStartCreator, which delegates to the record's private Parcel
                // constructor.
                for (i in 0.until(size)) conferenceStart.add(ConferenceStart.CREATOR.createFromParcel(p0))

                val conferenceEnd = mutableListOf<ConferenceEnd>()
                size = p0.readInt()
                for (i in 0.until(size)) conferenceEnd.add(ConferenceEnd.createFromParcel(p0))

                val otherItems = mutableListOf<RewardEarned>()
                size = p0.readInt()
                // RewardEarned entries land in otherItems, which is passed in the rewardEarned
                // position of the constructor call below.
                for (i in 0.until(size)) otherItems.add(RewardEarned.CREATOR.createFromParcel(p0))

                val groupMemberUpdate = mutableListOf<GroupMemberUpdate>()
                size = p0.readInt()
                // The group member records and the following ones up to
                // VpnConcurrentSessionChanged each have a companion object named CREATOR, so
                // createFromParcel is called on the class name.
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
                // NewUserMedia's creator is an anonymous object that forwards to the record's
                // Parcel constructor.
                for (i in 0.until(size)) newUserMedia.add(NewUserMedia.CREATOR.createFromParcel(p0))

                val deleteUserMedia = mutableListOf<DeleteUserMedia>()
                size = p0.readInt()
                for (i in 0.until(size)) deleteUserMedia.add(DeleteUserMedia.CREATOR.createFromParcel(p0))

                val newDeviceRegistered = mutableListOf<NewDeviceRegistered>()
                size = p0.readInt()
                for (i in 0.until(size)) newDeviceRegistered.add(NewDeviceRegistered.CREATOR.createFromParcel(p0))

                // Arguments are positional and follow the primary constructor's property order
                // exactly. A new kind therefore has to take the same position in the property
                // list, in the XML parse if needed, in writeToParcel, in the reads above and in
                // this call, or every later list would be read into the wrong slot.
                return Activities(response, callLogs, chatMessages, callHistories, callRecordings, items, deletes, deleteBulks, nameMappings, summaries,
                        userSetting, deviceSetting, numberSetting, deleteNumber, addNumber, consumablesChanged, cleanNumber,
                        callRecording, voiceMail, numberLookup, activityUpdate, detailedLookup, voipCall, voipEnd, voipCancel, subscription,
                        conferenceEnter, conferenceLeave, conferenceStart, conferenceEnd, otherItems,
                        groupMemberUpdate, groupMemberAdd, groupMemberRemove, groupUpdate, incomingRecording, dataLeftChanged,
                        bundleStatusChanged, announcement, vpnConcurrentSessionChanged, newUserMedia, deleteUserMedia, newDeviceRegistered)
            }

            override fun newArray(p0: Int): Array<Activities?> {
                // Returns a null-filled array of the given size for Parcel's typed array reads.
                return arrayOfNulls(p0)
            }
        }

        override fun describeContents(): Int {
            // 0 declares no file descriptors or other special objects in the lists.
            return 0
        }

        override fun writeToParcel(p0: Parcel, p1: Int) {
            // po goes first through writeParcelable, which also records a null node, so the
            // reader's readParcelable yields null again.
            p0.writeParcelable(po, p1)
            // Every kind is written as a count followed by its records, even when the count is 0,
            // so the reader takes the same number of steps for every instance. Example: an empty
            // nothing list writes only the Int 0.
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

            // Aliased kinds are written exactly like the others; only the creator lookup in the
            // reader differs.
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

            // The Parcelize records use their generated writeToParcel here, which writes the
            // primary constructor properties in declaration order.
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

            // rewardEarned is written between conferenceEnd and groupMemberUpdate; the reader's
            // otherItems list is filled in that same slot.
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

            // newDeviceRegistered is the last kind written, so anything appended after it would
            // have to be read after the newDeviceRegistered loop as well.
            p0.writeInt(newDeviceRegistered.size)
            newDeviceRegistered.forEach { it.writeToParcel(p0, p1) }

        }

        // Record that carries only the source node. It has no XML constructor and no String
        // fields; @JvmOverloads also gives Java callers a no-argument constructor.
        class PoActivity @JvmOverloads constructor(val po: XmlNode? = null) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(p0: Parcel, p1: Int) {
                // Writes only po, so a parcel round trip restores the node and nothing else.
                p0.writeParcelable(po, p1)
            }
            companion object CREATOR : Parcelable.Creator<PoActivity> {
                override fun createFromParcel(p0: Parcel): PoActivity {
                    // Reads po with this class's class loader; the slot holds whatever
                    // writeToParcel stored, including null.
                    return PoActivity(p0.readParcelable(PoActivity::class.java.classLoader))
                }

                override fun newArray(p0: Int): Array<PoActivity?> {
                    return arrayOfNulls(p0)
                }
            }
        }

        // Chat record with eleven string fields plus the source node. The XML constructor,
        // writeToParcel and createFromParcel list the fields in the same order, which the parcel
        // layout depends on.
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
             * Keeps the node as po and reads each attribute under the same name as its property,
             * passing "" as the fallback for each.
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

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes po and then the eleven strings in declaration order; none of the properties
             * can be null, so every string slot is filled with a real value.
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
                out.writeString(groupSender)
                out.writeString(message)
                out.writeString(status)
                out.writeString(error)
            }

            companion object CREATOR : Parcelable.Creator<ChatMessage> {
                /**
                 * Reads po and the eleven strings back in write order. Each !! throws
                 * NullPointerException if its slot holds null, which a parcel produced by
                 * writeToParcel above does not contain.
                 */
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
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ChatMessage?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Call record with the source node and ten strings, among them callType and minutes, kept
        // in the same order by the XML constructor and both parcel methods.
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
             * Keeps the node as po and reads each attribute under the same name as its property,
             * with "" as the fallback.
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
             * Writes po and then the ten strings in declaration order; createFromParcel reads them
             * back in exactly this order.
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

            companion object CREATOR : Parcelable.Creator<CallHistory> {
                /**
                 * Each !! asserts a non-null slot; strings written by writeToParcel are never null
                 * because every property is non-null.
                 */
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

        // Credit record with the source node and seven strings, including credit, newCreditAmount,
        // transactionType and referenceInfo, all kept as text.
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
             * Keeps the node as po and reads the seven attributes under their property names, each
             * falling back to "".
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
             * Writes po and the seven strings in declaration order, the layout createFromParcel
             * expects.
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
                    // Reads po with this class's class loader and then the seven strings, each
                    // asserted non-null.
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

        // Read-state record with the source node and six strings, among them unread and
        // readTimeStamp.
        data class MarkAsRead(
            public var po: XmlNode? = null,
            public var activityId: String = "",
            public var timeStamp: String = "",
            public var from: String = "",
            public var to: String = "",
            public var unread: String = "",
            public var readTimeStamp: String = ""
        ) : Parcelable {

            /**
             * Keeps the node as po and reads the six attributes under their property names, each
             * falling back to "".
             */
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
             * Writes po and the six strings in declaration order, matching the reads in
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

            companion object CREATOR : Parcelable.Creator<MarkAsRead> {
                override fun createFromParcel(parcel: Parcel): MarkAsRead {
                    // Reads po and the six strings back in write order; a null slot makes !!
                    // throw.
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

        // Four strings from attributes plus one nested record per kind, each defaulting to an
        // empty instance. Because no nested property is ever null, writeToParcel can write all
        // five nested records unconditionally and the reader always finds them.
        data class Summary(var po:XmlNode? = null, var readTimeStamp:String = "",
                                 var timeStamp:String = "", var activityId:String = "",
                                 var unread:String = "", var nothing:Nothing = Nothing(),
                                 var chatMessage:ChatMessage = ChatMessage(),
                                 var callHistory:CallHistory = CallHistory(),
                                 var callRecording:CallRecording = CallRecording(),
                                 var voiceMail:VoiceMail = VoiceMail()) : Parcelable
        {
            // Reads the four attribute strings, then replaces a nested record for each child whose
            // tag matches. With two ChatMessage children the later one wins; a missing child
            // leaves the empty default in place.
            constructor(response:XmlNode):this(response,
                response.getString("readTimeStamp", ""),
                response.getString("timeStamp", ""),
                response.getString("activityId", ""),
                response.getString("unread", ""))
            {
                // Each child node fills the entry matching its tag name
                for (node in response)
                {
                    // Null children are skipped; each remaining child is tested against all five
                    // tag names.
                    if (node != null)
                    {
                        // Tests are independent ifs over distinct names, so a child replaces at
                        // most one nested record; a child with any other tag is ignored.
                        if (node.tagName == "Nothing")
                            this.nothing = Nothing(node)
                        if (node.tagName == "ChatMessage")
                            this.chatMessage = (ChatMessage(node))
                        if (node.tagName == "CallHistory")
                            this.callHistory = (CallHistory(node))
                        if (node.tagName == "CallRecording")
                            this.callRecording = (CallRecording(node))
                        if (node.tagName == "VoiceMail")
                            this.voiceMail = (VoiceMail(node))
                    }
                }
            }

            // Order is po, the four strings, then the five nested records in a fixed order;
            // createFromParcel in ActivityEntryCreator must read them in exactly this sequence.
            override fun writeToParcel(out: Parcel, flags: Int)
            {
                out.writeParcelable(po, flags)
                out.writeString(readTimeStamp)
                out.writeString(timeStamp)
                out.writeString(activityId)
                out.writeString(unread)
                // Each nested record appends its own fields right after the strings, so the reader
                // hands the same parcel on to each nested creator in turn.
                nothing.writeToParcel(out, flags)
                chatMessage.writeToParcel(out, flags)
                callHistory.writeToParcel(out, flags)
                callRecording.writeToParcel(out, flags)
                voiceMail.writeToParcel(out, flags)
            }

            // 0 declares no file descriptors or other special objects.
            override fun describeContents(): Int {
                return 0
            }

            // @JvmField exposes CREATOR as a static field of Summary, which Parcel looks up; the
            // Activities reader calls it directly.
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Summary> = ActivityEntryCreator()
            }

            class ActivityEntryCreator : Parcelable.Creator<Summary>
            {
                /**
                 * Reads po, the four strings and then the five nested records in write order; each
                 * nested creator consumes exactly the slice its writer produced.
                 */
                override fun createFromParcel(parcel: Parcel): Summary {
                    return Summary(
                        po = parcel.readParcelable(XmlNode::class.java.classLoader),
                        readTimeStamp = parcel.readString(),
                        timeStamp = parcel.readString(),
                        activityId = parcel.readString(),
                        unread = parcel.readString(),
                        nothing = Nothing.CREATOR.createFromParcel(parcel),
                        chatMessage = ChatMessage.CREATOR.createFromParcel(parcel),
                        callHistory = CallHistory.CREATOR.createFromParcel(parcel),
                        callRecording = CallRecording.CREATOR.createFromParcel(parcel),
                        voiceMail = VoiceMail.CREATOR.createFromParcel(parcel))
                }
                /**
                 * Returns a null-filled array of the given size.
                 */
                override fun newArray(size: Int): Array<Summary?> {
                    return arrayOfNulls(size)
                }
            }

            // Nested record with the source node and four strings: from, to, message and
            // timeStamp.
            data class Nothing(var po:XmlNode? = null, var from:String = "",
                                          var to:String = "", var message:String = "", var timeStamp:String = "") : Parcelable
            {
                // Keeps the node as po and reads the four attributes under their property names,
                // each with "" as fallback.
                constructor(response: XmlNode):this(response,
                    response.getString("from", ""),
                    response.getString("to", ""),
                    response.getString("message", ""),
                    response.getString("timeStamp", ""))

                // @JvmField makes CREATOR a static field of this nested class; Summary's creator
                // calls it through Nothing.CREATOR.
                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Nothing> = NothingActivityCreator()
                }

                override fun describeContents(): Int {
                    return 0
                }

                // Writes po and the four strings in declaration order, the layout
                // NothingActivityCreator reads back.
                override fun writeToParcel(out: Parcel, flags: Int)
                {
                    out.writeParcelable(po, flags)
                    out.writeString(from)
                    out.writeString(to)
                    out.writeString(message)
                    out.writeString(timeStamp)
                }

                class NothingActivityCreator : Parcelable.Creator<Nothing>
                {
                    /**
                     * Reads po with XmlNode's class loader and then the four strings in write
                     * order.
                     */
                    override fun createFromParcel(parcel: Parcel): Nothing
                    {
                        return Nothing(
                            po = parcel.readParcelable(XmlNode::class.java.classLoader),
                            from = parcel.readString(),
                            to = parcel.readString(),
                            message = parcel.readString(),
                            timeStamp = parcel.readString())
                    }

                    override fun newArray(size: Int): Array<Nothing?> = arrayOfNulls(size)
                }
            }

            // Immutable nested chat record with the source node and five strings; unlike the
            // Activities chat record it has no id or status fields.
            data class ChatMessage(val po: XmlNode? = null,
                                   val from: String = "",
                                   val to: String = "",
                                   val groupSender: String = "",
                                   val message: String = "",
                                   val timeStamp: String = ""
            ) : Parcelable {
                /**
                 * Mixes a positional first argument with named ones, which Kotlin allows because
                 * the positional one comes first; each attribute falls back to "".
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
                 * Writes po and the five strings in declaration order, the layout
                 * ChatMessageCreator expects.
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
                    /**
                     * Reads po and the five strings back positionally, in write order.
                     */
                    override fun createFromParcel(parcel: Parcel): ChatMessage {
                        return ChatMessage(parcel.readParcelable(ChatMessage::class.java.classLoader),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString())
                    }

                    override fun newArray(size: Int): Array<ChatMessage?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            // Immutable nested call record with the source node and six strings; timeStamp comes
            // before minutes, and the parcel layout follows that declaration order.
            data class CallHistory(val po: XmlNode? = null,
                                   val from: String = "",
                                   val to: String = "",
                                   val status: String = "",
                                   val callType: String = "",
                                   val timeStamp: String = "",
                                   val minutes: String = ""
            ) : Parcelable {
                /**
                 * Keeps the node as po and reads each attribute under its property name with "" as
                 * fallback.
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
                 * Writes po and then the six strings in declaration order.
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
                    /**
                     * Reads po and the six strings positionally in write order.
                     */
                    override fun createFromParcel(parcel: Parcel): CallHistory {
                        return CallHistory(parcel.readParcelable(CallHistory::class.java.classLoader),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<CallHistory?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            // Nested recording record with the same layout as the VoiceMail record below; they are
            // distinct data classes, so instances of the two never compare equal.
            data class CallRecording(val po: XmlNode? = null,
                                     val from: String = "",
                                     val to: String = "",
                                     val recording: String = "",
                                     val duration: String = "",
                                     val timeStamp: String = ""
            ) : Parcelable {
                /**
                 * Keeps the node as po and reads from, to, recording, duration and timeStamp, each
                 * with "" as fallback.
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
                 * Writes po and the five strings in declaration order, matching
                 * CallRecordingCreator.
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
                    /**
                     * Reads po and the five strings positionally in write order.
                     */
                    override fun createFromParcel(parcel: Parcel): CallRecording {
                        return CallRecording(parcel.readParcelable(CallRecording::class.java.classLoader),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<CallRecording?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            // Nested voice mail record with the source node, the two parties, the recording, its
            // duration and a time stamp.
            data class VoiceMail(val po: XmlNode? = null,
                                 val from: String = "",
                                 val to: String = "",
                                 val recording: String = "",
                                 val duration: String = "",
                                 val timeStamp: String = ""
            ) : Parcelable {
                /**
                 * Keeps the node as po and reads the five attributes under their property names,
                 * each falling back to "".
                 */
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
                 * Writes po and the five strings in declaration order, matching VoiceMailCreator.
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
                    /**
                     * Reads po and the five strings positionally in write order.
                     */
                    override fun createFromParcel(parcel: Parcel): VoiceMail {
                        return VoiceMail(parcel.readParcelable(VoiceMail::class.java.classLoader),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<VoiceMail?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        // Deletion record carrying two ids, activityId and originalActivityId, plus a time stamp
        // and the source node.
        data class Delete(var po:XmlNode? = null, var activityId:String = "",
                             var originalActivityId:String = "", var timeStamp:String = "") : Parcelable
        {
            // Reads the three attributes positionally in property order, each with "" as fallback,
            // and keeps the node as po.
            constructor(response:XmlNode):this(response,
                response.getString("activityId", ""),
                response.getString("originalActivityId", ""),
                response.getString("timeStamp", ""))

            override fun describeContents() = 0

            // Writes po and the three strings in declaration order; DeleteActivityCreator reads
            // them back in the same order.
            override fun writeToParcel(out: Parcel, flags: Int)
            {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(originalActivityId)
                out.writeString(timeStamp)
            }

            // @JvmField makes CREATOR a static field; the Activities reader reaches it through the
            // DeleteActivity alias.
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Delete> = DeleteActivityCreator()
            }

            class DeleteActivityCreator : Parcelable.Creator<Delete>
            {
                /**
                 * Uses named arguments, so the reads still happen in the written order: po,
                 * activityId, originalActivityId, timeStamp.
                 */
                override fun createFromParcel(parcel: Parcel): Delete {
                    return Delete(
                        po = parcel.readParcelable(XmlNode::class.java.classLoader),
                        activityId = parcel.readString(),
                        originalActivityId = parcel.readString(),
                        timeStamp = parcel.readString())
                }
                override fun newArray(size: Int): Array<Delete?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Bulk deletion record with an id, a time stamp, from and to, plus the source node.
        data class DeleteBulk(var po:XmlNode? = null, var activityId:String = "",
                                 var timeStamp:String = "", var from:String = "", var to:String = "") : Parcelable
        {
            // Reads the four attributes positionally in property order, each falling back to "".
            constructor(response:XmlNode):this(response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("from", ""),
                response.getString("to", ""))

            override fun describeContents() = 0

            // Writes po and the four strings in declaration order, the layout
            // DeleteBulkActivityCreator reads.
            override fun writeToParcel(out: Parcel, flags: Int)
            {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                out.writeString(from)
                out.writeString(to)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DeleteBulk> = DeleteBulkActivityCreator()
            }

            class DeleteBulkActivityCreator : Parcelable.Creator<DeleteBulk>
            {
                /**
                 * Named arguments are evaluated in the order written, which matches the write
                 * order.
                 */
                override fun createFromParcel(parcel: Parcel): DeleteBulk {
                    return DeleteBulk(
                        po = parcel.readParcelable(XmlNode::class.java.classLoader),
                        activityId = parcel.readString(),
                        timeStamp = parcel.readString(),
                        from = parcel.readString(),
                        to = parcel.readString())
                }
                override fun newArray(size: Int): Array<DeleteBulk?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Mapping record pairing a number with a name, with an id, a time stamp and the source
        // node.
        data class NameMapping(var po:XmlNode? = null, var activityId:String = "",
                                  var timeStamp:String = "", var number:String = "", var name:String = "") : Parcelable
        {
            // Reads activityId, timeStamp, number and name positionally, each with "" as fallback.
            constructor(response:XmlNode):this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("number", ""),
                response.getString("name", ""))

            override fun describeContents() = 0

            // Writes po and the four strings in declaration order, matching
            // NameMappingActivityCreator.
            override fun writeToParcel(out: Parcel, flags: Int)
            {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                out.writeString(number)
                out.writeString(name)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<NameMapping> = NameMappingActivityCreator()
            }

            class NameMappingActivityCreator : Parcelable.Creator<NameMapping>
            {
                /**
                 * Named arguments read po and then the four strings in write order.
                 */
                override fun createFromParcel(parcel: Parcel): NameMapping {
                    return NameMapping(
                        po = parcel.readParcelable(XmlNode::class.java.classLoader),
                        activityId = parcel.readString(),
                        timeStamp = parcel.readString(),
                        number = parcel.readString(),
                        name = parcel.readString()
                    )
                }
                override fun newArray(size: Int): Array<NameMapping?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Immutable name and value setting record with a time stamp and the source node.
        data class UserSetting(val po: XmlNode? = null,
                               val timeStamp: String = "",
                               val name: String = "",
                               val value: String = ""
        ) : Parcelable {
            /**
             * Keeps the node as po and reads timeStamp, name and value by name, each falling back
             * to "".
             */
            constructor(response: XmlNode) : this(response,
                    timeStamp = response.getString("timeStamp", ""),
                    name = response.getString("name", ""),
                    value = response.getString("value", ""))

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes po and the three strings in declaration order, the layout UserSettingCreator
             * reads.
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
                /**
                 * Reads po with this class's class loader and the three strings positionally in
                 * write order.
                 */
                override fun createFromParcel(parcel: Parcel): UserSetting {
                    return UserSetting(parcel.readParcelable(UserSetting::class.java.classLoader),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<UserSetting?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Setting record like UserSetting, with an extra token string placed between timeStamp and
        // name.
        data class DeviceSetting(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var token: String = "",
            var name: String = "",
            var value: String = ""
        ) : Parcelable {
            override fun describeContents() = 0
            /**
             * Named arguments with a trailing comma; each attribute falls back to "" and the node
             * is kept as po.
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
             * Writes po and the four strings in declaration order, matching DeviceSettingCreator.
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
                 * Expression-bodied reader: po, then four strings each asserted non-null with !!,
                 * in write order.
                 */
                override fun createFromParcel(parcel: Parcel) = DeviceSetting(
                    parcel.readParcelable<XmlNode>(DeviceSetting::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
                override fun newArray(size: Int) = arrayOfNulls<DeviceSetting>(size)
            }
        }

        // Setting record scoped to a number: time stamp, number, name and value plus the source
        // node.
        data class NumberSetting(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var number: String = "",
            var name: String = "",
            var value: String = ""
        ) : Parcelable {
            override fun describeContents() = 0
            /**
             * Reads the four attributes by name, each with "" as fallback, keeping the node as po.
             */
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
             * Writes po and the four strings in declaration order, matching NumberSettingCreator.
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
                 * Reads po and four non-null strings in write order; a null slot makes !! throw.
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

        // Two-string record holding a number and a time stamp plus the source node; it has the
        // same layout as CleanNumber but is a distinct type.
        data class DeleteNumber(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var number: String = ""
        ) : Parcelable {
            override fun describeContents() = 0
            /**
             * Reads timeStamp and number by name, each falling back to "".
             */
            constructor(response: XmlNode): this(
                po = response,
                timeStamp = response.getString("timeStamp", ""),
                number = response.getString("number", ""),
            )
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<DeleteNumber> = DeleteNumberCreator()
            }
            /**
             * Writes po, timeStamp and number in that order, matching DeleteNumberCreator.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(number)
            }
            class DeleteNumberCreator : Parcelable.Creator<DeleteNumber> {
                /**
                 * Reads po and the two strings back in write order.
                 */
                override fun createFromParcel(parcel: Parcel) = DeleteNumber(
                    parcel.readParcelable<XmlNode>(DeleteNumber::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
                override fun newArray(size: Int) = arrayOfNulls<DeleteNumber>(size)
            }
        }

        // Number record with country, expirationDate and the three capability fields canSMS,
        // canMMS and canCall, all kept as strings rather than parsed.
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
            /**
             * Reads the seven attributes by name, each falling back to "", and keeps the node as
             * po.
             */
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
             * Writes po and the seven strings in declaration order, the layout AddNumberCreator
             * reads.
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
                 * Reads po and seven non-null strings in write order.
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

        // Record of a changed name and value, with a country and a time stamp.
        data class ConsumablesChanged(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var country: String = "",
            var name: String = "",
            var value: String = "",
        ): Parcelable {
            override fun describeContents() = 0
            /**
             * Reads the four attributes by name, each falling back to "".
             */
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
             * Writes po and the four strings in declaration order, matching
             * ConsumablesChangedCreator.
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
                 * Reads po and the four strings in write order; a null slot makes !! throw.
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

        // Same two-string layout as DeleteNumber, as a separate type stored in its own list.
        data class CleanNumber(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var number: String = ""
        ) : Parcelable {
            override fun describeContents() = 0
            /**
             * Reads timeStamp and number by name, each with "" as fallback.
             */
            constructor(response: XmlNode): this(
                po = response,
                timeStamp = response.getString("timeStamp", ""),
                number = response.getString("number", ""),
            )
            companion object {
                @JvmField val CREATOR: Parcelable.Creator<CleanNumber> = CleanNumberCreator()
            }
            /**
             * Writes po, timeStamp and number in that order, matching CleanNumberCreator.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(number)
            }
            class CleanNumberCreator : Parcelable.Creator<CleanNumber> {
                /**
                 * Reads po and the two strings in write order.
                 */
                override fun createFromParcel(parcel: Parcel) = CleanNumber(
                    parcel.readParcelable<XmlNode>(CleanNumber::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
                override fun newArray(size: Int) = arrayOfNulls<CleanNumber>(size)
            }
        }

        // A plain class rather than a data class, typed on Node instead of XmlNode; equals,
        // hashCode and toString are written out by hand over all ten properties.
        class CallRecording(
            var po: Node? = null,
            var activityId: String = "",
            var timeStamp: String = "",
            var deleted: String = "",
            var from: String = "",
            var to: String = "",
            var encryptedFrom: String = "",
            var encryptedTo: String = "",
            var recording: String = "",
            var duration: String = ""
        ): Parcelable {

            /**
             * Takes a Node, keeps it as po and reads the nine attributes under their property
             * names, each falling back to "".
             */
            constructor(response: Node) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("deleted", ""),
                response.getString("from", ""),
                response.getString("to", ""),
                response.getString("encryptedFrom", ""),
                response.getString("encryptedTo", ""),
                response.getString("recording", ""),
                response.getString("duration", "")
            )

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes po and then the nine strings in declaration order; the companion's
             * createFromParcel reads them in the same order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(po, flags)
                parcel.writeString(activityId)
                parcel.writeString(timeStamp)
                parcel.writeString(deleted)
                parcel.writeString(from)
                parcel.writeString(to)
                parcel.writeString(encryptedFrom)
                parcel.writeString(encryptedTo)
                parcel.writeString(recording)
                parcel.writeString(duration)
            }

            /**
             * Compares po along with every string, so two recordings with identical strings are
             * equal only when their nodes are equal as well.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CallRecording) return false

                if (po != other.po) return false
                if (activityId != other.activityId) return false
                if (timeStamp != other.timeStamp) return false
                if (deleted != other.deleted) return false
                if (from != other.from) return false
                if (to != other.to) return false
                if (encryptedFrom != other.encryptedFrom) return false
                if (encryptedTo != other.encryptedTo) return false
                if (recording != other.recording) return false
                if (duration != other.duration) return false

                return true
            }

            override fun hashCode(): Int {
                // po.hashCode() on a null po yields 0 through Kotlin's nullable hashCode
                // extension. Each later step multiplies the running value by 31 and adds the next
                // field's hash, and Int overflow wraps silently.
                var result = po.hashCode()
                result = 31 * result + activityId.hashCode()
                result = 31 * result + timeStamp.hashCode()
                result = 31 * result + deleted.hashCode()
                result = 31 * result + from.hashCode()
                result = 31 * result + to.hashCode()
                result = 31 * result + encryptedFrom.hashCode()
                result = 31 * result + encryptedTo.hashCode()
                result = 31 * result + recording.hashCode()
                result = 31 * result + duration.hashCode()
                return result
            }

            /**
             * Prints every property, the node included, through string templates.
             */
            override fun toString(): String {
                return "CallRecording(po=$po, activityId=$activityId," +
                        " timeStamp=$timeStamp, deleted=$deleted, from=$from," +
                        " to=$to, encryptedFrom=$encryptedFrom," +
                        " encryptedTo=$encryptedTo, recording=$recording, duration=$duration)"
            }

            companion object CREATOR : Parcelable.Creator<CallRecording> {
                /**
                 * Reads po as Node with this class's class loader, then nine strings each asserted
                 * non-null, in write order.
                 */
                override fun createFromParcel(parcel: Parcel): CallRecording {
                    return CallRecording(
                        parcel.readParcelable<Node>(CallRecording::class.java.classLoader),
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
                 * Returns a null-filled array of the given size.
                 */
                override fun newArray(size: Int): Array<CallRecording?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Same shape and hand-written equality as the CallRecording class above. The encyptedFrom
        // property and the attribute it reads share exactly that spelling.
        class VoiceMail(
            var po: Node? = null,
            var activityId: String = "",
            var timeStamp: String = "",
            var deleted: String = "",
            var from: String = "",
            var to: String = "",
            var encyptedFrom: String = "",
            var encryptedTo: String = "",
            var recording: String = "",
            var duration: String = ""
        ): Parcelable {

            /**
             * Takes a Node, keeps it as po and reads the nine attributes by property name;
             * encyptedFrom comes only from an attribute named encyptedFrom.
             */
            constructor(response: Node) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("deleted", ""),
                response.getString("from", ""),
                response.getString("to", ""),
                response.getString("encyptedFrom", ""),
                response.getString("encryptedTo", ""),
                response.getString("recording", ""),
                response.getString("duration", "")
            )

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes po and the nine strings in declaration order, matching the companion reader.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(po, flags)
                parcel.writeString(activityId)
                parcel.writeString(timeStamp)
                parcel.writeString(deleted)
                parcel.writeString(from)
                parcel.writeString(to)
                parcel.writeString(encyptedFrom)
                parcel.writeString(encryptedTo)
                parcel.writeString(recording)
                parcel.writeString(duration)
            }

            /**
             * Compares po and every string; the first mismatch returns false.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is VoiceMail) return false

                if (po != other.po) return false
                if (activityId != other.activityId) return false
                if (timeStamp != other.timeStamp) return false
                if (deleted != other.deleted) return false
                if (from != other.from) return false
                if (to != other.to) return false
                if (encyptedFrom != other.encyptedFrom) return false
                if (encryptedTo != other.encryptedTo) return false
                if (recording != other.recording) return false
                if (duration != other.duration) return false

                return true
            }

            override fun hashCode(): Int {
                // A null po contributes 0, then each field is folded in as 31 times the running
                // value plus its hash, wrapping on overflow.
                var result = po.hashCode()
                result = 31 * result + activityId.hashCode()
                result = 31 * result + timeStamp.hashCode()
                result = 31 * result + deleted.hashCode()
                result = 31 * result + from.hashCode()
                result = 31 * result + to.hashCode()
                result = 31 * result + encyptedFrom.hashCode()
                result = 31 * result + encryptedTo.hashCode()
                result = 31 * result + recording.hashCode()
                result = 31 * result + duration.hashCode()
                return result
            }

            /**
             * Prints every property, the node included.
             */
            override fun toString(): String {
                return "VoiceMail(po=$po," +
                        " activityId=$activityId, timeStamp=$timeStamp," +
                        " deleted=$deleted, from=$from, to=$to," +
                        " encyptedFrom=$encyptedFrom, encryptedTo=$encryptedTo," +
                        " recording=$recording, duration=$duration)"
            }


            companion object CREATOR : Parcelable.Creator<VoiceMail> {
                /**
                 * Reads po as Node and nine non-null strings in write order.
                 */
                override fun createFromParcel(parcel: Parcel): VoiceMail {
                    return VoiceMail(
                        parcel.readParcelable<Node>(VoiceMail::class.java.classLoader),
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

                override fun newArray(size: Int): Array<VoiceMail?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Lookup record with number, callerName and lineInfo plus id, time stamp, deleted and the
        // source node; equality and hashing are written by hand.
        class NumberLookup(
            var po: Node? = null,
            var activityId: String = "",
            var timeStamp: String = "",
            var deleted: String = "",
            var number: String = "",
            var callerName: String = "",
            var lineInfo: String = ""
        ): Parcelable {

            /**
             * Takes a Node, keeps it as po and reads the six attributes by property name, each
             * falling back to "".
             */
            constructor(response: Node) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("deleted", ""),
                response.getString("number", ""),
                response.getString("callerName", ""),
                response.getString("lineInfo", "")
            )

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes po and the six strings in declaration order, matching the companion reader.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(po, flags)
                parcel.writeString(activityId)
                parcel.writeString(timeStamp)
                parcel.writeString(deleted)
                parcel.writeString(number)
                parcel.writeString(callerName)
                parcel.writeString(lineInfo)
            }

            /**
             * Compares po and all six strings, returning false at the first difference.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is NumberLookup) return false

                if (po != other.po) return false
                if (activityId != other.activityId) return false
                if (timeStamp != other.timeStamp) return false
                if (deleted != other.deleted) return false
                if (number != other.number) return false
                if (callerName != other.callerName) return false
                if (lineInfo != other.lineInfo) return false

                return true
            }

            override fun hashCode(): Int {
                // A null po hashes to 0; each string is then folded in with the usual 31
                // multiplier.
                var result = po.hashCode()
                result = 31 * result + activityId.hashCode()
                result = 31 * result + timeStamp.hashCode()
                result = 31 * result + deleted.hashCode()
                result = 31 * result + number.hashCode()
                result = 31 * result + callerName.hashCode()
                result = 31 * result + lineInfo.hashCode()
                return result
            }

            /**
             * Prints all seven properties, the node included.
             */
            override fun toString(): String {
                return "NumberLookup(po=$po," +
                        " activityId=$activityId, timeStamp=$timeStamp, " +
                        "deleted=$deleted, number=$number, callerName=$callerName," +
                        " lineInfo=$lineInfo)"
            }

            companion object CREATOR : Parcelable.Creator<NumberLookup> {
                /**
                 * Reads po as Node and the six strings in write order.
                 */
                override fun createFromParcel(parcel: Parcel): NumberLookup {
                    return NumberLookup(
                        parcel.readParcelable<Node>(NumberLookup::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<NumberLookup?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Lookup record whose last field, _value, holds the node's text content instead of an
        // attribute.
        data class DetailedLookup(
            var po: XmlNode? = null,
            var activityId: String = "",
            var timeStamp: String = "",
            var number: String = "",
            var callerName: String = "",
            var lineInfo: String = "",
            var _value: String = "",
        ) : Parcelable {
            /**
             * The final argument is response.text, the node's own text, so _value reflects the
             * element body rather than any attribute.
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("number", ""),
                response.getString("callerName", ""),
                response.getString("lineInfo", ""),
                response.text,
            )

            /**
             * Writes po, the five attribute strings and then _value, in declaration order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                out.writeString(number)
                out.writeString(callerName)
                out.writeString(lineInfo)
                out.writeString(_value)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DetailedLookup> = DetailedLookupCreator()
            }

            class DetailedLookupCreator : Parcelable.Creator<DetailedLookup> {
                /**
                 * Reads po and six non-null strings in write order; _value is the last slot.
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

        // Wraps one chat message and one incoming recording. ActivityUpdate declares nested
        // ChatMessage and IncomingRecording classes of its own, whose fields differ from the
        // Activities records of the same names; both properties default to empty instances.
        data class ActivityUpdate(
            var po: XmlNode? = null,
            var activityId: String = "",
            var timeStamp: String = "",
            var chatMessage: ChatMessage = ChatMessage(),
            var incomingRecording: IncomingRecording = IncomingRecording(),
        ) : Parcelable {
            /**
             * Passes three positional arguments, so both nested records start empty; the loop
             * below then fills them from matching children.
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
            ) {
                // Nested child nodes fill in the message and recording records.
                for (child in response) {
                    // Null children are skipped. If a tag appears twice, the later child replaces
                    // the earlier record, and children with other tags are ignored.
                    if (child != null) {
                        if (child.tagName == "ChatMessage") this.chatMessage = ChatMessage(child)
                        if (child.tagName == "IncomingRecording") this.incomingRecording = IncomingRecording(child)
                    }
                }
            }

            /**
             * Chat record nested in ActivityUpdate: eight strings plus the source node, with no
             * deleted or encrypted fields.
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
                /**
                 * Keeps the node as po and reads the eight attributes by property name, each
                 * falling back to "".
                 */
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
                 * Writes po and the eight strings in declaration order, matching
                 * ChatMessageCreator.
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
                    /**
                     * Reads po and eight non-null strings in write order.
                     */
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
             * Recording record nested in ActivityUpdate. Its incomingRecordingDescription is
             * filled from the attribute named description.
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
                 * The fourth argument reads the description attribute into
                 * incomingRecordingDescription; the other attributes share their property names.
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
                 * Writes po and the six strings in declaration order, matching
                 * IncomingRecordingCreator.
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
                    /**
                     * Reads po and six non-null strings in write order.
                     */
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
             * Order is po, activityId, timeStamp, then the chat message's fields and then the
             * recording's fields. The reader must keep this sequence, because the nested records
             * share the same parcel.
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
                 * Reads the three own fields, then hands the parcel to the nested creators in
                 * write order; each consumes exactly its own slice.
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

                /**
                 * Returns a null-filled array of the given size.
                 */
                override fun newArray(size: Int): Array<ActivityUpdate?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Parcelize generates writeToParcel and the creator from these fifteen primary constructor
        // properties in declaration order. Both sides come from the same list, so they stay in
        // step when properties are added or reordered.
        @Parcelize
        data class VoipCall(

            var po:                     XmlNode? = null,
            var from:                   String = "",
            var notificationPrivacy:    String = "",
            var doNotDisturb:           String = "",
            var lockPIN:                String = "",
            var to:                     String = "",
            var token:                  String = "",
            var outgoingToken:          String = "",
            var callId:                 String = "",
            var callerName:             String = "",
            var lineInfo:               String = "",
            var voiceProvider:          String = "",
            var switchServerAddress:    String = "",
            var turnUserName:           String = "",
            var turnPassword:           String = ""

        ): Parcelable {

            /**
             * Reads each field through the node's two-argument toString with "" as the second
             * argument, unlike the getString calls in the other records, and keeps the node as po.
             */
            constructor(response: XmlNode) :
                    this (
                        po                  =   response,
                        from                =   response.toString("from", ""),
                        notificationPrivacy =   response.toString("notificationPrivacy", ""),
                        doNotDisturb        =   response.toString("doNotDisturb", ""),
                        lockPIN             =   response.toString("lockPIN", ""),
                        to                  =   response.toString("to", ""),
                        token               =   response.toString("token", ""),
                        outgoingToken       =   response.toString("outgoingToken", ""),
                        callId              =   response.toString("callId", ""),
                        callerName          =   response.toString("callerName", ""),
                        lineInfo            =   response.toString("lineInfo", ""),
                        voiceProvider       =   response.toString("voiceProvider", ""),
                        switchServerAddress =   response.toString("switchServerAddress", ""),
                        turnUserName        =   response.toString("turnUserName", ""),
                        turnPassword        =   response.toString("turnPassword", "")

                    )

        }

        // Parcelize record with the node and four strings; it has the same layout as VoipCancel
        // but is a distinct type.
        @Parcelize
        data class VoipEnd(

            var po:                     XmlNode? = null,
            var from:                   String = "",
            var to:                     String = "",
            var token:                  String = "",
            var callId:                 String = ""

        ): Parcelable {

            /**
             * Reads from, to, token and callId through the node's two-argument toString, each with
             * "" as the second argument.
             */
            constructor(response: XmlNode) :
                this (
                    po                  =   response,
                    from                =   response.toString("from", ""),
                    to                  =   response.toString("to", ""),
                    token               =   response.toString("token", ""),
                    callId              =   response.toString("callId", "")

                )

        }

        // Same Parcelize layout as VoipEnd, collected in its own list.
        @Parcelize
        data class VoipCancel(

            var po:                     XmlNode? = null,
            var from:                   String = "",
            var to:                     String = "",
            var token:                  String = "",
            var callId:                 String = ""

        ): Parcelable {

            /**
             * Reads the four fields the same way as VoipEnd's XML constructor.
             */
            constructor(response: XmlNode) :
                    this (
                        po                  =   response,
                        from                =   response.toString("from", ""),
                        to                  =   response.toString("to", ""),
                        token               =   response.toString("token", ""),
                        callId              =   response.toString("callId", "")

                    )

        }

        // Parcelize record for a subscription id and event, with an activity id and a time stamp.
        @Parcelize
        data class Subscription(

            var po:                   XmlNode?        = null,
            var activityId:           String          = "",
            var timeStamp:            String          = "",
            var subscriptionId:       String          = "",
            var subscriptionEvent:    String          = ""

        ): Parcelable {

            /**
             * Reads the four fields through the node's two-argument toString, each with "" as the
             * second argument.
             */
            constructor(response: XmlNode) :
                    this (
                        po                  =   response,
                        activityId          =   response.toString("activityId", ""),
                        timeStamp           =   response.toString("timeStamp", ""),
                        subscriptionId      =   response.toString("subscriptionId", ""),
                        subscriptionEvent   =   response.toString("subscriptionEvent", "")

                    )

        }

        // Parcelize record naming a group number and a nickname, with a time stamp.
        @Parcelize
        data class ConferenceEnter(

            var po:                     XmlNode?        = null,
            var timeStamp:              String          = "",
            var groupNumber:            String          = "",
            var nickName:               String          = ""

        ): Parcelable {

            /**
             * Reads timeStamp, groupNumber and nickName through the node's two-argument toString.
             */
            constructor(response: XmlNode) :
                    this (
                        po                  =   response,
                        timeStamp           =   response.toString("timeStamp", ""),
                        groupNumber         =   response.toString("groupNumber", ""),
                        nickName            =   response.toString("nickName", "")

                    )

        }

        // Group change record with a name and value pair, a group number and a time stamp.
        data class GroupUpdate(
            var po: XmlNode? = null,
            var groupNumber: String = "",
            var name: String = "",
            var value: String = "",
            var timeStamp: String = ""
        ) : Parcelable {
            /**
             * Reads the four attributes positionally in property order, each falling back to "".
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("groupNumber", ""),
                response.getString("name", ""),
                response.getString("value", ""),
                response.getString("timeStamp", "")
            )
            override fun describeContents() = 0
            /**
             * Writes po and the four strings in declaration order, the layout the companion
             * creator reads.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(groupNumber)
                out.writeString(name)
                out.writeString(value)
                out.writeString(timeStamp)
            }
            /**
             * The companion object is the creator itself, so the Activities reader calls
             * GroupUpdate.createFromParcel directly.
             */
            companion object CREATOR : Parcelable.Creator<GroupUpdate> {
                override fun createFromParcel(parcel: Parcel): GroupUpdate {
                    // Reads po and four non-null strings in write order.
                    return GroupUpdate(
                        parcel.readParcelable(GroupUpdate::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }
                override fun newArray(size: Int): Array<GroupUpdate?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Incoming recording record with deleted and encryptedRecordingNumber fields;
        // incomingRecordingDescription is read from the description attribute.
        data class IncomingRecording(
            var po: XmlNode? = null,
            var activityId: String = "",
            var timeStamp: String = "",
            var deleted: String = "",
            var incomingRecordingDescription: String = "",
            var recording: String = "",
            var duration: String = "",
            var recordingNumber: String = "",
            var encryptedRecordingNumber: String = ""
        ) : Parcelable {
            /**
             * Reads the eight attributes positionally; only the fifth argument uses an attribute
             * name different from its property.
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("deleted", ""),
                response.getString("description", ""),
                response.getString("recording", ""),
                response.getString("duration", ""),
                response.getString("recordingNumber", ""),
                response.getString("encryptedRecordingNumber", "")
            )
            override fun describeContents() = 0
            /**
             * Writes po and the eight strings in declaration order, matching the companion
             * creator.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                out.writeString(deleted)
                out.writeString(incomingRecordingDescription)
                out.writeString(recording)
                out.writeString(duration)
                out.writeString(recordingNumber)
                out.writeString(encryptedRecordingNumber)
            }
            companion object CREATOR : Parcelable.Creator<IncomingRecording> {
                override fun createFromParcel(parcel: Parcel): IncomingRecording {
                    // Reads po and eight non-null strings in write order.
                    return IncomingRecording(
                        parcel.readParcelable(IncomingRecording::class.java.classLoader),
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
                override fun newArray(size: Int): Array<IncomingRecording?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Record of a new dataLeft value, kept as text, with a time stamp.
        data class DataLeftChanged(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var dataLeft: String = ""
        ) : Parcelable {
            /**
             * Reads timeStamp and dataLeft positionally, each falling back to "".
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("timeStamp", ""),
                response.getString("dataLeft", "")
            )
            override fun describeContents() = 0
            /**
             * Writes po, timeStamp and dataLeft in that order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(dataLeft)
            }
            companion object CREATOR : Parcelable.Creator<DataLeftChanged> {
                override fun createFromParcel(parcel: Parcel): DataLeftChanged {
                    // Reads po and the two strings in write order.
                    return DataLeftChanged(
                        parcel.readParcelable(DataLeftChanged::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }
                override fun newArray(size: Int): Array<DataLeftChanged?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Bundle status record with bundleId, newStatus, pendingNumber, numberType and country,
        // all kept as strings.
        data class BundleStatusChanged(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var bundleId: String = "",
            var newStatus: String = "",
            var pendingNumber: String = "",
            var numberType: String = "",
            var country: String = ""
        ) : Parcelable {
            /**
             * Reads the six attributes positionally in property order, each falling back to "".
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("timeStamp", ""),
                response.getString("bundleId", ""),
                response.getString("newStatus", ""),
                response.getString("pendingNumber", ""),
                response.getString("numberType", ""),
                response.getString("country", "")
            )
            override fun describeContents() = 0
            /**
             * Writes po and the six strings in declaration order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(bundleId)
                out.writeString(newStatus)
                out.writeString(pendingNumber)
                out.writeString(numberType)
                out.writeString(country)
            }
            companion object CREATOR : Parcelable.Creator<BundleStatusChanged> {
                override fun createFromParcel(parcel: Parcel): BundleStatusChanged {
                    // Reads po and six non-null strings in write order.
                    return BundleStatusChanged(
                        parcel.readParcelable(BundleStatusChanged::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }
                override fun newArray(size: Int): Array<BundleStatusChanged?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Announcement record with a type, a message and a data string, plus an id and a time
        // stamp.
        data class Announcement(
            var po: XmlNode? = null,
            var activityId: String = "",
            var timeStamp: String = "",
            var type: String = "",
            var message: String = "",
            var data: String = ""
        ) : Parcelable {
            /**
             * Reads the five attributes positionally in property order, each falling back to "".
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("type", ""),
                response.getString("message", ""),
                response.getString("data", "")
            )
            override fun describeContents() = 0
            /**
             * Writes po and the five strings in declaration order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
                out.writeString(type)
                out.writeString(message)
                out.writeString(data)
            }
            companion object CREATOR : Parcelable.Creator<Announcement> {
                override fun createFromParcel(parcel: Parcel): Announcement {
                    // Reads po and five non-null strings in write order.
                    return Announcement(
                        parcel.readParcelable(Announcement::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }
                override fun newArray(size: Int): Array<Announcement?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Record of a concurrentSessions value, kept as text, with a time stamp.
        data class VpnConcurrentSessionChanged(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var concurrentSessions: String = ""
        ) : Parcelable {
            /**
             * Reads timeStamp and concurrentSessions positionally, each falling back to "".
             */
            constructor(response: XmlNode) : this(
                response,
                response.getString("timeStamp", ""),
                response.getString("concurrentSessions", "")
            )
            override fun describeContents() = 0
            /**
             * Writes po and the two strings in declaration order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(concurrentSessions)
            }
            companion object CREATOR : Parcelable.Creator<VpnConcurrentSessionChanged> {
                override fun createFromParcel(parcel: Parcel): VpnConcurrentSessionChanged {
                    // Reads po and the two strings in write order.
                    return VpnConcurrentSessionChanged(
                        parcel.readParcelable(VpnConcurrentSessionChanged::class.java.classLoader),
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }
                override fun newArray(size: Int): Array<VpnConcurrentSessionChanged?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Immutable media record with creation and expiration dates and a media string, plus a
        // time stamp.
        data class NewUserMedia(
              val po:           XmlNode? = null
            , val timeStamp:    String  = ""
            , val createDate:   String  = ""
            , val expirationDate:   String  = ""
            , val media:   String  = ""
        ) : Parcelable {

            // Constructors ----------------------------------------------------------------------------------------- //

            constructor(response: XmlNode) : this (
                  po                = response
                , timeStamp         = response.getString("timeStamp",       "")
                , createDate        = response.getString("createDate",   "")
                , expirationDate        = response.getString("expirationDate",   "")
                , media        = response.getString("media",   "")
            )

            /**
             * Parcel constructor used by CREATOR; it reads po and then the four strings in the
             * order writeToParcel writes them, and !! throws on a null slot.
             */
            constructor(parcel: Parcel) : this (
                  po                = parcel.readParcelable(NewUserMedia::class.java.classLoader)
                , timeStamp         = parcel.readString()!!
                , createDate        = parcel.readString()!!
                , expirationDate    = parcel.readString()!!
                , media             = parcel.readString()!!
            )

            // Base ------------------------------------------------------------------------------------------------- //

            override fun describeContents() = 0

            /**
             * Writes po, timeStamp, createDate, expirationDate and media, matching the Parcel
             * constructor.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(createDate)
                out.writeString(expirationDate)
                out.writeString(media)
            }

            // Classes ---------------------------------------------------------------------------------------------- //

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<NewUserMedia> = object : Parcelable.Creator<NewUserMedia>{
                    override fun createFromParcel(parcel: Parcel) = NewUserMedia(parcel)
                    override fun newArray(size: Int) = arrayOfNulls<NewUserMedia>(size)
                }
            }

        }

        // Immutable record naming a media string and a time stamp.
        data class DeleteUserMedia(
            val po:           XmlNode? = null
            , val timeStamp:    String  = ""
            , val media:   String  = ""
        ) : Parcelable {

            // Constructors ----------------------------------------------------------------------------------------- //

            constructor(response: XmlNode) : this (
                po                = response
                , timeStamp         = response.getString("timeStamp",       "")
                , media        = response.getString("media",   "")
            )

            /**
             * Parcel constructor reading po, timeStamp and media in write order.
             */
            constructor(parcel: Parcel) : this (
                po                = parcel.readParcelable(DeleteUserMedia::class.java.classLoader)
                , timeStamp         = parcel.readString()!!
                , media             = parcel.readString()!!
            )

            // Base ------------------------------------------------------------------------------------------------- //

            override fun describeContents() = 0

            /**
             * Writes po, timeStamp and media, the order the Parcel constructor reads.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(media)
            }

            // Classes ---------------------------------------------------------------------------------------------- //

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<DeleteUserMedia> = object : Parcelable.Creator<DeleteUserMedia>{
                    override fun createFromParcel(parcel: Parcel) = DeleteUserMedia(parcel)
                    override fun newArray(size: Int) = arrayOfNulls<DeleteUserMedia>(size)
                }
            }

        }

        // Immutable record holding a platform string and a time stamp.
        data class NewDeviceRegistered(
            val po:           XmlNode? = null
            , val timeStamp:    String  = ""
            , val platform:   String  = ""
        ) : Parcelable {

            // Constructors ----------------------------------------------------------------------------------------- //

            constructor(response: XmlNode) : this (
                po                = response
                , timeStamp         = response.getString("timeStamp",       "")
                , platform        = response.getString("platform",   "")
            )

            /**
             * Parcel constructor reading po, timeStamp and platform in write order.
             */
            constructor(parcel: Parcel) : this (
                po                = parcel.readParcelable(NewDeviceRegistered::class.java.classLoader)
                , timeStamp         = parcel.readString()!!
                , platform             = parcel.readString()!!
            )

            // Base ------------------------------------------------------------------------------------------------- //

            override fun describeContents() = 0

            /**
             * Writes po, timeStamp and platform, the order the Parcel constructor reads.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(platform)
            }

            // Classes ---------------------------------------------------------------------------------------------- //

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<NewDeviceRegistered> = object : Parcelable.Creator<NewDeviceRegistered>{
                    override fun createFromParcel(parcel: Parcel) = NewDeviceRegistered(parcel)
                    override fun newArray(size: Int) = arrayOfNulls<NewDeviceRegistered>(size)
                }
            }

        }


        // Server sends ConferenceLeave with an activity id and time stamp; "" when missing.
        data class ConferenceLeave(var po: XmlNode? = null, var activityId: String = "", var timeStamp: String = "") : Parcelable {
            /**
             * Keeps the node as po and reads the two attributes positionally.
             */
            constructor(response: XmlNode) : this(response, response.getString("activityId", ""), response.getString("timeStamp", ""))
            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
            }
            companion object CREATOR : Parcelable.Creator<ConferenceLeave> {
                /**
                 * Reads po and the two strings in write order; !! throws if either slot holds
                 * null.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    ConferenceLeave(parcel.readParcelable(ConferenceLeave::class.java.classLoader), parcel.readString()!!, parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<ConferenceLeave>(size)
            }
        }

        // Server sends ConferenceEnd with an activity id and time stamp; "" when missing.
        data class ConferenceEnd(var po: XmlNode? = null, var activityId: String = "", var timeStamp: String = "") : Parcelable {
            /**
             * Same constructor shape as ConferenceLeave; the types stay distinct, so data class
             * equality never matches across them.
             */
            constructor(response: XmlNode) : this(response, response.getString("activityId", ""), response.getString("timeStamp", ""))
            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
            }
            companion object CREATOR : Parcelable.Creator<ConferenceEnd> {
                /**
                 * Reads po and the two strings in write order.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    ConferenceEnd(parcel.readParcelable(ConferenceEnd::class.java.classLoader), parcel.readString()!!, parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<ConferenceEnd>(size)
            }
        }

        // Server sends GroupMemberUpdate with an activity id and time stamp; "" when missing.
        data class GroupMemberUpdate(var po: XmlNode? = null, var activityId: String = "", var timeStamp: String = "") : Parcelable {
            /**
             * Keeps the node as po and reads activityId and timeStamp positionally.
             */
            constructor(response: XmlNode) : this(response, response.getString("activityId", ""), response.getString("timeStamp", ""))
            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
            }
            companion object CREATOR : Parcelable.Creator<GroupMemberUpdate> {
                /**
                 * Reads po and the two strings in write order.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    GroupMemberUpdate(parcel.readParcelable(GroupMemberUpdate::class.java.classLoader), parcel.readString()!!, parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<GroupMemberUpdate>(size)
            }
        }

        // Server sends GroupMemberAdd with an activity id and time stamp; "" when missing.
        data class GroupMemberAdd(var po: XmlNode? = null, var activityId: String = "", var timeStamp: String = "") : Parcelable {
            /**
             * Keeps the node as po and reads activityId and timeStamp positionally.
             */
            constructor(response: XmlNode) : this(response, response.getString("activityId", ""), response.getString("timeStamp", ""))
            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
            }
            companion object CREATOR : Parcelable.Creator<GroupMemberAdd> {
                /**
                 * Reads po and the two strings in write order.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    GroupMemberAdd(parcel.readParcelable(GroupMemberAdd::class.java.classLoader), parcel.readString()!!, parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<GroupMemberAdd>(size)
            }
        }

        // Server sends GroupMemberRemove with an activity id and time stamp; "" when missing.
        data class GroupMemberRemove(var po: XmlNode? = null, var activityId: String = "", var timeStamp: String = "") : Parcelable {
            /**
             * Keeps the node as po and reads activityId and timeStamp positionally.
             */
            constructor(response: XmlNode) : this(response, response.getString("activityId", ""), response.getString("timeStamp", ""))
            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(timeStamp)
            }
            companion object CREATOR : Parcelable.Creator<GroupMemberRemove> {
                /**
                 * Reads po and the two strings in write order.
                 */
                override fun createFromParcel(parcel: Parcel) =
                    GroupMemberRemove(parcel.readParcelable(GroupMemberRemove::class.java.classLoader), parcel.readString()!!, parcel.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<GroupMemberRemove>(size)
            }
        }
    }

  /**
   * Declared at ActivityBundle level and reached from Activities by its simple name. Its XML
   * constructor copies only activityId and timeStamp and leaves response null, so a parsed reward
   * parcels with a null node.
   */
  data class RewardEarned(var response:XmlNode? = null, var activityId:String = "",
          var timeStamp:String = "") : Parcelable
  {
    // Builds a reward from two given strings without any source node.
    constructor(activityId: String, timeStamp: String):this()
    {
      this.activityId = activityId
      this.timeStamp = timeStamp
    }

    // Starts from the empty defaults, then overwrites the two strings from attributes, each
    // falling back to "".
    constructor(response: XmlNode):this()
    {
      this.activityId = response.getString("activityId", "")
      this.timeStamp = response.getString("timeStamp", "")
    }

    // Writes response, activityId and timeStamp, the order the private Parcel constructor reads.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(activityId)
      out.writeString(timeStamp)
    }

    override fun describeContents() = 0

    // Private; parcel creation goes through RewardEarnedCreator. It reads the three slots in write
    // order into the default instance.
    private constructor (parcel: Parcel) : this()
    {
      response = parcel.readParcelable(XmlNode::class.java.classLoader)
      activityId = parcel.readString()
      timeStamp = parcel.readString()
    }

    // CREATOR is a plain companion property; the Activities reader calls RewardEarned.CREATOR
    // directly from Kotlin.
    companion object {
      val CREATOR = RewardEarnedCreator()
    }

    class RewardEarnedCreator : Parcelable.Creator<RewardEarned>
    {
      override fun createFromParcel(parcel: Parcel): RewardEarned {
        // Delegates to the private Parcel constructor, which is reachable because the creator is
        // nested in the class.
        return RewardEarned(parcel)
      }

      override fun newArray(size: Int): Array<RewardEarned?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Record holding a message string and the source node.
   */
  data class PoActivity(var response:XmlNode? = null, var message:String = "") : Parcelable
  {
    // Calls the empty constructor and then assigns, so the node is kept as response and message is
    // read with "" as fallback.
    constructor(response:XmlNode):this()
    {
      this.response = response
      this.message = response.getString("message", "")
    }

    // Writes response and then message, the order the private Parcel constructor reads.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(message)
    }

    override fun describeContents() = 0

    // Private Parcel constructor used by PoActivityCreator; it reads response and then message.
    private constructor (parcel: Parcel) : this()
    {
      response = parcel.readParcelable(XmlNode::class.java.classLoader)
      message = parcel.readString()
    }

    companion object {
      val CREATOR = PoActivityCreator()
    }

    class PoActivityCreator : Parcelable.Creator<PoActivity>
    {
      override fun createFromParcel(parcel: Parcel): PoActivity {
        return PoActivity(parcel)
      }
      override fun newArray(size: Int): Array<PoActivity?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Record with messageHeader and messageContent plus the source node.
   */
  data class ChatMessage(var response:XmlNode? = null, var messageHeader:String = "",
      var messageContent:String = "") : Parcelable
  {
    // Keeps the node as response and reads both attributes, each falling back to "".
    constructor(node:XmlNode):this(node,
        node.getString("messageHeader", ""),
        node.getString("messageContent", "")
    )

    // Writes response, messageHeader and messageContent, matching the private Parcel constructor.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(messageHeader)
      out.writeString(messageContent)
    }

    override fun describeContents() = 0

    // Reads the three slots in write order into the default instance.
    private constructor (parcel: Parcel) : this()
    {
      response = parcel.readParcelable(XmlNode::class.java.classLoader)
      messageHeader = parcel.readString()
      messageContent = parcel.readString()
    }

    companion object {
      val CREATOR = ChatMessageCreator()
    }

    class ChatMessageCreator : Parcelable.Creator<ChatMessage>
    {
      override fun createFromParcel(parcel: Parcel): ChatMessage {
        return ChatMessage(parcel)
      }

      override fun newArray(size: Int): Array<ChatMessage?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Call record with nature, tpin, from, to, timeStamp and duration, all kept as strings.
   */
  data class CallHistory(var response:XmlNode? = null, var nature:String = "",
      var tpin:String = "", var from:String = "", var to:String = "", var timeStamp:String = "",
      var duration:String = "") : Parcelable
  {
    // Keeps the node as response and reads the six attributes positionally, each falling back to
    // "".
    constructor(node:XmlNode):this(node,
        node.getString("nature", ""),
        node.getString("tpin", ""),
        node.getString("from", ""),
        node.getString("to", ""),
        node.getString("timeStamp", ""),
        node.getString("duration", "")
    )
    // Writes response and the six strings in declaration order.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(nature)
      out.writeString(tpin)
      out.writeString(from)
      out.writeString(to)
      out.writeString(timeStamp)
      out.writeString(duration)
    }

    override fun describeContents() = 0

    // Reads response and the six strings in write order.
    private constructor (parcel: Parcel) : this()
    {
      response = parcel.readParcelable(XmlNode::class.java.classLoader)
      nature = parcel.readString()
      tpin = parcel.readString()
      from = parcel.readString()
      to = parcel.readString()
      timeStamp = parcel.readString()
      duration = parcel.readString()
    }

    companion object {
      val CREATOR = CallHistoryCreator()
    }

    class CallHistoryCreator : Parcelable.Creator<CallHistory>
    {
      override fun createFromParcel(parcel: Parcel): CallHistory {
        return CallHistory(parcel)
      }

      override fun newArray(size: Int): Array<CallHistory?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Record with from, to, timeStamp and duration plus the source node.
   */
  data class CreditHistory(var response:XmlNode? = null, var from:String = "",
      var to:String = "", var timeStamp:String = "", var duration:String = "") : Parcelable
  {
    // Keeps the node as response and reads the four attributes positionally.
    constructor(response: XmlNode):this(response,
        response.getString("from", ""),
        response.getString("to", ""),
        response.getString("timeStamp", ""),
        response.getString("duration", ""))

    // Writes response and the four strings in declaration order.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(from)
      out.writeString(to)
      out.writeString(timeStamp)
      out.writeString(duration)
    }

    override fun describeContents() = 0

    // Reads response and the four strings in write order.
    private constructor (parcel: Parcel) : this()
    {
      response = parcel.readParcelable(XmlNode::class.java.classLoader)
      from = parcel.readString()
      to = parcel.readString()
      timeStamp = parcel.readString()
      duration = parcel.readString()
    }

    companion object {
      val CREATOR = CreditHistoryCreator()
    }

    class CreditHistoryCreator : Parcelable.Creator<CreditHistory>
    {
      override fun createFromParcel(parcel: Parcel): CreditHistory {
        return CreditHistory(parcel)
      }

      override fun newArray(size: Int): Array<CreditHistory?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Record holding only a readTimeStamp besides the source node.
   */
  data class MarkAsRead(var response: XmlNode? = null, var readTimeStamp:String = "") : Parcelable
  {
    // Keeps the node as response and reads readTimeStamp, falling back to "".
    constructor(response: XmlNode):this(response, response.getString("readTimeStamp", ""))
    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(readTimeStamp)
    }

    override fun describeContents() = 0

    // Reads response and readTimeStamp in write order.
    private constructor (parcel: Parcel) : this()
    {
      response = parcel.readParcelable(XmlNode::class.java.classLoader)
      readTimeStamp = parcel.readString()
    }

    companion object {
      val CREATOR = MarkAsReadCreator()
    }

    class MarkAsReadCreator : Parcelable.Creator<MarkAsRead>
    {
      override fun createFromParcel(parcel: Parcel): MarkAsRead {
        return MarkAsRead(parcel)
      }

      override fun newArray(size: Int): Array<MarkAsRead?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Record with requestId and confPin; reached from Activities by its simple name, since
   * Activities declares no ConferenceStart of its own.
   */
  data class ConferenceStart(var response: XmlNode? = null, var requestId:String = "",
      var confPin:String = "") : Parcelable
  {
    // Keeps the node as response and reads both attributes, each falling back to "".
    constructor(response: XmlNode):this(response,
        response.getString("requestId", ""),
        response.getString("confPin", ""))

    // Writes response, requestId and confPin, matching the private Parcel constructor.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(requestId)
      out.writeString(confPin)
    }

    override fun describeContents() = 0

    // Reads the three slots in write order into the default instance.
    private constructor (parcel: Parcel) : this()
    {
      response = parcel.readParcelable(XmlNode::class.java.classLoader)
      requestId = parcel.readString()
      confPin = parcel.readString()
    }

    companion object {
      val CREATOR = ConferenceStartCreator()
    }

    class ConferenceStartCreator : Parcelable.Creator<ConferenceStart>
    {
      override fun createFromParcel(parcel: Parcel): ConferenceStart {
        return ConferenceStart(parcel)
      }

      override fun newArray(size: Int): Array<ConferenceStart?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Recording record with to, timeStamp, duration and recordingId plus the source node.
   */
  data class CallRecording(var response: XmlNode? = null, var to:String = "", var timeStamp:String = "",
      var duration:String = "", var recordingId:String = "") : Parcelable
  {
    // Keeps the node as response and reads the four attributes positionally.
    constructor(node: XmlNode):this(node,
        node.getString("to", ""),
        node.getString("timeStamp", ""),
        node.getString("duration", ""),
        node.getString("recordingId", ""))

    // Writes response and the four strings in declaration order.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(to)
      out.writeString(timeStamp)
      out.writeString(duration)
      out.writeString(recordingId)
    }

    override fun describeContents() = 0

    // Reads response and the four strings in write order.
    private constructor (parcel: Parcel) : this()
    {
      response = parcel.readParcelable(XmlNode::class.java.classLoader)
      to = parcel.readString()
      timeStamp = parcel.readString()
      duration = parcel.readString()
      recordingId = parcel.readString()
    }

    companion object {
      val CREATOR = CallRecordingCreator()
    }

    class CallRecordingCreator : Parcelable.Creator<CallRecording?> {
      override fun createFromParcel(parcel: Parcel): CallRecording = CallRecording(parcel)
      override fun newArray(size: Int): Array<CallRecording?> = arrayOfNulls(size)
    }
  }

  /**
   * Voice mail record with from, to, timeStamp and mailId plus the source node.
   */
  data class VoiceMail(var response: XmlNode? = null, var from:String = "", var to:String = "",
      var timeStamp:String = "", var mailId:String = "" ) : Parcelable
  {
    // Keeps the node as response and reads the four attributes positionally, each with "" as
    // fallback.
    constructor(node: XmlNode):this(node,
        node.getString("from", ""),
        node.getString("to", ""),
        node.getString("timeStamp", ""),
        node.getString("mailId", ""))

    // Writes response and the four strings in declaration order.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(from)
      out.writeString(to)
      out.writeString(timeStamp)
      out.writeString(mailId)
    }

    override fun describeContents() = 0

    // Reads response and the four strings in write order.
    private constructor (parcel: Parcel) : this()
    {
      response = parcel.readParcelable(XmlNode::class.java.classLoader)
      from = parcel.readString()
      to = parcel.readString()
      timeStamp = parcel.readString()
      mailId = parcel.readString()
    }

    companion object {
      val CREATOR = VoiceMailCreator()
    }

    class VoiceMailCreator : Parcelable.Creator<VoiceMail?> {
      override fun createFromParcel(parcel: Parcel): VoiceMail = VoiceMail(parcel)
      override fun newArray(size: Int): Array<VoiceMail?> = arrayOfNulls(size)
    }
  }

    /**
     * Delegates to ActivityInfo's narrowed equality and to the data class equality of Activities,
     * which compares po and every list element by element. Two bundles whose headers differ only
     * in timestamp and whose lists match are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityBundle) return false

        if (activityInfo != other.activityInfo) return false
        if (activities != other.activities) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two part hashes with the 31 multiplier. Example: part hashes 2 and 5 give
        // 31 * 2 + 5 = 67.
        var result = activityInfo.hashCode()
        result = 31 * result + activities.hashCode()
        return result
    }

    /**
     * Prints both parts; the header shows only hasMore and marker because of its own toString.
     */
    override fun toString(): String {
        return "ActivityBundle(activityInfo=$activityInfo, activities=$activities)"
    }
}

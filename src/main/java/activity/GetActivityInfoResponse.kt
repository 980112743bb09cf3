/*
 * Converts an XML activity-info response into a Parcelable object tree that can be passed through
 * a Parcel and rebuilt. The outer constructor scans the root node's children and passes an
 * ActivityInfo child to ActivityInfo and an Activities child to Activities. Each of those reads
 * its own fields or child records from that node. Parceling is strictly positional: the outer
 * object writes ActivityInfo's two strings, then the Activities block, and its creator reads them
 * back in the same order. Any change to a writeToParcel must therefore be matched on the read
 * side.
 */
package activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

/**
 * Holds the paging strings and the activity records from one response. Both parts default to empty
 * instances, so a response missing either child still yields usable, empty objects.
 */
class GetActivityInfoResponse(
    var activityInfo: ActivityInfo = ActivityInfo(),
    var activities: Activities = Activities()
) : Parcelable {

    /**
     * Starts from the empty defaults and replaces a part whenever a child with the matching tag
     * appears. If a tag repeats, the last occurrence wins, and children with any other tag are
     * ignored.
     */
    constructor(response: XmlNode) : this() {
        // parse content
        for (node in response) {
            // The safe call skips null children. Inside apply, this is the child node, so
            // getTagName and the constructors below act on the child, not on response.
            node?.apply {
                if (getTagName() == "ActivityInfo") {
                    activityInfo = ActivityInfo(this)
                }
                if (getTagName() == "Activities") {
                    activities = Activities(this)
                }
            }
        }
    }

    /**
     * Carries hasMore and marker as raw strings; nothing here converts hasMore to a boolean or
     * interprets the marker.
     */
    class ActivityInfo(
        var hasMore: String = "",
        var marker: String = ""
    ) : Parcelable {

        /**
         * Each value comes from getString with the empty string as the fallback argument.
         */
        constructor(response: XmlNode) : this(
            // parse content
            response.getString("hasMore", ""),
            response.getString("marker", "")
        )

        /**
         * Returns zero because the object holds only strings and no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Compares both strings by value, so two instances parsed from identical XML are equal
         * even though they are distinct objects.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActivityInfo) return false

            if (hasMore != other.hasMore) return false
            if (marker != other.marker) return false

            return true
        }

        /**
         * Uses the usual 31-multiplier mix over the same two fields as equals. For example, with
         * hasMore = "" (hash 0) the result is just marker.hashCode().
         */
        override fun hashCode(): Int {
            var result = hasMore.hashCode()
            result = 31 * result + marker.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActivityInfo(hasMore=$hasMore, marker=$marker)"
        }

        /**
         * Writes hasMore before marker. createFromParcel reads in that order, so swapping either
         * side would silently exchange the two values.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(hasMore)
            dest.writeString(marker)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where the Android Parcel
             * machinery looks for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ActivityInfo> = ActivityInfoCreator()
        }

        class ActivityInfoCreator : Parcelable.Creator<ActivityInfo> {
            override fun createFromParcel(source: Parcel): ActivityInfo {
                // The two readString calls run left to right, matching the write order. The
                // non-null assertions hold for parcels written by writeToParcel, because the
                // fields are non-null Strings.
                return ActivityInfo(source.readString()!!, source.readString()!!)
            }

            /**
             * Lets the platform allocate typed arrays of this Parcelable; every slot starts null.
             */
            override fun newArray(size: Int): Array<ActivityInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Keeps the source node in po plus one list per recognised activity tag. All lists start empty
     * and grow through the XML constructor or through direct mutation, since each is a var
     * MutableList.
     */
    class Activities(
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

        // Stores the whole Activities node in po, then walks its children in document order and
        // appends each to the list for its tag, so every list keeps the server's ordering. The tag
        // tests are independent ifs, but all the tag strings differ, so a child lands in at most
        // one list and unknown tags are dropped. For example, children ChatMessage, Delete,
        // ChatMessage give chatMessage two entries and delete one.
        constructor(response: XmlNode) : this(po = response) {
            // parse content
            for (node in response) {
                node?.apply {
                    // The tag Nothing is not skipped; it produces PoActivity records in the
                    // nothing list.
                    if (getTagName() == "Nothing") {
                        nothing.add(PoActivity(this))
                    }
                    if (getTagName() == "ChatMessage") {
                        chatMessage.add(ChatMessage(this))
                    }
                    if (getTagName() == "CallHistory") {
                        callHistory.add(CallHistory(this))
                    }
                    if (getTagName() == "CreditHistory") {
                        creditHistory.add(CreditHistory(this))
                    }
                    if (getTagName() == "MarkAsRead") {
                        markAsRead.add(MarkAsRead(this))
                    }
                    if (getTagName() == "Delete") {
                        delete.add(DeleteActivity(this))
                    }
                    if (getTagName() == "DeleteBulk") {
                        deleteBulk.add(DeleteBulkActivity(this))
                    }
                    if (getTagName() == "NameMapping") {
                        nameMapping.add(NameMappingActivity(this))
                    }
                    // Summary children are stored as ActivityEntry records.
                    if (getTagName() == "Summary") {
                        summary.add(ActivityEntry(this))
                    }
                    if (getTagName() == "UserSetting") {
                        userSetting.add(UserSetting(this))
                    }
                    if (getTagName() == "DeviceSetting") {
                        deviceSetting.add(DeviceSetting(this))
                    }
                    if (getTagName() == "NumberSetting") {
                        numberSetting.add(NumberSetting(this))
                    }
                    if (getTagName() == "DeleteNumber") {
                        deleteNumber.add(DeleteNumber(this))
                    }
                    if (getTagName() == "AddNumber") {
                        addNumber.add(AddNumber(this))
                    }
                    if (getTagName() == "ConsumablesChanged") {
                        consumablesChanged.add(ConsumablesChanged(this))
                    }
                    if (getTagName() == "CleanNumber") {
                        cleanNumber.add(CleanNumber(this))
                    }
                    if (getTagName() == "CallRecording") {
                        callRecording.add(CallRecording(this))
                    }
                    if (getTagName() == "VoiceMail") {
                        voiceMail.add(VoiceMail(this))
                    }
                    if (getTagName() == "NumberLookup") {
                        numberLookup.add(NumberLookup(this))
                    }
                    if (getTagName() == "ActivityUpdate") {
                        activityUpdate.add(ActivityUpdate(this))
                    }
                    if (getTagName() == "DetailedLookup") {
                        detailedLookup.add(DetailedLookup(this))
                    }
                    if (getTagName() == "VoipCall") {
                        voipCall.add(VoipCall(this))
                    }
                    if (getTagName() == "VoipEnd") {
                        voipEnd.add(VoipEnd(this))
                    }
                    if (getTagName() == "VoipCancel") {
                        voipCancel.add(VoipCancel(this))
                    }
                    if (getTagName() == "Subscription") {
                        subscription.add(Subscription(this))
                    }
                    if (getTagName() == "ConferenceEnter") {
                        conferenceEnter.add(ConferenceEnter(this))
                    }
                    if (getTagName() == "ConferenceLeave") {
                        conferenceLeave.add(ConferenceLeave(this))
                    }
                    if (getTagName() == "ConferenceStart") {
                        conferenceStart.add(ConferenceStart(this))
                    }
                    if (getTagName() == "ConferenceEnd") {
                        conferenceEnd.add(ConferenceEnd(this))
                    }
                    if (getTagName() == "RewardEarned") {
                        rewardEarned.add(RewardEarned(this))
                    }
                    if (getTagName() == "GroupMemberUpdate") {
                        groupMemberUpdate.add(GroupMemberUpdate(this))
                    }
                    if (getTagName() == "GroupMemberAdd") {
                        groupMemberAdd.add(GroupMemberAdd(this))
                    }
                    if (getTagName() == "GroupMemberRemove") {
                        groupMemberRemove.add(GroupMemberRemove(this))
                    }
                    if (getTagName() == "GroupUpdate") {
                        groupUpdate.add(GroupUpdate(this))
                    }
                    if (getTagName() == "IncomingRecording") {
                        incomingRecording.add(IncomingRecording(this))
                    }
                    if (getTagName() == "DataLeftChanged") {
                        dataLeftChanged.add(DataLeftChanged(this))
                    }
                    if (getTagName() == "BundleStatusChanged") {
                        bundleStatusChanged.add(BundleStatusChanged(this))
                    }
                    if (getTagName() == "Announcement") {
                        announcement.add(Announcement(this))
                    }
                    if (getTagName() == "VpnConcurrentSessionChanged") {
                        vpnConcurrentSessionChanged.add(VpnConcurrentSessionChanged(this))
                    }
                    if (getTagName() == "NewUserMedia") {
                        newUserMedia.add(NewUserMedia(this))
                    }
                    if (getTagName() == "DeleteUserMedia") {
                        deleteUserMedia.add(DeleteUserMedia(this))
                    }
                    if (getTagName() == "NewDeviceRegistered") {
                        newDeviceRegistered.add(NewDeviceRegistered(this))
                    }
                }
            }
        }

        // Returns zero, declaring no file descriptors among the written fields.
        override fun describeContents(): Int {
            return 0
        }

        // po first, then for each list, in constructor order, its size followed by its records.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable records po's class name before its data, or a null marker when po is
            // null. The reader must therefore use a matching readParcelable call.
            dest.writeParcelable(po, flags)
            // The listOf order is the wire format. The count written for each list tells the
            // reader how many records of that list's type follow before the next count. Adding a
            // list means inserting it here and on the read side at the same position.
            listOf(nothing, chatMessage, callHistory, creditHistory, markAsRead, delete, deleteBulk,
                nameMapping, summary, userSetting, deviceSetting, numberSetting, deleteNumber,
                addNumber, consumablesChanged, cleanNumber, callRecording, voiceMail, numberLookup,
                activityUpdate, detailedLookup, voipCall, voipEnd, voipCancel, subscription,
                conferenceEnter, conferenceLeave, conferenceStart, conferenceEnd, rewardEarned,
                groupMemberUpdate, groupMemberAdd, groupMemberRemove, groupUpdate, incomingRecording,
                dataLeftChanged, bundleStatusChanged, announcement, vpnConcurrentSessionChanged,
                newUserMedia, deleteUserMedia, newDeviceRegistered
            ).forEach { list ->
                dest.writeInt(list.size)
                // Each record writes itself with no type tag or null flag, so the reader can only
                // tell its type from its position in this sequence.
                list.forEach { it.writeToParcel(dest, flags) }
            }
        }

        // CREATOR is an ActivitiesCreator. It has to consume po, then each count and its records,
        // in exactly the order written above, or every later field in the parcel is misread.
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Activities> = ActivitiesCreator()
        }
    }

    /**
     * Returns zero, since neither part writes file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares activityInfo by value and activities with Activities' own equals. Activities does
     * not override equals, so two responses compare equal only when they share the same Activities
     * instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetActivityInfoResponse) return false

        if (activityInfo != other.activityInfo) return false
        if (activities != other.activities) return false

        return true
    }

    /**
     * Combines the two part hashes with the 31 multiplier. The activities part contributes its
     * identity hash, because Activities does not override hashCode; this keeps hashCode consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var result = activityInfo.hashCode()
        result = 31 * result + activities.hashCode()
        return result
    }

    /**
     * The activities part prints in its default Object form, because Activities defines no
     * toString.
     */
    override fun toString(): String {
        return "GetActivityInfoResponse(activityInfo=$activityInfo, activities=$activities)"
    }

    /**
     * Delegates in a fixed order, ActivityInfo first and then Activities, without writing any
     * class names. createFromParcel below mirrors this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        activityInfo.writeToParcel(dest, flags)
        activities.writeToParcel(dest, flags)
    }

    /**
     * CREATOR is the entry point the Parcel machinery uses; the creator class is nested in the
     * companion and reached through it.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetActivityInfoResponse> = GetActivityInfoResponseCreator()

        class GetActivityInfoResponseCreator : Parcelable.Creator<GetActivityInfoResponse> {
            // Kotlin evaluates arguments left to right, so ActivityInfo's two strings are consumed
            // before the Activities block, matching writeToParcel.
            override fun createFromParcel(source: Parcel): GetActivityInfoResponse {
                return GetActivityInfoResponse(
                    ActivityInfo.CREATOR.createFromParcel(source),
                    Activities.CREATOR.createFromParcel(source)
                )
            }

            // Allocates a typed array of null slots for the platform to fill.
            override fun newArray(size: Int): Array<GetActivityInfoResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

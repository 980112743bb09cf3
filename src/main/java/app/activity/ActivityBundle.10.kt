/*
 * Carries a batch of activity events, sorted by kind into typed lists, together with an
 * ActivityInfo, between Android components through a Parcel. ActivityBundle writes its
 * ActivityInfo and then its Activities. Activities writes an optional raw XmlNode and then, for
 * each event kind, a count followed by that many items. Each Parcel constructor reads these parts
 * back in exactly the same order, so any change to a writer must be mirrored in its reader. The
 * three event types defined here also build themselves from an XmlNode response by reading named
 * string attributes, with "" for any that are missing, and keep that node as po.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

/**
 * Pairs an ActivityInfo with an Activities collection. As a data class, equals, hashCode and copy
 * cover just these two properties. Both are non-null, so writeToParcel calls them directly with no
 * null marker, and the Parcel constructor never has to expect one.
 */
data class ActivityBundle(
      val activityInfo:               ActivityInfo
    , val activities:                 Activities
) : Parcelable {

    // Constructors ----------------------------------------------------------------------------------------------- //

    constructor(parcel: Parcel) : this (
          activityInfo                = ActivityInfo.CREATOR.createFromParcel(parcel)
        , activities                  = Activities.CREATOR.createFromParcel(parcel)
    )

    // Base ------------------------------------------------------------------------------------------------------- //

    override fun describeContents() = 0

    /**
     * Writes the two parts with no type tag or null marker between them. That is why the Parcel
     * constructor must call the two CREATORs in this same order: reading them the other way round
     * would hand ActivityInfo bytes to the Activities reader and throw every later read out of
     * step.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Goes first because the Parcel constructor's first argument is read with
        // ActivityInfo.CREATOR.
        activityInfo.writeToParcel(out,                 flags)
        // Activities follows right after. Its own writeToParcel puts down raw and then every
        // counted list.
        activities.writeToParcel(out,                   flags)
    }

    // Classes ---------------------------------------------------------------------------------------------------- //

    data class Activities(
          val raw:                        XmlNode?                                  = null
        , var poActivities:               ArrayList<PoActivity>                     = ArrayList()
        , var chatMessages:               ArrayList<ChatMessage>                    = ArrayList()
        , var callHistory:                ArrayList<CallHistory>                    = ArrayList()
        , var creditHistory:              ArrayList<CreditHistory>                  = ArrayList()
        , var activityItems:              ArrayList<ActivityItem>                   = ArrayList()
        , var deleteActivities:           ArrayList<DeleteActivity>                 = ArrayList()
        , var deleteBulkActivities:       ArrayList<DeleteBulkActivity>             = ArrayList()
        , var nameMappingActivities:      ArrayList<NameMappingActivity>            = ArrayList()
        , var activityEntries:            ArrayList<ActivityEntry>                  = ArrayList()
        , var userSettings:               ArrayList<UserSetting>                    = ArrayList()
        , var deviceSettings:             ArrayList<DeviceSetting>                  = ArrayList()
        , var numberSettings:             ArrayList<NumberSetting>                  = ArrayList()
        , var deleteNumbers:              ArrayList<DeleteNumber>                   = ArrayList()
        , var addNumbers:                 ArrayList<AddNumber>                      = ArrayList()
        , var consumablesChanged:         ArrayList<ConsumablesChanged>             = ArrayList()
        , var cleanNumbers:               ArrayList<CleanNumber>                    = ArrayList()
        , var callRecordings:             ArrayList<CallRecording>                  = ArrayList()
        , var voiceMails:                 ArrayList<VoiceMail>                      = ArrayList()
        , var numberLookups:              ArrayList<NumberLookup>                   = ArrayList()
        , var activityUpdates:            ArrayList<ActivityUpdate>                 = ArrayList()
        , var detailedLookups:            ArrayList<DetailedLookup>                 = ArrayList()
        , var voipCalls:                  ArrayList<VoipCall>                       = ArrayList()
        , var voipEnds:                   ArrayList<VoipEnd>                        = ArrayList()
        , var voipCancels:                ArrayList<VoipCancel>                     = ArrayList()
        , var subscriptions:              ArrayList<Subscription>                   = ArrayList()
        , var conferenceEnter:            ArrayList<ConferenceEnter>                = ArrayList()
        , var conferenceLeave:            ArrayList<ConferenceLeave>                = ArrayList()
        , var conferenceStart:            ArrayList<ConferenceStart>                = ArrayList()
        , var conferenceEnd:              ArrayList<ConferenceEnd>                  = ArrayList()
        , var rewardEarned:               ArrayList<RewardEarned>                   = ArrayList()
        , var groupMemberUpdate:          ArrayList<GroupMemberUpdate>              = ArrayList()
        , var groupMemberAdd:             ArrayList<GroupMemberAdd>                 = ArrayList()
        , var groupMemberRemove:          ArrayList<GroupMemberRemove>              = ArrayList()
        , var groupUpdate:                ArrayList<GroupUpdate>                    = ArrayList()
        , var incomingRecording:          ArrayList<IncomingRecording>              = ArrayList()
        , var dataLeftChanged:            ArrayList<DataLeftChanged>                = ArrayList()
        , var bundleStatusChanged:        ArrayList<BundleStatusChanged>            = ArrayList()
        , var notification:               ArrayList<Announcement>                   = ArrayList()
        , var vpnConcurrentSessChanged:   ArrayList<VpnConcurrentSessionChanged>    = ArrayList()
        , var newUserMedia:               ArrayList<NewUserMedia>                   = ArrayList()
        , var deleteUserMedia:            ArrayList<DeleteUserMedia>                = ArrayList()
        , var newDeviceRegistered:        ArrayList<NewDeviceRegistered>            = ArrayList()
    ) : Parcelable {

        // Properties --------------------------------------------------------------------------------------------- //

        lateinit var items: List<ActivityItem>

        // Constructors ------------------------------------------------------------------------------------------- //

        constructor(parcel: Parcel) : this (
              raw                           = parcel.readParcelable(XmlNode::class.java.classLoader)
            , poActivities                  = ArrayList<PoActivity>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(PoActivity.CREATOR.createFromParcel(parcel))
                }
            }
            , chatMessages                  = ArrayList<ChatMessage>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(ChatMessage.CREATOR.createFromParcel(parcel))
                }
            }
            , callHistory                   = ArrayList<CallHistory>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(CallHistory.CREATOR.createFromParcel(parcel))
                }
            }
            , creditHistory                 = ArrayList<CreditHistory>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(CreditHistory.CREATOR.createFromParcel(parcel))
                }
            }
            , activityItems                 = ArrayList<ActivityItem>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(ActivityItem.CREATOR.createFromParcel(parcel))
                }
            }
            , deleteActivities              = ArrayList<DeleteActivity>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(DeleteActivity.CREATOR.createFromParcel(parcel))
                }
            }
            , deleteBulkActivities          = ArrayList<DeleteBulkActivity>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(DeleteBulkActivity.CREATOR.createFromParcel(parcel))
                }
            }
            , nameMappingActivities         = ArrayList<NameMappingActivity>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(NameMappingActivity.CREATOR.createFromParcel(parcel))
                }
            }
            , activityEntries               = ArrayList<ActivityEntry>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(ActivityEntry.CREATOR.createFromParcel(parcel))
                }
            }
            , userSettings                  = ArrayList<UserSetting>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(UserSetting.CREATOR.createFromParcel(parcel))
                }
            }
            , deviceSettings                = ArrayList<DeviceSetting>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(DeviceSetting.CREATOR.createFromParcel(parcel))
                }
            }
            , numberSettings                = ArrayList<NumberSetting>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(NumberSetting.CREATOR.createFromParcel(parcel))
                }
            }
            , deleteNumbers                 = ArrayList<DeleteNumber>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(DeleteNumber.CREATOR.createFromParcel(parcel))
                }
            }
            , addNumbers                    = ArrayList<AddNumber>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(AddNumber.CREATOR.createFromParcel(parcel))
                }
            }
            , consumablesChanged            = ArrayList<ConsumablesChanged>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(ConsumablesChanged.CREATOR.createFromParcel(parcel))
                }
            }
            , cleanNumbers                  = ArrayList<CleanNumber>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(CleanNumber.CREATOR.createFromParcel(parcel))
                }
            }
            , callRecordings                = ArrayList<CallRecording>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(CallRecording.CREATOR.createFromParcel(parcel))
                }
            }
            , voiceMails                    = ArrayList<VoiceMail>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(VoiceMail.CREATOR.createFromParcel(parcel))
                }
            }
            , numberLookups                 = ArrayList<NumberLookup>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(NumberLookup.CREATOR.createFromParcel(parcel))
                }
            }
            , activityUpdates               = ArrayList<ActivityUpdate>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(ActivityUpdate.CREATOR.createFromParcel(parcel))
                }
            }
            , detailedLookups               = ArrayList<DetailedLookup>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(DetailedLookup.CREATOR.createFromParcel(parcel))
                }
            }
            , voipCalls                     = ArrayList<VoipCall>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(VoipCall.CREATOR.createFromParcel(parcel))
                }
            }
            , voipEnds                      = ArrayList<VoipEnd>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(VoipEnd.CREATOR.createFromParcel(parcel))
                }
            }
            , voipCancels                   = ArrayList<VoipCancel>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(VoipCancel.CREATOR.createFromParcel(parcel))
                }
            }
            , subscriptions                 = ArrayList<Subscription>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(Subscription.CREATOR.createFromParcel(parcel))
                }
            }
            , conferenceEnter               = ArrayList<ConferenceEnter>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(ConferenceEnter.CREATOR.createFromParcel(parcel))
                }
            }
            , conferenceLeave               = ArrayList<ConferenceLeave>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(ConferenceLeave.CREATOR.createFromParcel(parcel))
                }
            }
            , conferenceStart               = ArrayList<ConferenceStart>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(ConferenceStart.CREATOR.createFromParcel(parcel))
                }
            }
            , conferenceEnd                 = ArrayList<ConferenceEnd>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(ConferenceEnd.CREATOR.createFromParcel(parcel))
                }
            }
            , rewardEarned                  = ArrayList<RewardEarned>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(RewardEarned.CREATOR.createFromParcel(parcel))
                }
            }
            , groupMemberUpdate             = ArrayList<GroupMemberUpdate>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(GroupMemberUpdate.CREATOR.createFromParcel(parcel))
                }
            }
            , groupMemberAdd                = ArrayList<GroupMemberAdd>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(GroupMemberAdd.CREATOR.createFromParcel(parcel))
                }
            }
            , groupMemberRemove             = ArrayList<GroupMemberRemove>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(GroupMemberRemove.CREATOR.createFromParcel(parcel))
                }
            }
            , groupUpdate                   = ArrayList<GroupUpdate>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(GroupUpdate.CREATOR.createFromParcel(parcel))
                }
            }
            , incomingRecording             = ArrayList<IncomingRecording>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(IncomingRecording.CREATOR.createFromParcel(parcel))
                }
            }
            , dataLeftChanged               = ArrayList<DataLeftChanged>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(DataLeftChanged.CREATOR.createFromParcel(parcel))
                }
            }
            , bundleStatusChanged           = ArrayList<BundleStatusChanged>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(BundleStatusChanged.CREATOR.createFromParcel(parcel))
                }
            }
            , notification                  = ArrayList<Announcement>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(Announcement.CREATOR.createFromParcel(parcel))
                }
            }
            , vpnConcurrentSessChanged      = ArrayList<VpnConcurrentSessionChanged>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(VpnConcurrentSessionChanged.CREATOR.createFromParcel(parcel))
                }
            }
            , newUserMedia                  = ArrayList<NewUserMedia>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(NewUserMedia.CREATOR.createFromParcel(parcel))
                }
            }
            , deleteUserMedia               = ArrayList<DeleteUserMedia>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(DeleteUserMedia.CREATOR.createFromParcel(parcel))
                }
            }
            , newDeviceRegistered           = ArrayList<NewDeviceRegistered>().apply {
                (0 until parcel.readInt()).toList().forEach { _ ->
                    add(NewDeviceRegistered.CREATOR.createFromParcel(parcel))
                }
            }
        )

        // Base --------------------------------------------------------------------------------------------------- //

        override fun describeContents() = 0

        // Layout: raw, written with writeParcelable, then for every list an int count followed by
        // that many item payloads. Each item writes itself with its own writeToParcel, not with
        // writeParcelable, so no class name is stored. The reader knows an item's type only from
        // the position of its list. The lateinit items property is not written, so a copy read
        // back has it unset, and reading it before it is assigned throws
        // UninitializedPropertyAccessException. Being outside the primary constructor, items also
        // plays no part in equals or copy.
        override fun writeToParcel(out: Parcel, flags: Int) {
            // writeParcelable stores the class name before the payload, or a null marker when raw
            // is null. readParcelable in the constructor returns null for that marker, so a
            // missing raw node comes back as null.
            out.writeParcelable(raw, flags)

            // Example: two PO activities write the int 2 and then two payloads. The constructor
            // reads 2, and its range 0 until 2 calls PoActivity.CREATOR twice. An empty list
            // writes 0 and nothing else, and 0 until 0 runs no reads.
            out.writeInt(poActivities.count())
            // forEach walks the list in order and the reader appends with add, so the element
            // order comes back unchanged.
            poActivities.forEach { it.writeToParcel(out, flags) }

            // The count must come before the items, because the reader takes readInt as its loop
            // bound before it reads any item.
            out.writeInt(chatMessages.count())
            chatMessages.forEach { it.writeToParcel(out, flags) }

            // A wrong count is not detected here or in the reader. It shifts every later read, so
            // the next list's count would be taken from item bytes.
            out.writeInt(callHistory.count())
            callHistory.forEach { it.writeToParcel(out, flags) }

            // Counts are taken at write time from the var lists as they stand. Replacing or
            // changing a list before writing changes what is sent.
            out.writeInt(creditHistory.count())
            creditHistory.forEach { it.writeToParcel(out, flags) }

            // activityItems is parcelled like the other lists. It is kept apart from the lateinit
            // items property, which has no slot in this layout.
            out.writeInt(activityItems.count())
            activityItems.forEach { it.writeToParcel(out, flags) }

            out.writeInt(deleteActivities.count())
            deleteActivities.forEach { it.writeToParcel(out, flags) }

            out.writeInt(deleteBulkActivities.count())
            deleteBulkActivities.forEach { it.writeToParcel(out, flags) }

            out.writeInt(nameMappingActivities.count())
            nameMappingActivities.forEach { it.writeToParcel(out, flags) }

            // Each block pairs with the block at the same position in the Parcel constructor.
            // Moving one block here without moving its reader swaps two element types, and the
            // wrong CREATOR then reads the bytes.
            out.writeInt(activityEntries.count())
            activityEntries.forEach { it.writeToParcel(out, flags) }

            out.writeInt(userSettings.count())
            userSettings.forEach { it.writeToParcel(out, flags) }

            out.writeInt(deviceSettings.count())
            deviceSettings.forEach { it.writeToParcel(out, flags) }

            out.writeInt(numberSettings.count())
            numberSettings.forEach { it.writeToParcel(out, flags) }

            out.writeInt(deleteNumbers.count())
            deleteNumbers.forEach { it.writeToParcel(out, flags) }

            out.writeInt(addNumbers.count())
            addNumbers.forEach { it.writeToParcel(out, flags) }

            // The writer calls no CREATOR; only the reader needs the element type's CREATOR, which
            // is why each read block names its class explicitly.
            out.writeInt(consumablesChanged.count())
            consumablesChanged.forEach { it.writeToParcel(out, flags) }

            out.writeInt(cleanNumbers.count())
            cleanNumbers.forEach { it.writeToParcel(out, flags) }

            out.writeInt(callRecordings.count())
            callRecordings.forEach { it.writeToParcel(out, flags) }

            out.writeInt(voiceMails.count())
            voiceMails.forEach { it.writeToParcel(out, flags) }

            out.writeInt(numberLookups.count())
            numberLookups.forEach { it.writeToParcel(out, flags) }

            out.writeInt(activityUpdates.count())
            activityUpdates.forEach { it.writeToParcel(out, flags) }

            out.writeInt(detailedLookups.count())
            detailedLookups.forEach { it.writeToParcel(out, flags) }

            // The three VoIP lists sit next to each other in both the writer and the reader. Keep
            // them in that order if more kinds are added nearby.
            out.writeInt(voipCalls.count())
            voipCalls.forEach { it.writeToParcel(out, flags) }

            out.writeInt(voipEnds.count())
            voipEnds.forEach { it.writeToParcel(out, flags) }

            out.writeInt(voipCancels.count())
            voipCancels.forEach { it.writeToParcel(out, flags) }

            out.writeInt(subscriptions.count())
            subscriptions.forEach { it.writeToParcel(out, flags) }

            out.writeInt(conferenceEnter.count())
            conferenceEnter.forEach { it.writeToParcel(out, flags) }

            out.writeInt(conferenceLeave.count())
            conferenceLeave.forEach { it.writeToParcel(out, flags) }

            out.writeInt(conferenceStart.count())
            conferenceStart.forEach { it.writeToParcel(out, flags) }

            out.writeInt(conferenceEnd.count())
            conferenceEnd.forEach { it.writeToParcel(out, flags) }

            out.writeInt(rewardEarned.count())
            rewardEarned.forEach { it.writeToParcel(out, flags) }

            // The three group member lists and groupUpdate follow the same count-then-items
            // pattern. Each keeps its own slot even when empty, which costs one int.
            out.writeInt(groupMemberUpdate.count())
            groupMemberUpdate.forEach { it.writeToParcel(out, flags) }

            out.writeInt(groupMemberAdd.count())
            groupMemberAdd.forEach { it.writeToParcel(out, flags) }

            out.writeInt(groupMemberRemove.count())
            groupMemberRemove.forEach { it.writeToParcel(out, flags) }

            out.writeInt(groupUpdate.count())
            groupUpdate.forEach { it.writeToParcel(out, flags) }

            out.writeInt(incomingRecording.count())
            incomingRecording.forEach { it.writeToParcel(out, flags) }

            out.writeInt(dataLeftChanged.count())
            dataLeftChanged.forEach { it.writeToParcel(out, flags) }

            out.writeInt(bundleStatusChanged.count())
            bundleStatusChanged.forEach { it.writeToParcel(out, flags) }

            // notification holds Announcement objects. The field name and element type differ, but
            // only the position counts: the reader uses Announcement.CREATOR at this same slot.
            out.writeInt(notification.count())
            notification.forEach { it.writeToParcel(out, flags) }

            // The field name is shortened, but the element type is VpnConcurrentSessionChanged,
            // whose CREATOR the reader uses at this slot.
            out.writeInt(vpnConcurrentSessChanged.count())
            vpnConcurrentSessChanged.forEach { it.writeToParcel(out, flags) }

            // The last three lists hold the event types defined below. Adding a new kind takes a
            // constructor parameter, a read block at the matching position in the Parcel
            // constructor, and a write block here.
            out.writeInt(newUserMedia.count())
            newUserMedia.forEach { it.writeToParcel(out, flags) }

            out.writeInt(deleteUserMedia.count())
            deleteUserMedia.forEach { it.writeToParcel(out, flags) }

            // Last write of Activities. Anything added after it must also be read last in the
            // Parcel constructor, or every read that follows in an enclosing parcel shifts.
            out.writeInt(newDeviceRegistered.count())
            newDeviceRegistered.forEach { it.writeToParcel(out, flags) }
        }

        // Classes ------------------------------------------------------------------------------------------------ //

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
                , timeStamp         = response.getString("timeStamp",       default = "")
                , createDate        = response.getString("createDate",   default = "")
                , expirationDate        = response.getString("expirationDate",   default = "")
                , media        = response.getString("media",   default = "")
            )

            /**
             * Reads the fields in the order writeToParcel writes them. readString returns null
             * only if the stream holds a null string or is out of step. The !! then throws
             * NullPointerException rather than storing null in a non-null field. readParcelable
             * uses the given class loader to load the class named in the parcel for po.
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
             * po goes first through writeParcelable, so a null node comes back as null. The four
             * strings follow in constructor order. They are never null here, because the
             * properties are non-null with "" defaults, and that is what lets the reader use !!.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                // timeStamp, createDate, expirationDate and media are all plain strings. Swapping
                // two writes without swapping the reads would exchange their values silently
                // rather than fail.
                out.writeString(timeStamp)
                out.writeString(createDate)
                out.writeString(expirationDate)
                out.writeString(media)
            }

            // Classes ---------------------------------------------------------------------------------------------- //

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<NewUserMedia> = object : Parcelable.Creator<NewUserMedia>{
                    override fun createFromParcel(parcel: Parcel) = NewUserMedia(parcel)
                    // newArray returns a sized array of nulls for callers that read arrays of this
                    // type, to be filled element by element.
                    override fun newArray(size: Int) = arrayOfNulls<NewUserMedia>(size)
                }
            }

        }

        // Same shape as NewUserMedia, with only timeStamp and media beside the node. Its XmlNode
        // constructor also keeps the whole node as po and turns missing attributes into "".
        data class DeleteUserMedia(
            val po:           XmlNode? = null
            , val timeStamp:    String  = ""
            , val media:   String  = ""
        ) : Parcelable {

            // Constructors ----------------------------------------------------------------------------------------- //

            constructor(response: XmlNode) : this (
                po                = response
                , timeStamp         = response.getString("timeStamp",       default = "")
                , media        = response.getString("media",   default = "")
            )

            /**
             * Reads po, timeStamp and media in the order writeToParcel below writes them. Both
             * strings are plain, so a change of order in one place only would misassign them
             * without any error.
             */
            constructor(parcel: Parcel) : this (
                po                = parcel.readParcelable(DeleteUserMedia::class.java.classLoader)
                , timeStamp         = parcel.readString()!!
                , media             = parcel.readString()!!
            )

            // Base ------------------------------------------------------------------------------------------------- //

            override fun describeContents() = 0

            /**
             * Writes po with its class name or null marker, then the two strings, matching the
             * Parcel constructor above.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(media)
            }

            // Classes ---------------------------------------------------------------------------------------------- //

            companion object {
                /**
                 * Static CREATOR, used by the Activities Parcel constructor for each element of
                 * deleteUserMedia after it has read that list's count.
                 */
                @JvmField val CREATOR: Parcelable.Creator<DeleteUserMedia> = object : Parcelable.Creator<DeleteUserMedia>{
                    override fun createFromParcel(parcel: Parcel) = DeleteUserMedia(parcel)
                    // Typed array of nulls, sized by the caller.
                    override fun newArray(size: Int) = arrayOfNulls<DeleteUserMedia>(size)
                }
            }

        }

        // Holds a timeStamp and a platform beside the source node, built from an XmlNode or a
        // Parcel in the same way as the two classes above.
        data class NewDeviceRegistered(
            val po:           XmlNode? = null
            , val timeStamp:    String  = ""
            , val platform:   String  = ""
        ) : Parcelable {

            // Constructors ----------------------------------------------------------------------------------------- //

            constructor(response: XmlNode) : this (
                po                = response
                , timeStamp         = response.getString("timeStamp",       default = "")
                , platform        = response.getString("platform",   default = "")
            )

            /**
             * platform is read second, matching its position in writeToParcel. The !! throws if
             * the stream holds null at this point.
             */
            constructor(parcel: Parcel) : this (
                po                = parcel.readParcelable(NewDeviceRegistered::class.java.classLoader)
                , timeStamp         = parcel.readString()!!
                , platform             = parcel.readString()!!
            )

            // Base ------------------------------------------------------------------------------------------------- //

            override fun describeContents() = 0

            /**
             * po, timeStamp, platform: this order must match the Parcel constructor above.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(platform)
            }

            // Classes ---------------------------------------------------------------------------------------------- //

            companion object {
                /**
                 * Used for the newDeviceRegistered slot, the last list the Activities Parcel
                 * constructor reads.
                 */
                @JvmField val CREATOR: Parcelable.Creator<NewDeviceRegistered> = object : Parcelable.Creator<NewDeviceRegistered>{
                    override fun createFromParcel(parcel: Parcel) = NewDeviceRegistered(parcel)
                    override fun newArray(size: Int) = arrayOfNulls<NewDeviceRegistered>(size)
                }
            }

        }

        // The Activities CREATOR is called by the ActivityBundle Parcel constructor right after
        // ActivityInfo is read, so it starts at the raw node's class name or null marker.
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Activities> = object : Parcelable.Creator<Activities> {
                // Delegates to the Parcel constructor, which reads raw and every counted list.
                // items stays uninitialised on the result.
                override fun createFromParcel(parcel: Parcel) = Activities(parcel)
                override fun newArray(size: Int) = arrayOfNulls<Activities>(size)
            }
        }

    }

    // Companions ------------------------------------------------------------------------------------------------- //

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ActivityBundle> = object : Parcelable.Creator<ActivityBundle>{
            override fun createFromParcel(parcel: Parcel) = ActivityBundle(parcel)
            // Typed array of nulls for array reads of ActivityBundle.
            override fun newArray(size: Int) = arrayOfNulls<ActivityBundle>(size)
        }
    }

}

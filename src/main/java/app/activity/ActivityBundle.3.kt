/*
 * Carries a parsed activity feed across Android Parcels. ActivityBundle pairs an ActivityInfo with
 * an Activities container, and Activities holds eleven typed lists plus an optional raw XmlNode.
 * Entry types are built either from an XmlNode, by reading named string fields, or from a Parcel
 * through their CREATOR. Writing goes top-down: each object writes its own fields and then has
 * nested objects write themselves inline, so every reader must consume the same fields in the same
 * order. No type writes a version or field count, so any added, removed or reordered field must
 * change the writer and its matching reader together.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

/**
 * The parcel layout is the ActivityInfo record followed directly by the Activities record, with no
 * separator between them. ActivityBundleCreator reads them back in that same order.
 */
class ActivityBundle : Parcelable
{
    // Both lateinit fields are assigned by the only constructor, so any instance built through it
    // has them set before writeToParcel reads them.
    lateinit var activityInfo:ActivityInfo
    lateinit var activities:Activities

    constructor(activityInfo: ActivityInfo, activities: Activities)
    {
        this.activityInfo = activityInfo
        this.activities = activities
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
        // ActivityInfo is written first because the creator reads it first. Swapping these two
        // calls on one side only would make each reader parse the other record's bytes.
        activityInfo.writeToParcel(out, flags)
        activities.writeToParcel(out, flags)
    }

    // Returning 0 reports that no special contents, such as file descriptors, are included in the
    // parcel.
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityBundle> = ActivityBundleCreator()
    }

    class ActivityBundleCreator : Parcelable.Creator<ActivityBundle>
    {
        /**
         * Kotlin evaluates constructor arguments left to right, so ActivityInfo is consumed from
         * the parcel before Activities, matching the order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ActivityBundle {
            return ActivityBundle(
                ActivityInfo.CREATOR.createFromParcel(parcel),
                        Activities.CREATOR.createFromParcel(parcel)
            )
        }
        override fun newArray(size: Int): Array<ActivityBundle?> {
            // arrayOfNulls gives size empty slots. For example, size 3 yields [null, null, null].
            return arrayOfNulls(size)
        }
    }


    // Container for the eleven entry lists. The no-argument constructor leaves every lateinit list
    // unset, so a caller must assign all eleven before writeToParcel. That method reads each
    // list's size, and an unset list throws UninitializedPropertyAccessException.
    class Activities : Parcelable
    {
        // Written with writeParcelable, so null is allowed here and is read back as null.
        var response:XmlNode? = null
        lateinit var callLogs:List<PoActivity>
        lateinit var chatMessages:List<ChatMessage>
        lateinit var callHistories:List<CallHistory>
        // The element type is CreditHistory, and the reader uses CreditHistory.CREATOR for this
        // block. The field's type and its reader must change together.
        lateinit var callRecordings:List<CreditHistory>
        lateinit var items:List<MarkAsRead>
        lateinit var deletes:List<Delete>
        lateinit var deleteBulks:List<DeleteBulk>
        lateinit var nameMappings:List<NameMapping>
        lateinit var summaries:List<Summary>
        lateinit var conferenceStart:List<ConferenceStart>
        // This list is written and read last in the Activities layout.
        lateinit var otherItems:List<RewardEarned>

        // Creates an empty container for code that assigns the lists itself. See the class note:
        // every list must be set before writing.
        constructor()
        {

        }

        // Reads the layout that writeToParcel produces: the optional response node, then eleven
        // blocks, each an Int count followed by that many records. For example, count 2 followed
        // by two PoActivity records yields a callLogs list of size 2. A count of 0 makes repeat
        // run zero times, which yields an empty list rather than an unset one.
        private constructor (parcel: Parcel)
        {
            // The XmlNode class loader is passed so the node's class can be resolved while reading
            // it back.
            response = parcel.readParcelable(XmlNode::class.java.classLoader)
            // childCount is reused for every block. Each readInt must come directly before the
            // records it counts, or the next block starts at the wrong offset.
            var childCount = parcel.readInt()
            val callLogList = ArrayList<PoActivity>()
            repeat(childCount) { callLogList.add(PoActivity.CREATOR.createFromParcel(parcel)) }
            callLogs = callLogList

            childCount = parcel.readInt()
            val chatMessageList = ArrayList<ChatMessage>()
            repeat(childCount) { chatMessageList.add(ChatMessage.CREATOR.createFromParcel(parcel)) }
            chatMessages = chatMessageList

            childCount = parcel.readInt()
            val callHistoryList = ArrayList<CallHistory>()
            repeat(childCount) { callHistoryList.add(CallHistory.CREATOR.createFromParcel(parcel)) }
            callHistories = callHistoryList

            // The fourth block holds CreditHistory records, which fill callRecordings to match the
            // fourth block written by writeToParcel.
            childCount = parcel.readInt()
            val creditHistoryList = ArrayList<CreditHistory>()
            repeat(childCount) { creditHistoryList.add(CreditHistory.CREATOR.createFromParcel(parcel)) }
            callRecordings = creditHistoryList

            childCount = parcel.readInt()
            val markAsReadList = ArrayList<MarkAsRead>()
            repeat(childCount) { markAsReadList.add(MarkAsRead.CREATOR.createFromParcel(parcel)) }
            items = markAsReadList

            childCount = parcel.readInt()
            val deleteList = ArrayList<Delete>()
            repeat(childCount) { deleteList.add(Delete.CREATOR.createFromParcel(parcel)) }
            deletes = deleteList

            childCount = parcel.readInt()
            val deleteBulkList = ArrayList<DeleteBulk>()
            repeat(childCount) { deleteBulkList.add(DeleteBulk.CREATOR.createFromParcel(parcel)) }
            deleteBulks = deleteBulkList

            childCount = parcel.readInt()
            val nameMappingList = ArrayList<NameMapping>()
            repeat(childCount) { nameMappingList.add(NameMapping.CREATOR.createFromParcel(parcel)) }
            nameMappings = nameMappingList

            childCount = parcel.readInt()
            val summaryList = ArrayList<Summary>()
            repeat(childCount) { summaryList.add(Summary.CREATOR.createFromParcel(parcel)) }
            summaries = summaryList

            childCount = parcel.readInt()
            val conferenceStartList = ArrayList<ConferenceStart>()
            repeat(childCount) { conferenceStartList.add(ConferenceStart.CREATOR.createFromParcel(parcel)) }
            conferenceStart = conferenceStartList

            // This is the last block. Inside an ActivityBundle parcel nothing is written after it.
            childCount = parcel.readInt()
            val otherItemsList = ArrayList<RewardEarned>()
            repeat(childCount) { otherItemsList.add(RewardEarned.CREATOR.createFromParcel(parcel)) }
            otherItems = otherItemsList
        }

        // Each list is written as its size followed by its items, in the order they are read back
        override fun writeToParcel(out: Parcel, flags: Int)
        {
            // The node goes first, ahead of every count, because the reading constructor reads it
            // first.
            out.writeParcelable(response, flags)
            // A list with two call logs writes 2 here and then two PoActivity records. The reader
            // relies on this count to know where the chatMessages block begins.
            out.writeInt(callLogs.size)
            callLogs.forEach { it.writeToParcel(out, flags) }
            out.writeInt(chatMessages.size)
            chatMessages.forEach { it.writeToParcel(out, flags) }
            out.writeInt(callHistories.size)
            callHistories.forEach { it.writeToParcel(out, flags) }
            // callRecordings is written in fourth place, which is where the reader rebuilds it
            // from CreditHistory records.
            out.writeInt(callRecordings.size)
            callRecordings.forEach { it.writeToParcel(out, flags) }
            out.writeInt(items.size)
            items.forEach { it.writeToParcel(out, flags) }
            out.writeInt(deletes.size)
            deletes.forEach { it.writeToParcel(out, flags) }
            out.writeInt(deleteBulks.size)
            deleteBulks.forEach { it.writeToParcel(out, flags) }
            out.writeInt(nameMappings.size)
            nameMappings.forEach { it.writeToParcel(out, flags) }
            out.writeInt(summaries.size)
            summaries.forEach { it.writeToParcel(out, flags) }
            out.writeInt(conferenceStart.size)
            conferenceStart.forEach { it.writeToParcel(out, flags) }
            out.writeInt(otherItems.size)
            // This is the last block written, and it must stay the last one read.
            otherItems.forEach { it.writeToParcel(out, flags) }
        }

        override fun describeContents() = 0

        companion object {
            /**
             * ActivityBundleCreator calls this creator directly rather than through
             * readParcelable, because Activities is written inline with no class name ahead of it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Activities> = ActivitiesCreator()
        }

        class ActivitiesCreator : Parcelable.Creator<Activities>
        {
            override fun createFromParcel(parcel: Parcel): Activities {
                // Delegates to the private Parcel constructor, so code outside the class can only
                // build an Activities from a parcel through this creator.
                return Activities(parcel)
            }
            override fun newArray(size: Int): Array<Activities?> {
                return arrayOfNulls(size)
            }
        }

        // One activity summary: four string fields plus one instance of each of five nested entry
        // kinds. Each nested entry defaults to an empty instance, so none of them is null after
        // construction. As a data class, its equals, hashCode and copy cover all ten
        // primary-constructor properties, including po.
        data class Summary(var po:XmlNode? = null, var readTimeStamp:String = "",
                                 var timeStamp:String = "", var activityId:String = "",
                                 var unread:String = "", var nothing:Nothing = Nothing(),
                                 var chatMessage:ChatMessage = ChatMessage(),
                                 var callHistory:CallHistory = CallHistory(),
                                 var callRecording:CallRecording = CallRecording(),
                                 var voiceMail:VoiceMail = VoiceMail()) : Parcelable
        {
            // Stores response as po and reads the four strings by key, passing an empty string as
            // the fallback argument. The nested entries start as their defaults and are replaced
            // by the loop below.
            constructor(response:XmlNode):this(response,
                response.getString("readTimeStamp", ""),
                response.getString("timeStamp", ""),
                response.getString("activityId", ""),
                response.getString("unread", ""))
            {
                // Each child node fills the entry matching its tag name
                for (node in response)
                {
                    // Null children are skipped. A child whose tag matches none of the five names
                    // is ignored. If two children share a tag, the later one wins because each
                    // match overwrites the field. A Summary with no ChatMessage child keeps the
                    // empty ChatMessage().
                    if (node != null)
                    {
                        // The checks are separate ifs rather than else-if, but a node has a single
                        // tagName, so at most one branch matches per node.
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

            override fun writeToParcel(out: Parcel, flags: Int)
            {
                // Field order is po, the four strings, then the five nested entries.
                // ActivityEntryCreator reads exactly this sequence.
                out.writeParcelable(po, flags)
                out.writeString(readTimeStamp)
                out.writeString(timeStamp)
                out.writeString(activityId)
                out.writeString(unread)
                // Nested entries call writeToParcel directly, so no class name is written before
                // them. The reader must therefore call each type's CREATOR in this same order:
                // Nothing, ChatMessage, CallHistory, CallRecording, VoiceMail.
                nothing.writeToParcel(out, flags)
                chatMessage.writeToParcel(out, flags)
                callHistory.writeToParcel(out, flags)
                callRecording.writeToParcel(out, flags)
                voiceMail.writeToParcel(out, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Summary> = ActivityEntryCreator()
            }

            class ActivityEntryCreator : Parcelable.Creator<Summary>
            {
                /**
                 * Kotlin evaluates named arguments in the order they appear at the call site.
                 * Keeping these lines in write order is therefore what keeps the reads aligned,
                 * whatever the parameter order.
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
                override fun newArray(size: Int): Array<Summary?> {
                    return arrayOfNulls(size)
                }
            }

            // Nested entry holding a raw node and four strings. The parcel layout is po, from, to,
            // message, timeStamp, the same order in which its XML constructor passes them.
            data class Nothing(var po:XmlNode? = null, var from:String = "",
                                          var to:String = "", var message:String = "", var timeStamp:String = "") : Parcelable
            {
                // The keys are passed positionally. Since every field is a String, swapping two
                // keys here would put values in the wrong fields without any type error.
                constructor(response: XmlNode):this(response,
                    response.getString("from", ""),
                    response.getString("to", ""),
                    response.getString("message", ""),
                    response.getString("timeStamp", ""))

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Nothing> = NothingActivityCreator()
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(out: Parcel, flags: Int)
                {
                    // The write order here must match NothingActivityCreator field for field,
                    // because Summary writes this entry inline.
                    out.writeParcelable(po, flags)
                    out.writeString(from)
                    out.writeString(to)
                    out.writeString(message)
                    out.writeString(timeStamp)
                }

                class NothingActivityCreator : Parcelable.Creator<Nothing>
                {
                    override fun createFromParcel(parcel: Parcel): Nothing
                    {
                        // Reads in write order: node, from, to, message, timeStamp.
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
        }

        // Entry with a node and three strings. The parcel layout is po, activityId,
        // originalActivityId, timeStamp, and DeleteActivityCreator reads it in that order.
        data class Delete(var po:XmlNode? = null, var activityId:String = "",
                             var originalActivityId:String = "", var timeStamp:String = "") : Parcelable
        {
            // The keys follow the primary constructor's positions: activityId, originalActivityId,
            // timeStamp.
            constructor(response:XmlNode):this(response,
                response.getString("activityId", ""),
                response.getString("originalActivityId", ""),
                response.getString("timeStamp", ""))

            override fun describeContents() = 0

            override fun writeToParcel(out: Parcel, flags: Int)
            {
                out.writeParcelable(po, flags)
                out.writeString(activityId)
                out.writeString(originalActivityId)
                out.writeString(timeStamp)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Delete> = DeleteActivityCreator()
            }

            class DeleteActivityCreator : Parcelable.Creator<Delete>
            {
                override fun createFromParcel(parcel: Parcel): Delete {
                    // The argument order matches writeToParcel, which is what keeps the three
                    // strings from shifting into each other's fields.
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

        // Entry with a node and four strings. The parcel layout is po, activityId, timeStamp,
        // from, to.
        data class DeleteBulk(var po:XmlNode? = null, var activityId:String = "",
                                 var timeStamp:String = "", var from:String = "", var to:String = "") : Parcelable
        {
            // The key order must track the primary constructor's order. All fields are Strings, so
            // a mismatch compiles and silently swaps values.
            constructor(response:XmlNode):this(response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("from", ""),
                response.getString("to", ""))

            override fun describeContents() = 0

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
                override fun createFromParcel(parcel: Parcel): DeleteBulk {
                    // Reads the fields in the same sequence that writeToParcel writes them.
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

        // Entry with a node and four strings. The parcel layout is po, activityId, timeStamp,
        // number, name.
        data class NameMapping(var po:XmlNode? = null, var activityId:String = "",
                                  var timeStamp:String = "", var number:String = "", var name:String = "") : Parcelable
        {
            constructor(response:XmlNode):this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("number", ""),
                response.getString("name", ""))

            override fun describeContents() = 0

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
                override fun createFromParcel(parcel: Parcel): NameMapping {
                    // Reads in write order. The trailing name field must stay last on both sides.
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
    }

  // Its secondary constructors first delegate to the no-argument form and then assign fields. As a
  // result, response stays null unless it is set directly or read from a parcel.
  data class RewardEarned(var response:XmlNode? = null, var activityId:String = "",
          var timeStamp:String = "") : Parcelable
  {
    // Builds an entry without any node. The null response is later written as a null parcelable
    // and read back as null.
    constructor(activityId: String, timeStamp: String):this()
    {
      this.activityId = activityId
      this.timeStamp = timeStamp
    }

    // Copies only the two strings from the node; the node itself is not stored in response.
    constructor(response: XmlNode):this()
    {
      this.activityId = response.getString("activityId", "")
      this.timeStamp = response.getString("timeStamp", "")
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(activityId)
      out.writeString(timeStamp)
    }

    override fun describeContents() = 0

    // Starts from the defaults, then overwrites the fields in write order: node, activityId,
    // timeStamp.
    private constructor (parcel: Parcel) : this()
    {
      response = parcel.readParcelable(XmlNode::class.java.classLoader)
      activityId = parcel.readString()
      timeStamp = parcel.readString()
    }

    companion object {
      /**
       * Activities reads RewardEarned records through this creator, one for each item counted in
       * its last block.
       */
      val CREATOR = RewardEarnedCreator()
    }

    class RewardEarnedCreator : Parcelable.Creator<RewardEarned>
    {
      override fun createFromParcel(parcel: Parcel): RewardEarned {
        return RewardEarned(parcel)
      }

      override fun newArray(size: Int): Array<RewardEarned?> {
        return arrayOfNulls(size)
      }
    }
  }

  // Entry holding the node and its message string. Activities keeps these entries in callLogs.
  data class PoActivity(var response:XmlNode? = null, var message:String = "") : Parcelable
  {
    // Keeps the node and reads message with an empty-string fallback argument.
    constructor(response:XmlNode):this()
    {
      this.response = response
      this.message = response.getString("message", "")
    }

    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(message)
    }

    override fun describeContents() = 0

    // Reads the node, then message, matching writeToParcel.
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

  // Used both as an element of chatMessages and as Summary.chatMessage. Both paths share this
  // layout: node, messageHeader, messageContent.
  data class ChatMessage(var response:XmlNode? = null, var messageHeader:String = "",
      var messageContent:String = "") : Parcelable
  {
    // The two keys map positionally to messageHeader and messageContent.
    constructor(node:XmlNode):this(node,
        node.getString("messageHeader", ""),
        node.getString("messageContent", "")
    )

    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(messageHeader)
      out.writeString(messageContent)
    }

    override fun describeContents() = 0

    // Starts from the defaults, then overwrites them in write order.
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

  // Used both as an element of callHistories and as Summary.callHistory. The layout is the node
  // followed by six strings.
  data class CallHistory(var response:XmlNode? = null, var nature:String = "",
      var tpin:String = "", var from:String = "", var to:String = "", var timeStamp:String = "",
      var duration:String = "") : Parcelable
  {
    // Positional arguments: the key order must match nature, tpin, from, to, timeStamp, duration,
    // or values land in the wrong field with no type error.
    constructor(node:XmlNode):this(node,
        node.getString("nature", ""),
        node.getString("tpin", ""),
        node.getString("from", ""),
        node.getString("to", ""),
        node.getString("timeStamp", ""),
        node.getString("duration", "")
    )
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

    // Reads the node and the six strings in exactly the order writeToParcel wrote them.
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

  // Element type of Activities.callRecordings. The layout is the node, then from, to, timeStamp,
  // duration.
  data class CreditHistory(var response:XmlNode? = null, var from:String = "",
      var to:String = "", var timeStamp:String = "", var duration:String = "") : Parcelable
  {
    constructor(response: XmlNode):this(response,
        response.getString("from", ""),
        response.getString("to", ""),
        response.getString("timeStamp", ""),
        response.getString("duration", ""))

    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(from)
      out.writeString(to)
      out.writeString(timeStamp)
      out.writeString(duration)
    }

    override fun describeContents() = 0

    // Reads in write order, so the four strings keep their positions.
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

  // Element type of Activities.items. It carries the node and one readTimeStamp string.
  data class MarkAsRead(var response: XmlNode? = null, var readTimeStamp:String = "") : Parcelable
  {
    constructor(response: XmlNode):this(response, response.getString("readTimeStamp", ""))
    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(readTimeStamp)
    }

    override fun describeContents() = 0

    // Reads the node, then readTimeStamp.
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

  // Element type of Activities.conferenceStart. The layout is the node, requestId, confPin.
  data class ConferenceStart(var response: XmlNode? = null, var requestId:String = "",
      var confPin:String = "") : Parcelable
  {
    constructor(response: XmlNode):this(response,
        response.getString("requestId", ""),
        response.getString("confPin", ""))

    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(requestId)
      out.writeString(confPin)
    }

    override fun describeContents() = 0

    // Reads in write order: node, requestId, confPin.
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

  // In this file it appears only as Summary.callRecording, which is written inline right after
  // callHistory. The layout is the node, then to, timeStamp, duration, recordingId.
  data class CallRecording(var response: XmlNode? = null, var to:String = "", var timeStamp:String = "",
      var duration:String = "", var recordingId:String = "") : Parcelable
  {
    constructor(node: XmlNode):this(node,
        node.getString("to", ""),
        node.getString("timeStamp", ""),
        node.getString("duration", ""),
        node.getString("recordingId", ""))

    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(to)
      out.writeString(timeStamp)
      out.writeString(duration)
      out.writeString(recordingId)
    }

    override fun describeContents() = 0

    // Reads the node and the four strings in write order.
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

  // Last nested field of Summary, so its record ends the Summary layout. Its own layout is the
  // node, then from, to, timeStamp, mailId.
  data class VoiceMail(var response: XmlNode? = null, var from:String = "", var to:String = "",
      var timeStamp:String = "", var mailId:String = "" ) : Parcelable
  {
    constructor(node: XmlNode):this(node,
        node.getString("from", ""),
        node.getString("to", ""),
        node.getString("timeStamp", ""),
        node.getString("mailId", ""))

    override fun writeToParcel(out: Parcel, flags: Int)
    {
      out.writeParcelable(response, flags)
      out.writeString(from)
      out.writeString(to)
      out.writeString(timeStamp)
      out.writeString(mailId)
    }

    override fun describeContents() = 0

    // Reads the node and the four strings in the order writeToParcel wrote them.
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
}

/*
 * Holds one snapshot of six activity records plus some metadata, and moves it across Android
 * Parcels. Each record is filled from an XmlNode by key lookups that fall back to empty strings,
 * and it keeps that node in po. When parcelled, a record writes po and then its strings in
 * declaration order, and its CREATOR reads them back in the same order. Activities groups the six
 * records as nested parcelables, and ActivityInfo carries a timestamp and two flags.
 * ActivityBundle writes ActivityInfo and then Activities inline, and building one from existing
 * parts copies every field into its own fixed instances, cloning each po.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

/**
 * The no-arg primary constructor leaves every record at its defaults: empty strings, null po and
 * false flags. The secondary constructor fills those same instances in place rather than replacing
 * them.
 */
class ActivityBundle() : Parcelable {

    /**
     * Every record is a non-null val that defaults to an empty instance. So writeToParcel always
     * writes six non-null parcelables, and the !! reads in CREATOR rely on that.
     */
    data class Activities(
        val groupUpdate: GroupUpdate = GroupUpdate(),
        val incomingRecording: IncomingRecording = IncomingRecording(),
        val dataLeftChanged: DataLeftChanged = DataLeftChanged(),
        val bundleStatusChanged: BundleStatusChanged = BundleStatusChanged(),
        val announcement: Announcement = Announcement(),
        val vpnConcurrentSessionChanged: VpnConcurrentSessionChanged = VpnConcurrentSessionChanged()
    ) : Parcelable {

        /**
         * po keeps the node the record was parsed from and is written first in the parcel. Like
         * the four strings, it takes part in the generated equals, hashCode and copy.
         */
        data class GroupUpdate(
            var po: XmlNode? = null,
            var groupNumber: String = "",
            var name: String = "",
            var value: String = "",
            var timeStamp: String = ""
        ) : Parcelable {
            /**
             * Pulls each field by key with an empty-string fallback, so a node missing "name"
             * yields name == "" rather than an error. The node itself is kept as po.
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
             * Parcel order is po, groupNumber, name, value, timeStamp, and createFromParcel must
             * read in exactly this order. Swapping two writeString lines would silently swap, for
             * example, name "A" and value "B" on the receiving side.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(groupNumber)
                out.writeString(name)
                out.writeString(value)
                out.writeString(timeStamp)
            }
            /**
             * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
             * Android's Parcelable lookup needs.
             */
            companion object CREATOR : Parcelable.Creator<GroupUpdate> {
                /**
                 * Each !! on readString holds because the non-null String fields can only have
                 * been written as non-null strings. A parcel laid out differently would throw or
                 * assign values to the wrong fields.
                 */
                override fun createFromParcel(parcel: Parcel): GroupUpdate {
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

        /**
         * Holds nine values: po plus eight strings. The field incomingRecordingDescription is
         * filled from the XML key "description", not from a key matching its own name.
         */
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
             * Writes po and then the eight strings in declaration order, and the reader consumes
             * nine values in the same sequence. Adding a field means adding it at the same
             * position in both.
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
                /**
                 * Uses this record's class loader for po, the only Parcelable value among the
                 * nine. The remaining eight readString calls map by position onto activityId
                 * through encryptedRecordingNumber.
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
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }
                override fun newArray(size: Int): Array<IncomingRecording?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Carries timeStamp and dataLeft as raw strings. Nothing here parses them into numbers, so
         * dataLeft stays whatever text the node held.
         */
        data class DataLeftChanged(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var dataLeft: String = ""
        ) : Parcelable {
            constructor(response: XmlNode) : this(
                response,
                response.getString("timeStamp", ""),
                response.getString("dataLeft", "")
            )
            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(dataLeft)
            }
            companion object CREATOR : Parcelable.Creator<DataLeftChanged> {
                override fun createFromParcel(parcel: Parcel): DataLeftChanged {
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

        /**
         * Six string fields follow po. Each is read from the XML key of the same name and is empty
         * when that key is absent.
         */
        data class BundleStatusChanged(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var bundleId: String = "",
            var newStatus: String = "",
            var pendingNumber: String = "",
            var numberType: String = "",
            var country: String = ""
        ) : Parcelable {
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
             * Seven values go out: po, then timeStamp through country in declaration order,
             * matching the seven reads in createFromParcel.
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

        /**
         * message and data are stored as the received text, and any absent key leaves its field
         * empty.
         */
        data class Announcement(
            var po: XmlNode? = null,
            var activityId: String = "",
            var timeStamp: String = "",
            var type: String = "",
            var message: String = "",
            var data: String = ""
        ) : Parcelable {
            constructor(response: XmlNode) : this(
                response,
                response.getString("activityId", ""),
                response.getString("timeStamp", ""),
                response.getString("type", ""),
                response.getString("message", ""),
                response.getString("data", "")
            )
            override fun describeContents() = 0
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

        /**
         * Holds po plus timeStamp and concurrentSessions, with the session count kept as text
         * rather than a number.
         */
        data class VpnConcurrentSessionChanged(
            var po: XmlNode? = null,
            var timeStamp: String = "",
            var concurrentSessions: String = ""
        ) : Parcelable {
            constructor(response: XmlNode) : this(
                response,
                response.getString("timeStamp", ""),
                response.getString("concurrentSessions", "")
            )
            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(po, flags)
                out.writeString(timeStamp)
                out.writeString(concurrentSessions)
            }
            companion object CREATOR : Parcelable.Creator<VpnConcurrentSessionChanged> {
                override fun createFromParcel(parcel: Parcel): VpnConcurrentSessionChanged {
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
        override fun describeContents() = 0
        /**
         * Each record goes through writeParcelable, which writes its class name before its
         * contents. createFromParcel must read the six in this same order, groupUpdate first and
         * vpnConcurrentSessionChanged last.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(groupUpdate, flags)
            out.writeParcelable(incomingRecording, flags)
            out.writeParcelable(dataLeftChanged, flags)
            out.writeParcelable(bundleStatusChanged, flags)
            out.writeParcelable(announcement, flags)
            out.writeParcelable(vpnConcurrentSessionChanged, flags)
        }
        companion object CREATOR : Parcelable.Creator<Activities> {
            /**
             * The class loader passed to each read lets the parcel resolve the named nested class.
             * The !! matches the fact that writeToParcel never writes a null record.
             */
            override fun createFromParcel(parcel: Parcel): Activities {
                return Activities(
                    parcel.readParcelable(Activities.GroupUpdate::class.java.classLoader)!!,
                    parcel.readParcelable(Activities.IncomingRecording::class.java.classLoader)!!,
                    parcel.readParcelable(Activities.DataLeftChanged::class.java.classLoader)!!,
                    parcel.readParcelable(Activities.BundleStatusChanged::class.java.classLoader)!!,
                    parcel.readParcelable(Activities.Announcement::class.java.classLoader)!!,
                    parcel.readParcelable(Activities.VpnConcurrentSessionChanged::class.java.classLoader)!!
                )
            }
            override fun newArray(size: Int): Array<Activities?> {
                return arrayOfNulls(size)
            }
        }
    }   

    /**
     * Metadata carried next to the records: a timestamp string and two flags that default to
     * false. Unlike the records, it holds no XmlNode.
     */
    data class ActivityInfo(
        var timestamp: String = "",
        var needCleanup: Boolean = false,
        var removeOlderRecords: Boolean = false
    ) : Parcelable {
        override fun describeContents() = 0
        /**
         * Layout is timestamp, needCleanup, removeOlderRecords. ActivityBundle writes this inline
         * before Activities, so any change to its size or order shifts every value read after it.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(timestamp)
            out.writeBoolean(needCleanup)
            out.writeBoolean(removeOlderRecords)
        }
        companion object CREATOR : Parcelable.Creator<ActivityInfo> {
            override fun createFromParcel(parcel: Parcel): ActivityInfo {
                // A null timestamp is turned into "" here instead of failing. This is more lenient
                // than the !! reads used by the activity records.
                return ActivityInfo(
                    parcel.readString() ?: "",
                    parcel.readBoolean(),
                    parcel.readBoolean()
                )
            }
            override fun newArray(size: Int): Array<ActivityInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Both vals are fixed references created with the bundle. Code that wants different contents
     * must change their fields, as the secondary constructor does.
     */
    val activityInfo = ActivityInfo()
    val activities = Activities()
    /**
     * Copies field by field rather than keeping the passed objects. Later edits to the
     * activityInfo or activities passed in therefore do not show up in this bundle, and vice
     * versa.
     */
    constructor(activityInfo: ActivityInfo, activities: Activities): this() {
        this.activityInfo.timestamp = activityInfo.timestamp
        this.activityInfo.needCleanup = activityInfo.needCleanup
        this.activityInfo.removeOlderRecords = activityInfo.removeOlderRecords
        // Each po is replaced by the result of its clone(), and a null po stays null. Strings are
        // assigned directly, and since String is immutable, sharing them cannot carry changes
        // between bundles.
        this.activities.groupUpdate.po = activities.groupUpdate.po?.clone()
        this.activities.groupUpdate.groupNumber = activities.groupUpdate.groupNumber
        this.activities.groupUpdate.name = activities.groupUpdate.name
        this.activities.groupUpdate.value = activities.groupUpdate.value
        this.activities.groupUpdate.timeStamp = activities.groupUpdate.timeStamp
        this.activities.incomingRecording.po = activities.incomingRecording.po?.clone()
        this.activities.incomingRecording.activityId = activities.incomingRecording.activityId
        this.activities.incomingRecording.timeStamp = activities.incomingRecording.timeStamp
        this.activities.incomingRecording.deleted = activities.incomingRecording.deleted
        this.activities.incomingRecording.incomingRecordingDescription = activities.incomingRecording.incomingRecordingDescription
        this.activities.incomingRecording.recording = activities.incomingRecording.recording
        this.activities.incomingRecording.duration = activities.incomingRecording.duration
        this.activities.incomingRecording.recordingNumber = activities.incomingRecording.recordingNumber
        this.activities.incomingRecording.encryptedRecordingNumber = activities.incomingRecording.encryptedRecordingNumber
        this.activities.dataLeftChanged.po = activities.dataLeftChanged.po?.clone()
        this.activities.dataLeftChanged.timeStamp = activities.dataLeftChanged.timeStamp
        this.activities.dataLeftChanged.dataLeft = activities.dataLeftChanged.dataLeft
        this.activities.bundleStatusChanged.po = activities.bundleStatusChanged.po?.clone()
        this.activities.bundleStatusChanged.timeStamp = activities.bundleStatusChanged.timeStamp
        this.activities.bundleStatusChanged.bundleId = activities.bundleStatusChanged.bundleId
        this.activities.bundleStatusChanged.newStatus = activities.bundleStatusChanged.newStatus
        this.activities.bundleStatusChanged.pendingNumber = activities.bundleStatusChanged.pendingNumber
        this.activities.bundleStatusChanged.numberType = activities.bundleStatusChanged.numberType
        this.activities.bundleStatusChanged.country = activities.bundleStatusChanged.country
        this.activities.announcement.po = activities.announcement.po?.clone()
        this.activities.announcement.activityId = activities.announcement.activityId
        this.activities.announcement.timeStamp = activities.announcement.timeStamp
        this.activities.announcement.type = activities.announcement.type
        this.activities.announcement.message = activities.announcement.message
        this.activities.announcement.data = activities.announcement.data
        this.activities.vpnConcurrentSessionChanged.po = activities.vpnConcurrentSessionChanged.po?.clone()
        this.activities.vpnConcurrentSessionChanged.timeStamp = activities.vpnConcurrentSessionChanged.timeStamp
        this.activities.vpnConcurrentSessionChanged.concurrentSessions = activities.vpnConcurrentSessionChanged.concurrentSessions
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Calls each part's writeToParcel directly instead of writeParcelable, so no class name
     * precedes them. The creator must therefore read ActivityInfo first and Activities second,
     * using their CREATORs.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        activityInfo.writeToParcel(out, flags)
        activities.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR = ActivityBundleCreator()
    }
      class ActivityBundleCreator : Parcelable.Creator<ActivityBundle> {
        /**
         * Reads the two parts in write order and passes them to the copying constructor. The
         * freshly read records are therefore copied once more, and each po is cloned again before
         * the bundle is returned.
         */
        override fun createFromParcel(parcel: Parcel) = ActivityBundle(
            ActivityInfo.CREATOR.createFromParcel(parcel),
            Activities.CREATOR.createFromParcel(parcel)
        )
        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * expects.
         */
        override fun newArray(size: Int): Array<ActivityBundle?> {
            return arrayOfNulls(size)
        }
    }    

}

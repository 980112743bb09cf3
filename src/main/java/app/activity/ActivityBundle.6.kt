/*
 * Models a parsed response as a tree of Android Parcelable records. ActivityBundle holds twelve
 * nullable sections, and its nested Activities holds three activity records (CallRecording,
 * VoiceMail, NumberLookup) made of strings plus the Node they were read from. Data enters through
 * the XmlNode constructors, which build each section inside its own try/catch, so a section that
 * throws is logged and left null while the rest still load. Records move through a Parcel via
 * writeToParcel and the Parcel constructors or CREATOR objects, which must write and read fields
 * in the same order. equals, hashCode and toString give value semantics over the fields each one
 * lists.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.Node
import app.core.XmlNode

/**
 * The no-argument primary constructor leaves every section null. Both secondary constructors call
 * it first and then fill in sections, so any section they fail to set stays null.
 */
class ActivityBundle() : Parcelable {
    /**
     * Each section is nullable because parsing or unparcelling may leave it unset, so callers must
     * handle null for every one of these properties.
     */
    var activities: Activities? = null
    /**
     * credentials is parsed and parcelled like the others, but equals, hashCode and toString skip
     * it. Two bundles that differ only in credentials therefore compare equal, hash alike and
     * print alike.
     */
    var credentials: Credentials? = null
    var externalNumbers: ExternalNumbers? = null
    var externalVoice: ExternalVoice? = null
    var timeZone: TimeZone? = null
    var phones: Phones? = null
    var deviceAuthorisationV3: DeviceAuthorisationV3? = null
    var feature: Feature? = null
    var info: Info? = null
    var addresses: Addresses? = null
    var userIdentity: UserIdentity? = null
    var registations: registations? = null

    /**
     * Reads sections in exactly the order writeToParcel writes them: activities, credentials,
     * externalNumbers and so on through registations. Reordering either side without the other
     * would give each field another section's data. Each read uses the section class's own class
     * loader, and a null written by writeParcelable reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        activities = parcel.readParcelable<Activities>(Activities::class.java.classLoader)
        credentials = parcel.readParcelable<Credentials>(Credentials::class.java.classLoader)
        externalNumbers = parcel.readParcelable<ExternalNumbers>(ExternalNumbers::class.java.classLoader)
        externalVoice = parcel.readParcelable<ExternalVoice>(ExternalVoice::class.java.classLoader)
        timeZone = parcel.readParcelable<TimeZone>(TimeZone::class.java.classLoader)
        phones =  parcel.readParcelable<Phones>(Phones::class.java.classLoader)
        deviceAuthorisationV3 = parcel.readParcelable<DeviceAuthorisationV3>(DeviceAuthorisationV3::class.java.classLoader)
        feature =  parcel.readParcelable<Feature>(Feature::class.java.classLoader)
        info = parcel.readParcelable<Info>(Info::class.java.classLoader)
        addresses = parcel.readParcelable<Addresses>(Addresses::class.java.classLoader)
        userIdentity = parcel.readParcelable<UserIdentity>(UserIdentity::class.java.classLoader)
        registations = parcel.readParcelable<registations>(registations::class.java.classLoader)
    }

    /**
     * Every section is built from the same whole response node, and the section classes pick what
     * they need from it; Activities, for instance, looks up its own child elements. Each section
     * sits in its own try/catch, so an exception from one section leaves only that field null
     * while the later sections still parse.
     */
    constructor(response: XmlNode): this() {
        try {
            // timedMethod is called on the response with the section's name and the block that
            // builds the section, and its return value is assigned to the field.
            this.activities = response.timedMethod("Activities") { Activities(response) }
        } catch (e: Exception) {
            // Every catch block below does the same two steps: it passes the exception to
            // DioSafe.log and then prints the stack trace, while the field keeps its null default.
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            // This parse order puts timeZone second, unlike the parcel order. The blocks need not
            // follow the parcel order because each one assigns only its own field.
            this.timeZone = response.timedMethod("TimeZone") { TimeZone(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            this.credentials = response.timedMethod("Credentials") { Credentials(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            this.externalNumbers = response.timedMethod("ExternalNumbers") { ExternalNumbers(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            this.externalVoice = response.timedMethod("ExternalVoice") { ExternalVoice(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            this.phones = response.timedMethod("Phones") { Phones(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            this.deviceAuthorisationV3 = response.timedMethod("DeviceAuthorisationV3") { DeviceAuthorisationV3(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            this.feature = response.timedMethod("Feature") { Feature(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            this.info = response.timedMethod("Info") { Info(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            this.userIdentity = response.timedMethod("UserIdentity") { UserIdentity(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            this.addresses = response.timedMethod("Addresses") { Addresses(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
        try {
            this.registations = response.timedMethod("registations") { registations(response) }
        } catch (e: Exception) {
            DioSafe.log(e)
            e.printStackTrace()
        }
    }

    /**
     * Writes the twelve sections in the fixed order that the Parcel constructor reads back.
     * writeParcelable stores each non-null value with its class name and a null marker otherwise,
     * which lets unset sections come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(activities, flags)
        parcel.writeParcelable(credentials, flags)
        parcel.writeParcelable(externalNumbers, flags)
        parcel.writeParcelable(externalVoice, flags)
        parcel.writeParcelable(timeZone, flags)
        parcel.writeParcelable(phones, flags)
        parcel.writeParcelable(deviceAuthorisationV3, flags)
        parcel.writeParcelable(feature, flags)
        parcel.writeParcelable(info, flags)
        parcel.writeParcelable(addresses, flags)
        parcel.writeParcelable(userIdentity, flags)
        parcel.writeParcelable(registations, flags)
    }

    /**
     * Zero means none of these contents carry file descriptors, so the CONTENTS_FILE_DESCRIPTOR
     * flag is not reported.
     */
    override fun describeContents(): Int {
        return 0
    }
    /**
     * Compares every section except credentials with Kotlin's null-safe ==, so two sections that
     * are both null count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityBundle) return false

        if (activities != other.activities) return false
        if (externalNumbers != other.externalNumbers) return false
        if (externalVoice != other.externalVoice) return false
        if (timeZone != other.timeZone) return false
        if (phones != other.phones) return false
        if (deviceAuthorisationV3 != other.deviceAuthorisationV3) return false
        if (feature != other.feature) return false
        if (info != other.info) return false
        if (addresses != other.addresses) return false
        if (userIdentity != other.userIdentity) return false
        if (registations != other.registations) return false

        return true
    }

    /**
     * Folds in the same sections that equals compares, so equal bundles give equal hashes.
     * Kotlin's hashCode on a nullable receiver returns 0 for null, so a bundle with every section
     * null hashes to 0, because 31*0+0 stays 0 at each step.
     */
    override fun hashCode(): Int {
        var result = activities.hashCode()
        result = 31 * result + externalNumbers.hashCode()
        result = 31 * result + externalVoice.hashCode()
        result = 31 * result + timeZone.hashCode()
        result = 31 * result + phones.hashCode()
        result = 31 * result + deviceAuthorisationV3.hashCode()
        result = 31 * result + feature.hashCode()
        result = 31 * result + info.hashCode()
        result = 31 * result + addresses.hashCode()
        result = 31 * result + userIdentity.hashCode()
        result = 31 * result + registations.hashCode()
        return result
    }

    /**
     * Prints the same eleven sections that equals compares and leaves credentials out.
     */
    override fun toString(): String {
        return "ActivityBundle(activities=$activities," +
                " externalNumbers=$externalNumbers," +
                " externalVoice=$externalVoice," +
                " timeZone=$timeZone, " +
                "phones=$phones," +
                " deviceAuthorisationV3=$deviceAuthorisationV3, feature=$feature, " +
                "info=$info, addresses=$addresses, " +
                "userIdentity=$userIdentity, registations=$registations)"
    }

    /**
     * Groups the three activity records read from child elements of the response. Unlike
     * ActivityBundle it has no empty constructor, so instances come only from a Parcel or an
     * XmlNode.
     */
    class Activities: Parcelable {
        var callRecording: CallRecording? = null
        var voiceMail: VoiceMail? = null
        var numberLookup: NumberLookup? = null

        /**
         * Must read callRecording, voiceMail and numberLookup in the same order that writeToParcel
         * below writes them.
         */
        constructor(parcel: Parcel) {
            callRecording = parcel.readParcelable<CallRecording>(CallRecording::class.java.classLoader)
            voiceMail = parcel.readParcelable<VoiceMail>(VoiceMail::class.java.classLoader)
            numberLookup = parcel.readParcelable<NumberLookup>(NumberLookup::class.java.classLoader)
        }

        /**
         * Looks up each record's child element by name with getChild and builds the record from
         * that node. If getChild or the record constructor throws, the exception is logged and
         * only that record stays null.
         */
        constructor(response: XmlNode) {
            try {
                callRecording = response.timedMethod("CallRecording") { CallRecording(response.getChild("CallRecording")) }
            } catch (e: Exception) {
                DioSafe.log(e)
                e.printStackTrace()
            }
            try {
                voiceMail = response.timedMethod("VoiceMail") { VoiceMail(response.getChild("VoiceMail")) }
            } catch (e: Exception) {
                DioSafe.log(e)
                e.printStackTrace()
            }
            try {
                numberLookup = response.timedMethod("NumberLookup") { NumberLookup(response.getChild("NumberLookup")) }
            } catch (e: Exception) {
                DioSafe.log(e)
                e.printStackTrace()
            }
        }

        /**
         * The Parcel constructor above depends on this write order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(callRecording, flags)
            parcel.writeParcelable(voiceMail, flags)
            parcel.writeParcelable(numberLookup, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Unlike in the outer class, every field of Activities takes part in equals, hashCode and
         * toString.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Activities) return false

            if (callRecording != other.callRecording) return false
            if (voiceMail != other.voiceMail) return false
            if (numberLookup != other.numberLookup) return false

            return true
        }

        /**
         * A null record adds 0. For example, if only voiceMail is set and it hashes to h, the
         * result is 31*(31*0+h)+0 = 31h.
         */
        override fun hashCode(): Int {
            var result = callRecording.hashCode()
            result = 31 * result + voiceMail.hashCode()
            result = 31 * result + numberLookup.hashCode()
            return result
        }

        override fun toString(): String {
            return "Activities(callRecording=$callRecording, voiceMail=$voiceMail, numberLookup=$numberLookup)"
        }

        /**
         * Holds one call-recording entry. po keeps the Node the record was read from, and every
         * other field is a string that defaults to empty, so a new record never holds null
         * strings.
         */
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
             * Reads each field through getString, using the property's own name as the key and an
             * empty string as the second argument, and keeps the node itself in po.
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
             * Writes po first and then the nine strings in constructor order.
             * CREATOR.createFromParcel reads them back by position, so a new field must be added
             * at the same position in both places.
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
             * Includes po, so two records with identical strings but unequal Node objects are not
             * equal; Node's own equals decides this.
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

            /**
             * po hashes to 0 when null, and each string is then folded in with the multiply-by-31
             * step. Kotlin Int overflow wraps around silently, so large intermediate values still
             * give a valid hash.
             */
            override fun hashCode(): Int {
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

            override fun toString(): String {
                return "CallRecording(po=$po, activityId=$activityId," +
                        " timeStamp=$timeStamp, deleted=$deleted, from=$from," +
                        " to=$to, encryptedFrom=$encryptedFrom," +
                        " encryptedTo=$encryptedTo, recording=$recording, duration=$duration)"
            }

            /**
             * Naming the companion CREATOR gives the class the static CREATOR field that Android
             * looks up when it unparcels a CallRecording, including one nested inside Activities.
             */
            companion object CREATOR : Parcelable.Creator<CallRecording> {
                override fun createFromParcel(parcel: Parcel): CallRecording {
                    // Arguments are read by position in the order writeToParcel wrote them, with
                    // the Node read through CallRecording's class loader. The !! assertions hold
                    // for parcels written by writeToParcel because every string field is non-null
                    // when written.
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
                 * Gives Android a typed array of null slots when it unparcels arrays of this
                 * record.
                 */
                override fun newArray(size: Int): Array<CallRecording?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Has the same shape and parcel layout as CallRecording, for a voicemail entry.
         */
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
             * Here the sender field and its lookup key are both spelled encyptedFrom, so this
             * record reads a different key from the encryptedFrom key that CallRecording reads.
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
             * Writes po and then nine strings, the same order that CREATOR.createFromParcel below
             * reads.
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

            override fun toString(): String {
                return "VoiceMail(po=$po," +
                        " activityId=$activityId, timeStamp=$timeStamp," +
                        " deleted=$deleted, from=$from, to=$to," +
                        " encyptedFrom=$encyptedFrom, encryptedTo=$encryptedTo," +
                        " recording=$recording, duration=$duration)"
            }


            /**
             * Reads po through VoiceMail's class loader and then the nine strings in write order.
             * The !! checks rely on the strings having been written non-null.
             */
            companion object CREATOR : Parcelable.Creator<VoiceMail> {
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

        /**
         * Holds a number-lookup entry with six string fields instead of nine, and its parcel
         * layout is po followed by those six strings.
         */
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
             * Reads each string through getString, using the property's name as the key and an
             * empty string as the second argument, and keeps the node in po.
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
             * CREATOR below reads exactly seven values, the Node and then six strings, so this
             * write list and that read list must change together.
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
                var result = po.hashCode()
                result = 31 * result + activityId.hashCode()
                result = 31 * result + timeStamp.hashCode()
                result = 31 * result + deleted.hashCode()
                result = 31 * result + number.hashCode()
                result = 31 * result + callerName.hashCode()
                result = 31 * result + lineInfo.hashCode()
                return result
            }

            override fun toString(): String {
                return "NumberLookup(po=$po," +
                        " activityId=$activityId, timeStamp=$timeStamp, " +
                        "deleted=$deleted, number=$number, callerName=$callerName," +
                        " lineInfo=$lineInfo)"
            }

            /**
             * Reads the node through NumberLookup's class loader, then reads the six strings in
             * write order.
             */
            companion object CREATOR : Parcelable.Creator<NumberLookup> {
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

        /**
         * Hands the parcel to the Parcel constructor, which restores the three records in write
         * order.
         */
        companion object CREATOR : Parcelable.Creator<Activities> {
            override fun createFromParcel(parcel: Parcel): Activities {
                return Activities(parcel)
            }

            override fun newArray(size: Int): Array<Activities?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Android uses this object to rebuild a whole bundle. It calls the Parcel constructor, whose
     * read order matches writeToParcel.
     */
    companion object CREATOR : Parcelable.Creator<ActivityBundle> {
        override fun createFromParcel(parcel: Parcel): ActivityBundle {
            return ActivityBundle(parcel)
        }

        override fun newArray(size: Int): Array<ActivityBundle?> {
            return arrayOfNulls(size)
        }
    }
}

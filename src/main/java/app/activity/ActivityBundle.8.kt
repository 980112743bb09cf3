/*
 * Models a bundle of activity records and the typed events it can carry, so they can be passed
 * between Android components as Parcelables. The outer class and Activities get their
 * Parcelable.Creator objects from separate creator classes. Each event type is a @Parcelize data
 * class. It can be built field by field with empty-string defaults, or from an XmlNode response
 * that fills its String fields while the node itself is kept in po. The classes share no state,
 * and none needs its methods called in a set order.
 */
package app.activity

import android.os.Parcelable
import app.core.XmlNode
import kotlinx.parcelize.Parcelize

class ActivityBundle : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityBundle> = ActivityBundleCreator()
    }

    class Activities : Parcelable {

        @JvmField
        var entries: List<ActivityEntry>? = null

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Activities> = ActivitiesCreator()
        }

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
             * Each field is filled by calling response.toString with the property's own name as
             * key and "" as the second argument, the same value as the property's default. The
             * original node is kept in po alongside the extracted strings.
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

        /**
         * Holds the same fields as VoipCancel. Data class equality also checks the runtime class,
         * so a VoipEnd and a VoipCancel with identical values are never equal.
         */
        @Parcelize
        data class VoipEnd(

            var po:                     XmlNode? = null,
            var from:                   String = "",
            var to:                     String = "",
            var token:                  String = "",
            var callId:                 String = ""

        ): Parcelable {

            /**
             * Reads only the four keys from, to, token and callId. Any other values in the node
             * stay reachable only through po.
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

        /**
         * Kept separate from VoipEnd, so callers can tell a cancelled call from an ended one by
         * its type alone, even though the fields match.
         */
        @Parcelize
        data class VoipCancel(

            var po:                     XmlNode? = null,
            var from:                   String = "",
            var to:                     String = "",
            var token:                  String = "",
            var callId:                 String = ""

        ): Parcelable {

            constructor(response: XmlNode) :
                    this (
                        po                  =   response,
                        from                =   response.toString("from", ""),
                        to                  =   response.toString("to", ""),
                        token               =   response.toString("token", ""),
                        callId              =   response.toString("callId", "")

                    )

        }

        /**
         * timeStamp is kept as text and never parsed, so ordering or comparing by time is left to
         * the caller.
         */
        @Parcelize
        data class Subscription(

            var po:                   XmlNode?        = null,
            var activityId:           String          = "",
            var timeStamp:            String          = "",
            var subscriptionId:       String          = "",
            var subscriptionEvent:    String          = ""

        ): Parcelable {

            constructor(response: XmlNode) :
                    this (
                        po                  =   response,
                        activityId          =   response.toString("activityId", ""),
                        timeStamp           =   response.toString("timeStamp", ""),
                        subscriptionId      =   response.toString("subscriptionId", ""),
                        subscriptionEvent   =   response.toString("subscriptionEvent", "")

                    )

        }

        /**
         * groupNumber is held as a String rather than a number, so its text is kept exactly as it
         * was read from the node.
         */
        @Parcelize
        data class ConferenceEnter(

            var po:                     XmlNode?        = null,
            var timeStamp:              String          = "",
            var groupNumber:            String          = "",
            var nickName:               String          = ""

        ): Parcelable {

            constructor(response: XmlNode) :
                    this (
                        po                  =   response,
                        timeStamp           =   response.toString("timeStamp", ""),
                        groupNumber         =   response.toString("groupNumber", ""),
                        nickName            =   response.toString("nickName", "")

                    )

        }

    }

}

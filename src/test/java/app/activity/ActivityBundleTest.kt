/*
 * Checks that ActivityBundle, built from a pushed activity reply, gives one typed list per
 * activity element, reads a missing attribute as an empty string, reads elements nested in a
 * Summary, and keeps its values through a Parcel round trip. Every test except the empty one
 * starts from parse(), which unwraps the fixture as the VPN engine does before building the
 * bundle.
 */
package app.activity

import android.os.Parcel
import app.core.XmlNode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityBundleTest {
    /**
     * Holds one element of each activity kind. The top-level ChatMessage has no from attribute,
     * and the Summary wraps its own ChatMessage whose from is "x", so the two must stay apart.
     */
    private val push = """<Response><Push objectType="VpnConcurrentSessionChanged"><GetActivityInfo>
        <ActivityInfo hasMore="false" marker="m1"/>
        <Activities>
          <VpnConcurrentSessionChanged timeStamp="100" concurrentSessions="3"/>
          <ChatMessage activityId="7" message="hi"/>
          <VoipCall from="a" callId="c1"/>
          <Summary activityId="9"><ChatMessage from="x"/></Summary>
          <Delete activityId="5" originalActivityId="4"/>
          <ConferenceLeave activityId="11"/>
        </Activities></GetActivityInfo></Push></Response>"""

    // Mirrors AVVpnEngine: unwrap the single-child Response, then the single-child push node.
    private fun parse(): ActivityBundle {
        var node = XmlNode(push).first()
        // Trace: the root is Response, first() gives Push, and Push holds only GetActivityInfo.
        // The bundle is therefore built from GetActivityInfo, whose ActivityInfo and Activities
        // children it reads.
        if (node.childCount == 1) node = node.first()
        return ActivityBundle(node)
    }

    @Test
    fun readsSessionCountFromPush() {
        val bundle = parse()
        // The count arrives as the string "3" and toInt turns it into 3. An empty list would give
        // null, and the elvis turns that into 0.
        val count = bundle.activities.vpnConcurrentSessionChanged.firstOrNull()?.concurrentSessions?.toInt() ?: 0
        assertEquals(3, count)
        assertEquals("m1", bundle.activityInfo.marker)
        // The top-level ChatMessage has no from attribute, so the field reads "" rather than null.
        assertEquals("", bundle.activities.chatMessage[0].from)
        assertEquals("x", bundle.activities.summary[0].chatMessage.from)
        // Delete carries two ids, activityId "5" and originalActivityId "4", and each goes to its
        // own field.
        assertEquals("4", bundle.activities.delete[0].originalActivityId)
    }

    @Test
    fun noActivitiesGivesZeroSessions() {
        // A node with no children still builds, and every activity list is simply empty.
        val bundle = ActivityBundle(XmlNode("<Push/>"))
        assertEquals(null, bundle.activities.vpnConcurrentSessionChanged.firstOrNull())
    }

    @Test
    fun parcelRoundTrip() {
        val parcel = Parcel.obtain()
        parse().writeToParcel(parcel, 0)
        // The read position has to go back to the start, or createFromParcel would read past the
        // data just written.
        parcel.setDataPosition(0)
        val copy = ActivityBundle.createFromParcel(parcel)
        parcel.recycle()
        assertEquals("m1", copy.activityInfo.marker)
        assertEquals("3", copy.activities.vpnConcurrentSessionChanged[0].concurrentSessions)
        assertEquals("hi", copy.activities.chatMessage[0].message)
        assertEquals("c1", copy.activities.voipCall[0].callId)
        assertEquals("x", copy.activities.summary[0].chatMessage.from)
        assertEquals("5", copy.activities.delete[0].activityId)
        assertEquals("11", copy.activities.conferenceLeave[0].activityId)
        // Checks that the element name survives the round trip, not just the attribute values.
        assertEquals("VpnConcurrentSessionChanged", copy.activities.vpnConcurrentSessionChanged[0].po?.tagName)
    }
}

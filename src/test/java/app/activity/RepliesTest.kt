/*
 * Checks each reply class against a small XML sample. List replies collect only their own child
 * element kind and ignore any other child. Single replies read attributes straight off the node.
 * Every value stays a string, and a missing attribute reads as "".
 */
package app.activity

import app.core.XmlNode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Each reply parses its attributes; a missing one reads as "".
@RunWith(RobolectricTestRunner::class)
class RepliesTest {
    @Test
    fun listReplies() {
        // <Other/> is not an EndPoint, so the list holds just one entry.
        val ends = EndPointsResponse(XmlNode("""<R><EndPoint phoneNumber="123" country="US"/><Other/></R>""")).endPoint
        // The list ["123"] is extended with the first entry's country and emailAddress, giving
        // ["123", "US", ""].
        assertEquals(listOf("123", "US", ""), ends.map { it.phoneNumber } + ends[0].country + ends[0].emailAddress)

        val reward = Rewards(XmlNode("""<R><Reward credits="5" description="bonus"/></R>""")).reward.single()
        // The XML attribute description ends up in the field rewardDescription, and minutes is
        // missing, so it reads "".
        assertEquals(listOf("5", "bonus", ""), listOf(reward.credits, reward.rewardDescription, reward.minutes))

        val sub = Subscriptions(XmlNode(
            """<S><Subscription subscriptionId="s1" subscriptionData="10" subscriptionInFreeTrialPeriod="true"/></S>"""
        )).subscription.single()
        // "10" and "true" come back as the strings they were in the XML and are not converted to
        // numbers or booleans.
        assertEquals(listOf("s1", "10", "true", ""),
            listOf(sub.subscriptionId, sub.subscriptionData, sub.subscriptionInFreeTrialPeriod, sub.price))

        val group = VpnServerGroupsResponse(XmlNode("""<G><VPNServerGroup country="DE" characteristics="fast">
            <Characteristics><Characteristic characteristicId="1" description="P2P"/></Characteristics>
            </VPNServerGroup></G>""")).vpnServerGroup.single()
        // The characteristics attribute lands in vpnServerGroupCharacteristics. The nested
        // Characteristics element fills the characteristics field with its own list. region is
        // missing.
        assertEquals(listOf("DE", "fast", "", "P2P"), listOf(group.country, group.vpnServerGroupCharacteristics,
            group.region, group.characteristics.characteristic.single().characteristicDescription))
    }

    @Test
    fun singleReplies() {
        val pin = PinInfoResponse(XmlNode("""<P pin="4321"/>"""))
        assertEquals(listOf("4321", ""), listOf(pin.pin, pin.expirationDate))
        val reg = RegisterResponse(XmlNode("""<R userId="u1" token="t"/>"""))
        assertEquals(listOf("u1", "t", ""), listOf(reg.userId, reg.token, reg.country))
        // With no loginCode attribute the field is "", and with one it is read as given.
        assertEquals("", GenerateLoginCodeResponse(XmlNode("<G/>")).loginCode)
        assertEquals("c9", GenerateLoginCodeResponse(XmlNode("""<G loginCode="c9"/>""")).loginCode)
    }

    @Test
    fun productsAndLocations() {
        val product = ProductInfo(XmlNode("""<P><Product id="p1" price="4.99" subscribed="true"/></P>""")).products.single()
        assertEquals(listOf("p1", "4.99", "true", ""), listOf(product.id, product.price, product.subscribed, product.expired))

        val parser = ServerParser(XmlNode("""<L><Location name="Germany" code="DE" country="Germany" latitude="51.1"/></L>"""))
        val loc = parser.locations.single()
        assertEquals(listOf("Germany", "DE", "51.1", ""), listOf(loc.name, loc.code, loc.latitude, loc.longitude))
        // entries gives the same single location that locations does.
        assertEquals(loc, parser.entries.single())
    }
}

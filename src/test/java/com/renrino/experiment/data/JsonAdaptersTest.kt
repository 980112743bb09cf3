/*
 * Checks the Moshi adapters for the server list and remote config types, using a Moshi built with
 * no factories added. parse looks an adapter up by class and reads a string. parseFails expects a
 * JsonDataException whose message names every given field, in both the property spelling and the
 * JSON spelling where they differ. The cases cover full input, missing and null required fields,
 * unknown keys, and a write-then-read round trip.
 */
package com.renrino.experiment.data

import com.renrino.helpers.S3VpnServerConfig
import com.renrino.helpers.S3VpnServerInfo
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class JsonAdaptersTest {
    private val moshi = Moshi.Builder().build()

    /**
     * reified T lets the adapter be found by class without passing it; fromJson may return null.
     */
    private inline fun <reified T> parse(json: String): T? = moshi.adapter(T::class.java).fromJson(json)

    private inline fun <reified T> parseFails(json: String, vararg expected: String) {
        try {
            parse<T>(json)
            // Reached only if parsing did not throw. fail's AssertionError is not a
            // JsonDataException, so it escapes the catch and fails the test.
            fail("expected JsonDataException for $json")
        } catch (e: JsonDataException) {
            // Every expected name must appear in the message, which is printed if one is missing.
            expected.forEach { assertTrue("${e.message} lacks $it", e.message!!.contains(it)) }
        }
    }

    /**
     * All seven fields of a server; the tests below remove or null single fields of it.
     */
    private val server = """{"ipAddress":"10.0.0.1","country":"DE","region":"Berlin","serviceClass":12,
        "characteristics":3,"serverPublicKey":"key","vpnServerType":2}"""

    @Test
    fun fullJsonParses() {
        val config = parse<S3VpnServerConfig>("""{"servers":[$server]}""")!!
        assertEquals(
            S3VpnServerConfig(listOf(S3VpnServerInfo("10.0.0.1", "DE", "Berlin", 12, 3, "key", 2))),
            config
        )
        // With serviceClass 12, isHighServiceClass must be true.
        assertTrue(config.servers[0].isHighServiceClass)

        // Snake_case keys map to camelCase properties, for example char_limit to charLimit.
        val wireguard = parse<WireguardConfig>(
            """{"reasons":[{"tag":"slow","order":1,"title":"Slow"}],
               "categories":[{"id":1,"min_rating":0,"max_rating":3}],"char_limit":200}"""
        )!!
        assertEquals(listOf(WireguardReason("slow", 1, "Slow")), wireguard.reasons)
        assertEquals(listOf(WireguardCategory(1, 0, 3)), wireguard.categories)
        assertEquals(200, wireguard.charLimit)

        val trial = parse<ShowMonthlyYearlyTrialConfig>(
            """{"title":"T","trial_title":"TT","active_products":["a","b"]}"""
        )
        assertEquals(ShowMonthlyYearlyTrialConfig("T", "TT", listOf("a", "b")), trial)
    }

    @Test
    fun missingRequiredFieldThrowsNamingIt() {
        // Removing the region key leaves six fields, and the error must name region.
        parseFails<S3VpnServerInfo>(server.replace(""""region":"Berlin",""", ""), "region")
        parseFails<S3VpnServerConfig>("{}", "servers")
        // The message must hold both the property name and the JSON name.
        parseFails<PopupStyleConfig>(
            """{"display_type":1,"dismissible":true}""", "displayTypeFallback", "display_type_fallback"
        )
        parseFails<RemoteImageConfig>(
            """{"width":1,"height":2,"light_mode_image":"l"}""", "darkModeImage", "dark_mode_image"
        )
    }

    @Test
    fun nullForNonNullFieldThrows() {
        parseFails<AutoShowSubscriptionConfig>("""{"show_after_sessions":null}""", "show_after_sessions")
        parseFails<WireguardReason>("""{"tag":"t","order":null,"title":"x"}""", "order")
        // The country value DE is replaced by null.
        parseFails<S3VpnServerInfo>(server.replace("\"DE\"", "null"), "country")
        // The one nullable field takes a null.
        assertNull(parse<S3VpnServerInfo>(server.replace("\"key\"", "null"))!!.serverPublicKey)
    }

    @Test
    fun unknownKeyIsSkipped() {
        // Unknown keys before and after the known one, nested or not, are read over and dropped.
        val config = parse<AutoShowSubscriptionConfig>(
            """{"extra":{"nested":[1,2]},"show_after_sessions":4,"other":"x"}"""
        )
        assertEquals(AutoShowSubscriptionConfig(4), config)
    }

    @Test
    fun toJsonRoundTrips() {
        val servers = S3VpnServerConfig(
            listOf(
                S3VpnServerInfo("10.0.0.1", "DE", "Berlin", 12, 3, "key", 2),
                S3VpnServerInfo("10.0.0.2", "FR", "Paris", 5, 0, null, 1)
            )
        )
        val adapter = moshi.adapter(S3VpnServerConfig::class.java)
        // The second server has a null serverPublicKey, which must survive the write and the read.
        assertEquals(servers, adapter.fromJson(adapter.toJson(servers)))

        val popup = PopupStyleConfig(displayType = 2, displayTypeFallback = 1, dismissible = false)
        val popupJson = moshi.adapter(PopupStyleConfig::class.java).toJson(popup)
        // The written JSON uses the snake_case names, in declaration order.
        assertEquals("""{"display_type":2,"display_type_fallback":1,"dismissible":false}""", popupJson)
        assertEquals(popup, parse<PopupStyleConfig>(popupJson))
    }
}

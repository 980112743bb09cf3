/*
 * Covers XmlNode: typed attribute getters and their defaults, iteration over element children,
 * text, parse errors and Parcel round trips. It also covers how ResponseCallback turns an HTTP
 * response into a PhonerResult. reply() feeds a hand-built OkHttp response straight into the
 * callback and drains the main looper so the result can be read.
 */
package app.core

import android.os.Looper
import android.os.Parcel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XmlNodeTest {
    @Test
    fun parsesAttributesChildrenAndText() {
        // The sample decodes an &amp; entity, has an attribute whose value is the word null, and
        // puts text between the child elements.
        val node = XmlNode("""<?xml version="1.0"?><User id="7" name="a&amp;b" gone="null" on="1" off="yes">
            <Sub k="1"/>x<Sub k="2"/>y</User>""")
        assertEquals("User", node.tagName)
        // An attribute whose value is "null" gives the default, just as a missing attribute does.
        assertEquals(listOf("a&b", "d", "d"), listOf(node.getString("name", "d"), node.getString("gone", "d"), node.getString("none", "d")))
        // A value that is not a number, such as "a&b", gives the default -1 instead of throwing.
        assertEquals(listOf(7, -1, -1), listOf(node.getInt("id", -1), node.getInt("name", -1), node.getInt("gone", -1)))
        // "1" reads true. "yes" reads false even when the default is true, so a present value that
        // is not recognised counts as false. "null" gives the default.
        assertEquals(listOf(true, false, true), listOf(node.getBoolean("on", false), node.getBoolean("off", true), node.getBoolean("gone", true)))
        // Iteration yields only the two Sub elements and skips the text between them.
        assertEquals(listOf("1", "2"), node.map { it.getString("k", "") })
        assertEquals("1", node.getChild("Sub")!!.getString("k", ""))
        // An index past the last child returns null instead of throwing.
        assertNull(node.getChildAt(2))
        // The text pieces "x" and "y" are joined across the children. trim removes the whitespace
        // around them.
        assertEquals("xy", node.text.trim())
    }

    @Test
    fun badXmlIsAParseError() {
        // A mismatched tag, an unclosed element, an empty string and non-XML text all throw the
        // same parse error.
        for (bad in listOf("<a><b></a>", "<a><b/>", "", "plain text")) {
            val e = runCatching { XmlNode(bad) }.exceptionOrNull() as PhonerException
            assertEquals("XML_PARSE_ERROR", e.getErrorName())
            assertEquals(ApiError.ERROR, e.errorType)
        }
    }

    @Test
    fun survivesSerializingAndParcelling() {
        val node = XmlNode("""<R a="1"><C b="&quot;q&quot;">t</C></R>""")
        // putInt adds an attribute, which getString reads back as "5" after the round trip.
        node.putInt("n", 5)
        val parcel = Parcel.obtain()
        node.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = XmlNode.CREATOR.createFromParcel(parcel)
        // The &quot; entity comes back as real quote marks, and the child's text survives as well.
        assertEquals(listOf("1", "5", "\"q\"", "t"), listOf(back.getString("a", ""), back.getString("n", ""),
            back.first().getString("b", ""), back.first().text))

        // A parcel holding truncated XML does not throw. It gives a node whose tagName is null.
        val junk = Parcel.obtain().apply { writeString("<R"); setDataPosition(0) }
        assertNull(XmlNode.CREATOR.createFromParcel(junk).tagName)
    }

    // ResponseCallback, as every API call uses it: unwraps a one-child Response, turns Error into a failure.
    private fun reply(body: String, code: Int = 200): PhonerResult {
        var result: PhonerResult? = null
        val request = Request.Builder().url("http://127.0.0.1/x").build()
        val response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("m")
            .body(body.toResponseBody("text/xml".toMediaType())).build()
        // The call object is only passed through. The response is handed to the callback directly,
        // so no network request is made.
        ResponseCallback(null, { result = it }).onResponse(OkHttpClient().newCall(request), response)
        // The callback's result is read only after the main looper is drained. Reading it before
        // that would give null.
        shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    /**
     * Each helper casts to the result kind it expects, so a result of the other kind fails the
     * test with a ClassCastException.
     */
    private fun PhonerResult.node() = (this as PhonerResult.Success.ObjectSuccess).result
    private fun PhonerResult.errorName() = (this as PhonerResult.Failure).error.getErrorName()

    @Test
    fun unwrapsResponses() {
        // A Response with a single child is unwrapped, so the result is the Register node.
        assertEquals("Register", reply("""<Response><Register userId="u"/></Response>""").node().tagName)
        val two = reply("""<Response><A/><B/></Response>""").node()
        // With two children nothing is unwrapped, and the Response node itself is returned.
        assertEquals(listOf("Response", "2"), listOf(two.tagName, two.childCount.toString()))
        // An Error child becomes a failure. Its name attribute becomes the error name, its text
        // becomes the message, and the known name maps to ApiError.INVALID_TOKEN.
        val error = reply("""<Response><Error name="INVALID_TOKEN">bad token</Error></Response>""") as PhonerResult.Failure
        assertEquals(listOf("INVALID_TOKEN", "bad token"), listOf(error.error.getErrorName(), error.error.message))
        assertEquals(ApiError.INVALID_TOKEN, error.error.errorType)
        // A root element other than Response gives "Invalid response".
        assertEquals("Invalid response", reply("<Other/>").errorName())
        assertEquals("XML_PARSE_ERROR", reply("<Response>").errorName())
        // A non-success status becomes CONNECTION_ERROR_ followed by the code, here 404.
        assertEquals("CONNECTION_ERROR_404", reply("", 404).errorName())
        // An empty Response is still a success, with no children to iterate.
        assertFalse(reply("<Response></Response>").node().iterator().hasNext())
    }
}

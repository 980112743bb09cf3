/*
 * Holds a parsed XML element as a tree of tag name, string attributes, joined text and child
 * nodes, with typed attribute getters that fall back to a default. The string constructor parses a
 * document with a pull parser and recurses through the private parser constructor for each child
 * element; any parse error becomes a PhonerException named XML_PARSE_ERROR. Parcelling writes the
 * tree out as an XML string and reading parses it again, so a node survives a Parcel only as far
 * as it round-trips through XML.
 */
package app.core

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.Xml
import app.util.MapUtils
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

class XmlNode : Iterable<XmlNode>, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<XmlNode> = object : Parcelable.Creator<XmlNode> {
            override fun createFromParcel(parcel: Parcel): XmlNode {
                // A string that fails to parse yields an empty node with a null tag name instead
                // of throwing.
                return try {
                    XmlNode(parcel)
                } catch (e: PhonerException) {
                    XmlNode()
                }
            }

            override fun newArray(size: Int): Array<XmlNode?> {
                return arrayOfNulls(size)
            }
        }
    }

    var tagName: String? = null
        private set

    private val attributes: MutableMap<String, String?> = HashMap()

    var text: String = ""
        private set

    private val children: ArrayList<XmlNode> = ArrayList()

    val childCount: Int
        get() = children.size

    constructor()

    constructor(response: String?) {
        val parser: XmlPullParser = Xml.newPullParser()
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(StringReader(response))
            parser.nextTag()
            parseFrom(parser)
        } catch (e: Exception) {
            throw PhonerException("XML_PARSE_ERROR", e.message)
        }
    }

    constructor(parcel: Parcel) : this(parcel.readString())

    private constructor(parser: XmlPullParser) {
        parseFrom(parser)
    }

    @Throws(Exception::class)
    private fun parseFrom(parser: XmlPullParser) {
        // The parser must already be on this element's start tag; callers move it there with
        // nextTag or by stopping on a START_TAG event.
        if (parser.getEventType() != 2) {
            throw Exception("Start tag expected")
        } else {
            tagName = parser.name
            val count = parser.attributeCount
            for (i in 0 until count) {
                val name = parser.getAttributeName(i)
                val text = parser.getAttributeValue(i)
                putAttribute(name, text)
            }

            // Each child's own parseFrom consumes input up to that child's end tag, so the next
            // END_TAG this loop sees belongs to the current element. Text around children is
            // joined: <a>x<b/>y</a> gives text xy and one child b.
            while (parser.next() != 3 /* END_TAG */) {
                if (parser.getEventType() == 1 /* END_DOCUMENT */) throw Exception("Unexpected end of document")
                if (parser.getEventType() == 2 /* START_TAG */) {
                    addChild(XmlNode(parser))
                } else if (parser.getEventType() == 4 /* TEXT */) {
                    text += parser.text
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun writeTo(serializer: XmlSerializer) {
        serializer.startTag(null, tagName)
        for ((key, rawValue) in attributes) {
            if (rawValue != null) {
                try {
                    // NUL characters are removed before writing. Attributes whose value is null,
                    // or that the serializer rejects, are left out.
                    val attrValue = rawValue.replace("\u0000", "")
                    serializer.attribute(null, key, attrValue)
                } catch (e: Exception) {
                    Log.d("error ", "Error serializing")
                }
            }
        }
        // The text is handed to MapUtils.forEachChunk, and each piece it yields is written as
        // text.
        MapUtils.forEachChunk(this.text) { ch ->
            serializer.text(ch.toString())
        }
        for (child in children) {
            child.writeTo(serializer)
        }
        serializer.endTag(null, tagName)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the XML string is written, so the XmlNode(parcel) constructor used by CREATOR reads
        // exactly one string back.
        parcel.writeString(toXmlString())
    }

    fun getString(name: String, defaultValue: String): String {
        // A missing attribute, a null stored by putString and the literal string "null" all give
        // defaultValue.
        val value = attributes[name] ?: return defaultValue
        return if (value != "null") value else defaultValue
    }

    // Attribute lookup under the name some callers use; same as getString.
    fun toString(name: String, defaultValue: String): String = getString(name, defaultValue)

    fun getChild(name: String): XmlNode? {
        // Returns the first direct child with that tag; deeper descendants are not searched.
        return children.firstOrNull { it.tagName == name }
    }

    fun getBoolean(name: String, defaultValue: Boolean): Boolean {
        val value = attributes[name] ?: return defaultValue
        // Only true and 1 count as true; any other present value, such as yes, gives false rather
        // than the default.
        return if (value != "null") value == "true" || value == "1" else defaultValue
    }

    fun toXmlString(): String {
        var result = ""
        try {
            val xmlSerializer = Xml.newSerializer()
            val writer = StringWriter()
            xmlSerializer.setOutput(writer)
            // On any serializer error, the stack trace is printed and an empty string is returned.
            xmlSerializer.startDocument("utf8", true)
            writeTo(xmlSerializer)
            xmlSerializer.endDocument()
            xmlSerializer.flush()
            result = writer.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun getInt(name: String, defaultValue: Int): Int {
        val value = attributes[name] ?: return defaultValue
        return if (value != "null") {
            try {
                // Values that are not a valid Int, such as 12a or 3000000000, give defaultValue.
                value.toInt()
            } catch (e: Exception) {
                defaultValue
            }
        } else {
            defaultValue
        }
    }

    fun getLong(name: String, defaultValue: Long): Long {
        val value = attributes[name] ?: return defaultValue
        return if (value != "null") {
            try {
                value.toLong()
            } catch (e: Exception) {
                defaultValue
            }
        } else {
            defaultValue
        }
    }

    fun getChildAt(index: Int): XmlNode? {
        // Out-of-range indexes, negative ones included, return null.
        return children.getOrNull(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun putInt(name: String, value: Int) {
        attributes[name] = value.toString()
    }

    fun putString(name: String, value: String?) {
        attributes[name] = value
    }

    private fun putAttribute(name: String, value: String) {
        attributes[name] = value
    }

    private fun addChild(child: XmlNode) {
        children.add(child)
    }

    override fun iterator(): Iterator<XmlNode> {
        return children.iterator()
    }
}

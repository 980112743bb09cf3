// Stand-in for the experiment service's variant serializer: a variant as a JSON object.
package app.serialization

import app.model.Variant
import org.json.JSONException
import org.json.JSONObject

object VariantSerializer {
    fun serialize(variant: Variant): String =
        JSONObject().putOpt("value", variant.value).putOpt("payload", variant.payload).toString()

    /** A payload may be JSON text or a JSON value; it is kept as JSON text. Null if unreadable. */
    fun deserialize(json: String): Variant? = try {
        val obj = JSONObject(json)
        Variant(obj.optString("value").ifEmpty { null }, obj.opt("payload")?.toString())
    } catch (e: JSONException) {
        null
    }
}

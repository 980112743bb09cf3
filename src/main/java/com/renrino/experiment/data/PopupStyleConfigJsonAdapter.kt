/*
 * Converts a PopupStyleConfig to and from a JSON object with the keys display_type,
 * display_type_fallback and dismissible. fromJson matches each key against a prebuilt options
 * table and keeps its value in a nullable local. It builds the config only after the closing brace
 * is consumed. toJson writes the three keys back in a fixed order.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PopupStyleConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PopupStyleConfig>() {
    /**
     * The position of each name is the index selectName returns, so the numbered branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("display_type", "display_type_fallback", "dismissible")

    /**
     * Serves both display_type and display_type_fallback, since both hold plain ints.
     */
    private val displayTypeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "displayType")
    private val dismissibleAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "dismissible")

    override fun fromJson(reader: JsonReader): PopupStyleConfig {
        reader.beginObject()

        var displayType: Int? = null
        var displayTypeFallback: Int? = null
        var dismissible: Boolean? = null

        // Keys may arrive in any order, and if a key repeats, its later value overwrites the
        // earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> displayType = displayTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayType", "display_type", reader)
                1 -> displayTypeFallback = displayTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayTypeFallback", "display_type_fallback", reader)
                2 -> dismissible = dismissibleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dismissible", "dismissible", reader)
                -1 -> {
                    // Unknown keys are consumed, name and value together, so the loop moves on to
                    // the next key instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Every key is required: an absent key throws here, while a key present with a null value
        // already threw inside the loop.
        return PopupStyleConfig(
            displayType = displayType ?: throw Util.missingProperty("displayType", "display_type", reader),
            displayTypeFallback = displayTypeFallback ?: throw Util.missingProperty("displayTypeFallback", "display_type_fallback", reader),
            dismissible = dismissible ?: throw Util.missingProperty("dismissible", "dismissible", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PopupStyleConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("display_type")
        displayTypeAdapter.toJson(writer, value_.displayType)
        writer.name("display_type_fallback")
        displayTypeAdapter.toJson(writer, value_.displayTypeFallback)
        writer.name("dismissible")
        dismissibleAdapter.toJson(writer, value_.dismissible)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${PopupStyleConfig::class.simpleName})"
}

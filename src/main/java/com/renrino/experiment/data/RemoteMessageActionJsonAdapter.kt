/*
 * Reads and writes a RemoteMessageAction as a JSON object with seven keys. Five are required:
 * title, the button style pair and the deeplink pair. The two image keys are optional. fromJson
 * gathers values into nullable locals while scanning keys in any order and skips keys it does not
 * know. It checks the required values only when constructing the result. toJson writes all seven
 * keys in a fixed order, delegating each value to one of three adapters obtained from the Moshi
 * instance.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteMessageActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteMessageAction>() {
    /**
     * selectName returns indices 0 to 6 following this list, so inserting or reordering a name
     * shifts every branch in fromJson.
     */
    private val options = JsonReader.Options.of(
        "title",
        "button_style",
        "button_style_fallback",
        "deeplink_action",
        "deeplink_action_fallback",
        "light_mode_image",
        "dark_mode_image",
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "title")
    private val intAdapter = moshi.adapter<Int>(Integer.TYPE, emptySet(), "buttonStyle")
    /**
     * Requested the same way as stringAdapter. The image keys are optional only because fromJson
     * assigns this adapter's result without an unexpectedNull check.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "lightModeImage")

    override fun fromJson(reader: JsonReader): RemoteMessageAction {
        reader.beginObject()

        var title: String? = null
        var buttonStyle: Int? = null
        var buttonStyleFallback: Int? = null
        var deeplinkAction: String? = null
        var deeplinkActionFallback: String? = null
        var lightModeImage: String? = null
        var darkModeImage: String? = null

        while (reader.hasNext()) {
            // If a key repeats, the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> buttonStyle = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("buttonStyle", "button_style", reader)
                2 -> buttonStyleFallback = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("buttonStyleFallback", "button_style_fallback", reader)
                3 -> deeplinkAction = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deeplinkAction", "deeplink_action", reader)
                4 -> deeplinkActionFallback = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deeplinkActionFallback", "deeplink_action_fallback", reader)
                // There is no null check here, and an absent image key leaves its local null,
                // which the constructor accepts.
                5 -> lightModeImage = nullableStringAdapter.fromJson(reader)
                6 -> darkModeImage = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognised keys are skipped whole, so extra keys in the input do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Required values are checked in argument order, so an object lacking both title and
        // deeplink_action reports title, the first one reached.
        return RemoteMessageAction(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            buttonStyle = buttonStyle ?: throw Util.missingProperty("buttonStyle", "button_style", reader),
            buttonStyleFallback = buttonStyleFallback ?: throw Util.missingProperty(
                "buttonStyleFallback", "button_style_fallback", reader
            ),
            deeplinkAction = deeplinkAction ?: throw Util.missingProperty(
                "deeplinkAction", "deeplink_action", reader
            ),
            deeplinkActionFallback = deeplinkActionFallback ?: throw Util.missingProperty(
                "deeplinkActionFallback", "deeplink_action_fallback", reader
            ),
            lightModeImage = lightModeImage,
            darkModeImage = darkModeImage
        )
    }

    override fun toJson(writer: JsonWriter, value_: RemoteMessageAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key names match those in options, so output from toJson can be read back by fromJson.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("button_style")
        intAdapter.toJson(writer, value_.buttonStyle)
        writer.name("button_style_fallback")
        intAdapter.toJson(writer, value_.buttonStyleFallback)
        writer.name("deeplink_action")
        stringAdapter.toJson(writer, value_.deeplinkAction)
        writer.name("deeplink_action_fallback")
        stringAdapter.toJson(writer, value_.deeplinkActionFallback)
        writer.name("light_mode_image")
        nullableStringAdapter.toJson(writer, value_.lightModeImage)
        writer.name("dark_mode_image")
        nullableStringAdapter.toJson(writer, value_.darkModeImage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${RemoteMessageAction::class.simpleName})"
}

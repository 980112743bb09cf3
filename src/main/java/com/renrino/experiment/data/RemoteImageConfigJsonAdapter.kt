/*
 * Reads and writes a RemoteImageConfig as a JSON object with the keys width, height,
 * light_mode_image and dark_mode_image. fromJson collects each recognised key into a nullable
 * local and skips the rest. It constructs the result only after the whole object is read, so a
 * partly read object is never returned. toJson emits all four keys in a fixed order. One int
 * adapter serves both dimensions and one String adapter serves both image keys.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteImageConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteImageConfig>() {
    /**
     * selectName returns the position in this list, so branches 0 to 3 below map to these names by
     * order.
     */
    private val options = JsonReader.Options.of(
        "width",
        "height",
        "light_mode_image",
        "dark_mode_image"
    )

    private val integerAdapter = moshi.adapter<Int>(java.lang.Integer.TYPE, emptySet(), "width")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "lightModeImage")

    override fun fromJson(reader: JsonReader): RemoteImageConfig {
        reader.beginObject()

        var width: Int? = null
        var height: Int? = null
        var lightModeImage: String? = null
        var darkModeImage: String? = null

        while (reader.hasNext()) {
            // Input key order does not matter, and a key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> width = integerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                1 -> height = integerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                2 -> lightModeImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lightModeImage", "light_mode_image", reader)
                3 -> darkModeImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("darkModeImage", "dark_mode_image", reader)
                -1 -> {
                    // Skipping both the name and the value leaves the reader at the next key when
                    // the input carries keys this adapter does not map.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Arguments are checked in order, so for an object holding only width and height, the
        // missingProperty error names lightModeImage, the first absent key reached.
        return RemoteImageConfig(
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            lightModeImage = lightModeImage ?: throw Util.missingProperty("lightModeImage", "light_mode_image", reader),
            darkModeImage = darkModeImage ?: throw Util.missingProperty("darkModeImage", "dark_mode_image", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RemoteImageConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        integerAdapter.toJson(writer, value_.width)
        writer.name("height")
        integerAdapter.toJson(writer, value_.height)
        writer.name("light_mode_image")
        stringAdapter.toJson(writer, value_.lightModeImage)
        writer.name("dark_mode_image")
        stringAdapter.toJson(writer, value_.darkModeImage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${RemoteImageConfig::class.simpleName})"
}

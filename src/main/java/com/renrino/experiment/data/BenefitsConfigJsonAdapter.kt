/*
 * Converts BenefitsConfig to and from a JSON object for Moshi. fromJson walks the object once and
 * collects each known key into a nullable local. It builds the result only after endObject, so a
 * key missing from the input is reported as missing rather than as null. toJson writes the same
 * three keys in a fixed order.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BenefitsConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BenefitsConfig>() {
    /**
     * The order of these names sets the indices that selectName returns: 0 is header, 1 is
     * body_text and 2 is icon. The when branches below depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("header", "body_text", "icon")

    /**
     * One String adapter serves all three fields, because every field has the same type and no
     * qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "header",
        )

    override fun toString(): String = "GeneratedJsonAdapter(BenefitsConfig)"

    /**
     * A null local means the key has not been seen yet. If a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): BenefitsConfig {
        var header: String? = null
        var bodyText: String? = null
        var icon: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    header =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "header",
                            "header",
                            reader,
                        )
                }

                1 -> {
                    bodyText =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "bodyText",
                            "body_text",
                            reader,
                        )
                }

                2 -> {
                    icon =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "icon",
                            "icon",
                            reader,
                        )
                }

                -1 -> {
                    // For a key not in options, both the name and its value must be skipped, or
                    // the reader would stay stuck on the unread value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A key that is absent throws missingProperty. A key that is present with a JSON null has
        // already thrown unexpectedNull in its branch.
        return BenefitsConfig(
            header = header ?: throw Util.missingProperty("header", "header", reader),
            bodyText = bodyText ?: throw Util.missingProperty("bodyText", "body_text", reader),
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BenefitsConfig?,
    ) {
        // The parameter is nullable only to match JsonAdapter. A null value is refused here, and
        // wrapping the adapter with nullSafe writes JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("header")
        stringAdapter.toJson(writer, value.header)
        writer.name("body_text")
        stringAdapter.toJson(writer, value.bodyText)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.endObject()
    }
}

/*
 * Converts NpsRatingConfig to and from JSON, using one adapter shared by both strings and one for
 * the integer. fromJson loops over the keys, stores each known value in a nullable local and skips
 * unknown keys. It then builds the object, throwing if any of the three keys never appeared.
 * toJson writes description, title and valid_for_days in that order.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NpsRatingConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NpsRatingConfig>() {
    /**
     * Indices 0, 1 and 2 map to description, title and valid_for_days, and the when branches rely
     * on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("description", "title", "valid_for_days")

    /**
     * description and title share this adapter because both are plain Strings with no annotations.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "description",
        )

    /**
     * Moshi's Int adapter is used, so a value that is not an integer fails during parsing.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "validForDays",
        )

    override fun toString(): String = "GeneratedJsonAdapter(NpsRatingConfig)"

    override fun fromJson(reader: JsonReader): NpsRatingConfig {
        var description: String? = null
        var title: String? = null
        var validForDays: Int? = null

        reader.beginObject()

        // Keys may arrive in any order, and a duplicate key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    description =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "description",
                            "description",
                            reader,
                        )
                }

                1 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )
                }

                2 -> {
                    validForDays =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "validForDays",
                            "valid_for_days",
                            reader,
                        )
                }

                -1 -> {
                    // Unknown keys are dropped along with their values, so added fields in the
                    // JSON do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Each field throws missingProperty when its key was never read. For example, JSON with
        // only description and title fails on validForDays.
        return NpsRatingConfig(
            description = description ?: throw Util.missingProperty("description", "description", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            validForDays =
                validForDays
                    ?: throw Util.missingProperty("validForDays", "valid_for_days", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: NpsRatingConfig?,
    ) {
        // Null is refused here. Use nullSafe to write JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("valid_for_days")
        intAdapter.toJson(writer, value.validForDays)
        writer.endObject()
    }
}

/*
 * Converts DurationConfig to and from a JSON object with two required long fields. fromJson
 * collects start_date and expiration_date into nullable locals while it loops over the keys. It
 * ignores unknown keys and builds the object only after endObject. toJson writes both keys in a
 * fixed order.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DurationConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DurationConfig>() {
    /**
     * Index 0 maps to start_date and index 1 to expiration_date, and these match the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start_date", "expiration_date")

    /**
     * One Long adapter decodes both timestamps.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.java,
            emptySet(),
            "startDate",
        )

    override fun toString(): String = "GeneratedJsonAdapter(DurationConfig)"

    override fun fromJson(reader: JsonReader): DurationConfig {
        var startDate: Long? = null
        var expirationDate: Long? = null

        reader.beginObject()

        // Keys may come in any order, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    startDate =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("startDate", "start_date", reader)
                }

                1 -> {
                    expirationDate =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("expirationDate", "expiration_date", reader)
                }

                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // An absent key throws missingProperty here, while an explicit null already threw
        // unexpectedNull in the loop.
        return DurationConfig(
            startDate = startDate ?: throw Util.missingProperty("startDate", "start_date", reader),
            expirationDate =
                expirationDate
                    ?: throw Util.missingProperty("expirationDate", "expiration_date", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DurationConfig?,
    ) {
        // Null is refused here. Wrap the adapter with nullSafe to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("start_date")
        longAdapter.toJson(writer, value.startDate)
        writer.name("expiration_date")
        longAdapter.toJson(writer, value.expirationDate)
        writer.endObject()
    }
}

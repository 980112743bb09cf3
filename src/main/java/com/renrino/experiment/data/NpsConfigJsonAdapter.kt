/*
 * Converts NpsConfig to and from JSON by handing each nested object to the adapter Moshi supplies
 * for its type. fromJson reads rating_config and reasons_config into nullable locals and skips
 * every other key. It checks that both keys are present only after the closing brace. toJson
 * writes the two nested objects in a fixed order through the same adapters.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NpsConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NpsConfig>() {
    /**
     * Index 0 is rating_config and index 1 is reasons_config, matching the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("rating_config", "reasons_config")

    /**
     * Moshi is asked for this adapter once, when the adapter is built. fromJson then reuses it for
     * each nested rating object.
     */
    private val ratingConfigAdapter: JsonAdapter<NpsRatingConfig> =
        moshi.adapter(
            NpsRatingConfig::class.java,
            emptySet(),
            "ratingConfig",
        )

    /**
     * This adapter decodes the nested reasons object, so its own missing or null fields throw from
     * inside that adapter.
     */
    private val reasonsConfigAdapter: JsonAdapter<NpsReasonsConfig> =
        moshi.adapter(
            NpsReasonsConfig::class.java,
            emptySet(),
            "reasonsConfig",
        )

    override fun toString(): String = "GeneratedJsonAdapter(NpsConfig)"

    override fun fromJson(reader: JsonReader): NpsConfig {
        var ratingConfig: NpsRatingConfig? = null
        var reasonsConfig: NpsReasonsConfig? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A repeated key is decoded again and replaces the earlier nested object.
            when (reader.selectName(options)) {
                0 -> {
                    ratingConfig =
                        ratingConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ratingConfig",
                            "rating_config",
                            reader,
                        )
                }

                1 -> {
                    reasonsConfig =
                        reasonsConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "reasonsConfig",
                            "reasons_config",
                            reader,
                        )
                }

                -1 -> {
                    // An unknown key may hold a nested object or array, and skipValue consumes all
                    // of it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // An absent section throws missingProperty, while a section given as JSON null has already
        // thrown unexpectedNull.
        return NpsConfig(
            ratingConfig =
                ratingConfig
                    ?: throw Util.missingProperty("ratingConfig", "rating_config", reader),
            reasonsConfig =
                reasonsConfig
                    ?: throw Util.missingProperty("reasonsConfig", "reasons_config", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: NpsConfig?,
    ) {
        // Null is refused. Use nullSafe to allow writing JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("rating_config")
        ratingConfigAdapter.toJson(writer, value.ratingConfig)
        writer.name("reasons_config")
        reasonsConfigAdapter.toJson(writer, value.reasonsConfig)
        writer.endObject()
    }
}

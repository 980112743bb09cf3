/*
 * Converts AutoShowSubscriptionConfig to and from a JSON object that has one integer key,
 * show_after_sessions. fromJson reads every key, keeps the last show_after_sessions value and
 * skips all other keys. It builds the config only after the object closes.
 */
package com.renrino.experiment.data

class AutoShowSubscriptionConfigJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<AutoShowSubscriptionConfig>() {
    /**
     * selectName matches names against this list, so index 0 means show_after_sessions.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of("show_after_sessions")
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "showAfterSessions")
    override fun fromJson(reader: com.squareup.moshi.JsonReader): AutoShowSubscriptionConfig {
        var showAfterSessions: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once instead of waiting for the missing-key check. A
                // repeated key overwrites the earlier value.
                0 -> showAfterSessions = intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("showAfterSessions", "show_after_sessions", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // An absent key, as in {"other":1}, arrives here as null and throws instead of defaulting
        // to 0.
        return AutoShowSubscriptionConfig(showAfterSessions ?: throw com.squareup.moshi.internal.Util.missingProperty("showAfterSessions", "show_after_sessions", reader))
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: AutoShowSubscriptionConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("show_after_sessions")
        intAdapter.toJson(writer, value_.showAfterSessions)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("AutoShowSubscriptionConfig").append(')')
    }
}

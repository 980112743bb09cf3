/*
 * Maps ShowMonthlyYearlyTrialConfig to and from a JSON object with three keys. fromJson collects
 * each known key into a nullable local and skips unknown keys. Only after endObject does it check
 * that all three keys were seen, so the key order in the input does not matter. title and
 * trial_title share one String adapter, while active_products uses a List<String> adapter. toJson
 * writes the keys in a fixed order: title, trial_title, active_products.
 */
package com.renrino.experiment.data

class ShowMonthlyYearlyTrialConfigJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<ShowMonthlyYearlyTrialConfig>() {
    /**
     * The positions in this list give the indexes 0, 1 and 2 that fromJson matches.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of("title", "trial_title", "active_products")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "title")
    private val listOfStringAdapter = moshi.adapter<List<String>>(com.squareup.moshi.Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "activeProducts")

    override fun fromJson(reader: com.squareup.moshi.JsonReader): ShowMonthlyYearlyTrialConfig {
        var title: String? = null
        var trialTitle: String? = null
        var activeProducts: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("title", "title", reader)
                1 -> trialTitle = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("trialTitle", "trial_title", reader)
                // A null list throws, but an empty array is accepted and gives an empty list.
                2 -> activeProducts = listOfStringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("activeProducts", "active_products", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Missing keys are checked in declaration order, so {"trial_title":"x"} fails on title
        // first.
        return ShowMonthlyYearlyTrialConfig(
            title = title ?: throw com.squareup.moshi.internal.Util.missingProperty("title", "title", reader),
            trialTitle = trialTitle ?: throw com.squareup.moshi.internal.Util.missingProperty("trialTitle", "trial_title", reader),
            activeProducts = activeProducts ?: throw com.squareup.moshi.internal.Util.missingProperty("activeProducts", "active_products", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: ShowMonthlyYearlyTrialConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("trial_title")
        stringAdapter.toJson(writer, value_.trialTitle)
        writer.name("active_products")
        listOfStringAdapter.toJson(writer, value_.activeProducts)
        writer.endObject()
    }

    /**
     * 50 is only the builder's starting capacity, not a length limit.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ShowMonthlyYearlyTrialConfig").append(')')
    }
}

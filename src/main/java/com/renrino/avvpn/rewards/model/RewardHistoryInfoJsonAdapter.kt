/*
 * Converts RewardHistoryInfo to and from a JSON object with four keys. When reading, absent keys
 * keep the same zero or null values the class uses as defaults, and unknown keys are skipped. One
 * long adapter serves both numeric fields. Writing always emits all four names in a fixed order,
 * passing the null fields to their adapters, and a null value is rejected.
 */
package com.renrino.avvpn.rewards.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.core.RewardType

class RewardHistoryInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RewardHistoryInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "rewardedData",
        "timestamp",
        "rewardType",
        "description",
    )

    /**
     * Shared by rewardedData and timestamp because they have the same primitive type.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "rewardedData")

    private val rewardTypeAdapter: JsonAdapter<RewardType> =
        moshi.adapter(RewardType::class.java, emptySet(), "rewardType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): RewardHistoryInfo {
        // These starting values match the constructor defaults, so {"timestamp":5} yields
        // rewardedData 0, timestamp 5, and null rewardType and description.
        var rewardedData = 0.toLong()
        var timestamp = 0.toLong()
        var rewardType: RewardType? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing long key is allowed, but an explicit JSON null for it throws.
                0 -> rewardedData = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "rewardedData",
                    "rewardedData",
                    reader
                )
                1 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "timestamp",
                    "timestamp",
                    reader
                )
                // The nullable fields accept an explicit JSON null with no error.
                2 -> rewardType = rewardTypeAdapter.fromJson(reader)
                3 -> description = stringAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The arguments are positional, so they must keep the constructor's parameter order.
        return RewardHistoryInfo(rewardedData, timestamp, rewardType, description)
    }

    override fun toJson(writer: JsonWriter, value_: RewardHistoryInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("rewardedData")
        longAdapter.toJson(writer, value_.rewardedData)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("rewardType")
        rewardTypeAdapter.toJson(writer, value_.rewardType)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    /**
     * The 39 only sets the builder's starting capacity.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("RewardHistoryInfo")
        append(')')
    }
}

/*
 * Converts UnredeemedRewardedAd to and from a JSON object with the keys clientId and revenue,
 * using Moshi's String adapter and its primitive float adapter. Reading fills nullable locals one
 * key at a time, skips unknown keys, and then requires both values. Writing always emits both keys
 * in a fixed order and rejects a null value.
 */
package com.renrino.avvpn.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnredeemedRewardedAdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UnredeemedRewardedAd>() {

    /**
     * selectName returns indexes in this order, so 0 is clientId and 1 is revenue; reordering
     * these strings means reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientId", "revenue")

    private val clientIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "clientId")

    private val revenueAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "revenue")

    override fun fromJson(reader: JsonReader): UnredeemedRewardedAd {
        var clientId: String? = null
        var revenue: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, which is a different error from an absent
                // key.
                0 -> clientId = clientIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "clientId",
                    "clientId",
                    reader
                )
                1 -> revenue = revenueAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "revenue",
                    "revenue",
                    reader
                )
                -1 -> {
                    // Unknown keys give -1, and both the name and the value are skipped to keep
                    // the reader aligned. For example, {"clientId":"a","x":1,"revenue":2.5} yields
                    // clientId "a" and revenue 2.5.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Neither constructor parameter has a default, so an absent key throws missingProperty.
        return UnredeemedRewardedAd(
            clientId = clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
            revenue = revenue ?: throw Util.missingProperty("revenue", "revenue", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: UnredeemedRewardedAd?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("clientId")
        clientIdAdapter.toJson(writer, value_.clientId)
        writer.name("revenue")
        revenueAdapter.toJson(writer, value_.revenue)
        writer.endObject()
    }

    /**
     * The 42 only sets the builder's starting capacity.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("UnredeemedRewardedAd")
        append(')')
    }
}

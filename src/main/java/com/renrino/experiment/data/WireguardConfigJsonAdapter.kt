/*
 * Converts a WireguardConfig to and from a JSON object with the keys "reasons", "categories" and
 * "char_limit", handing each value to an adapter taken from the supplied Moshi instance. toJson
 * writes the three keys in a fixed order. fromJson accepts them in any order, skips unknown keys,
 * and throws if any of the three is null or missing.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WireguardConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WireguardConfig>() {
  /**
   * The index of each name is what selectName returns in fromJson: 0 is reasons, 1 categories, 2
   * char_limit. Reordering these names must be matched in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reasons", "categories",
      "char_limit")

  private val reasonsAdapter: JsonAdapter<List<WireguardReason>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WireguardReason::class.java), emptySet(),
      "reasons")

  private val categoriesAdapter: JsonAdapter<List<WireguardCategory>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WireguardCategory::class.java),
      emptySet(), "categories")

  private val charLimitAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "charLimit")

  /**
   * Capacity 37 is the exact length of the result: 21 characters of "GeneratedJsonAdapter(", 15 of
   * "WireguardConfig" and the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WireguardConfig").append(')')
  }

  override fun toJson(writer: JsonWriter, value_: WireguardConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reasons")
    reasonsAdapter.toJson(writer, value_.reasons)
    writer.name("categories")
    categoriesAdapter.toJson(writer, value_.categories)
    writer.name("char_limit")
    charLimitAdapter.toJson(writer, value_.charLimit)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): WireguardConfig {
    var reasons: List<WireguardReason>? = null
    var categories: List<WireguardCategory>? = null
    var charLimit: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value. An explicit JSON null throws at once
        // instead of counting as absent.
        0 -> reasons = reasonsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reasons",
            "reasons", reader)
        1 -> categories = categoriesAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("categories", "categories", reader)
        2 -> charLimit = charLimitAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("charLimit", "char_limit", reader)
        -1 -> {
          // Both calls are needed: skipName drops the unmatched key and skipValue its whole value,
          // including any nested object or array.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (reasons == null) {
      throw Util.missingProperty("reasons", "reasons", reader)
    }
    if (categories == null) {
      throw Util.missingProperty("categories", "categories", reader)
    }
    if (charLimit == null) {
      throw Util.missingProperty("charLimit", "char_limit", reader)
    }
    return WireguardConfig(
        reasons = reasons,
        categories = categories,
        charLimit = charLimit
    )
  }
}

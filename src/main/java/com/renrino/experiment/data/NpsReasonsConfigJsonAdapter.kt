/*
 * Reads an NpsReasonsConfig from a JSON object, decoding its two arrays through list adapters
 * taken from the Moshi instance for NpsReasonCategory and NpsReason elements. A shared String
 * adapter and a shared Int adapter decode the two scalar keys. fromJson records recognised keys,
 * skips unknown ones and builds the config after endObject. It fails on a JSON null or an absent
 * key. An element that fails inside either list aborts the whole config, and toJson always throws.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class NpsReasonsConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NpsReasonsConfig>() {
  /**
   * Indices 0 to 3 follow this key order and drive the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categories", "description",
      "free_text_limit", "reasons")

  /**
   * The parameterized List<NpsReasonCategory> type makes each array element decode as a category;
   * an empty array gives an empty list, which passes the null check.
   */
  private val categoriesAdapter: JsonAdapter<List<NpsReasonCategory>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NpsReasonCategory::class.java),
      emptySet(), "categories")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "freeTextLimit")

  private val reasonsAdapter: JsonAdapter<List<NpsReason>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NpsReason::class.java),
      emptySet(), "reasons")

  @Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
  override fun fromJson(reader: JsonReader): NpsReasonsConfig {
    var categories: List<NpsReasonCategory>? = null
    var description: String? = null
    var freeTextLimit: Int? = null
    var reasons: List<NpsReason>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> categories = categoriesAdapter.fromJson(reader) ?: throw unexpectedNull("categories",
            "categories", reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw unexpectedNull("description",
            "description", reader)
        // unexpectedNull takes the Kotlin property name first and the JSON key second, so the
        // error names both freeTextLimit and free_text_limit.
        2 -> freeTextLimit = intAdapter.fromJson(reader) ?: throw unexpectedNull("freeTextLimit",
            "free_text_limit", reader)
        3 -> reasons = reasonsAdapter.fromJson(reader) ?: throw unexpectedNull("reasons", "reasons",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NpsReasonsConfig(
      categories = categories ?: throw missingProperty("categories", "categories", reader),
      description = description ?: throw missingProperty("description", "description", reader),
      freeTextLimit =
          freeTextLimit ?: throw missingProperty("freeTextLimit", "free_text_limit", reader),
      reasons = reasons ?: throw missingProperty("reasons", "reasons", reader)
    )
  }

  // Writing is not supported by this adapter.
  override fun toJson(writer: JsonWriter, value: NpsReasonsConfig?) {
    throw UnsupportedOperationException()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(NpsReasonsConfig)"
}

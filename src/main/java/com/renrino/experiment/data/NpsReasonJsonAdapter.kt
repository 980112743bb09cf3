/*
 * Reads an NpsReason from a JSON object with the keys category_id, order, tag and title, each
 * required and none allowed to be null. fromJson walks the object once, keeps recognised values in
 * local nullable variables and skips unknown keys. It builds the reason only after endObject and
 * throws for any key left unset. toJson always throws, so writing an NpsReason is unsupported.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class NpsReasonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NpsReason>() {
  /**
   * selectName returns 0 for category_id through 3 for title, in this order, matching the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category_id", "order", "tag",
      "title")

  /**
   * The same Int adapter decodes both category_id and order.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "categoryId")

  /**
   * The same String adapter decodes both tag and title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  @Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
  override fun fromJson(reader: JsonReader): NpsReason {
    var categoryId: Int? = null
    var order: Int? = null
    var tag: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> categoryId = intAdapter.fromJson(reader) ?: throw unexpectedNull("categoryId",
            "category_id", reader)
        1 -> order = intAdapter.fromJson(reader) ?: throw unexpectedNull("order", "order", reader)
        2 -> tag = stringAdapter.fromJson(reader) ?: throw unexpectedNull("tag", "tag", reader)
        3 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in order, so {"tag":"x","title":"y","order":1} throws for the absent
    // category_id.
    return NpsReason(
      categoryId = categoryId ?: throw missingProperty("categoryId", "category_id", reader),
      order = order ?: throw missingProperty("order", "order", reader),
      tag = tag ?: throw missingProperty("tag", "tag", reader),
      title = title ?: throw missingProperty("title", "title", reader)
    )
  }

  // Writing is not supported by this adapter.
  override fun toJson(writer: JsonWriter, value: NpsReason?) {
    throw UnsupportedOperationException()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(NpsReason)"
}

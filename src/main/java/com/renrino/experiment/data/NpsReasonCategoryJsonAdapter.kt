/*
 * Reads an NpsReasonCategory from a JSON object, mapping the keys id, max_rating, min_rating, type
 * and title to its five properties. fromJson walks the object once and keeps each recognised value
 * in a local nullable variable. It skips any other key and builds the category only after the
 * object closes, so the constructor never gets a partial set. A key given as JSON null fails at
 * once, while a key that never appears fails after endObject. toJson always throws, so the adapter
 * only reads.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class NpsReasonCategoryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NpsReasonCategory>() {
  /**
   * Key order fixes the index selectName returns, from 0 for id to 4 for title, and must match the
   * when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "max_rating", "min_rating",
      "type", "title")

  /**
   * This one Int adapter decodes all three integer keys, not only id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  @Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
  override fun fromJson(reader: JsonReader): NpsReasonCategory {
    var id: Int? = null
    var maxRating: Int? = null
    var minRating: Int? = null
    var type: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        0 -> id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> maxRating = intAdapter.fromJson(reader) ?: throw unexpectedNull("maxRating",
            "max_rating", reader)
        2 -> minRating = intAdapter.fromJson(reader) ?: throw unexpectedNull("minRating",
            "min_rating", reader)
        3 -> type = stringAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        4 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
            reader)
        -1 -> {
          // selectName gave -1 for an unknown key, so both its name and its whole value, nested or
          // not, are skipped to keep the reader aligned.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NpsReasonCategory(
      id = id ?: throw missingProperty("id", "id", reader),
      maxRating = maxRating ?: throw missingProperty("maxRating", "max_rating", reader),
      minRating = minRating ?: throw missingProperty("minRating", "min_rating", reader),
      type = type ?: throw missingProperty("type", "type", reader),
      title = title ?: throw missingProperty("title", "title", reader)
    )
  }

  // Writing is not supported by this adapter.
  override fun toJson(writer: JsonWriter, value: NpsReasonCategory?) {
    throw UnsupportedOperationException()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(NpsReasonCategory)"
}

/*
 * Converts WireguardCategory to and from a JSON object with the keys "id", "min_rating" and
 * "max_rating", all decoded and encoded by one shared Int adapter from Moshi. Reading accepts the
 * keys in any order and ignores unknown ones. It builds the category only after the object closes
 * and all three keys are present. Writing always emits the three keys in that order.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class WireguardCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WireguardCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "min_rating", "max_rating")

  /**
   * One Int adapter serves all three properties, even though it was requested under the name id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  public override fun fromJson(reader: JsonReader): WireguardCategory {
    var id: Int? = null
    var minRating: Int? = null
    var maxRating: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        }
        1 -> {
          minRating = intAdapter.fromJson(reader) ?: throw unexpectedNull("minRating", "min_rating",
              reader)
        }
        // A repeated key is read again and overwrites the earlier value; for example, two
        // max_rating entries of 5 and then 7 leave 7.
        2 -> {
          maxRating = intAdapter.fromJson(reader) ?: throw unexpectedNull("maxRating", "max_rating",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so an object missing both id and max_rating reports id.
    return WireguardCategory(
        id = id ?: throw missingProperty("id", "id", reader),
        minRating = minRating ?: throw missingProperty("minRating", "min_rating", reader),
        maxRating = maxRating ?: throw missingProperty("maxRating", "max_rating", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WireguardCategory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("min_rating")
    intAdapter.toJson(writer, value_.minRating)
    writer.name("max_rating")
    intAdapter.toJson(writer, value_.maxRating)
    writer.endObject()
  }

  /**
   * The capacity 39 is the prefix's 21 characters, plus 17 for the type name, plus 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WireguardCategory").append(')')
    }
}

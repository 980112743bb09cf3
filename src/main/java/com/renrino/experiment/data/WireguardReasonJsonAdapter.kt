/*
 * Reads and writes a WireguardReason as a JSON object with the string keys "tag" and "title" and
 * the integer key "order". One string adapter serves both tag and title, and one int adapter
 * serves order. fromJson takes keys in any order, skips unknown ones, and throws when any of the
 * three is null or missing, so a reason is only built with every field set.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WireguardReasonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WireguardReason>() {
  /**
   * Positions 0, 1 and 2 match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "order", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "tag")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "order")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WireguardReason").append(')')
  }

  override fun toJson(writer: JsonWriter, value_: WireguardReason?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("order")
    intAdapter.toJson(writer, value_.order)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  /**
   * Locals start null, and a JSON null already throws, so null after the loop means the key never
   * appeared. The checks then report the first missing one in the order tag, order, title.
   */
  override fun fromJson(reader: JsonReader): WireguardReason {
    var tag: String? = null
    var order: Int? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag",
            reader)
        1 -> order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order",
            "order", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (tag == null) {
      throw Util.missingProperty("tag", "tag", reader)
    }
    if (order == null) {
      throw Util.missingProperty("order", "order", reader)
    }
    if (title == null) {
      throw Util.missingProperty("title", "title", reader)
    }
    return WireguardReason(
        tag = tag,
        order = order,
        title = title
    )
  }
}

/*
 * Reads and writes SearchFeatureConfig as a JSON object with one key, mapping "search_url" to
 * searchUrl through a string adapter taken from Moshi at construction. Reading skips any other
 * key. It fails if search_url holds null or never appears, and it returns only after the closing
 * brace has been consumed.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class SearchFeatureConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchFeatureConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("search_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "searchUrl")

  public override fun fromJson(reader: JsonReader): SearchFeatureConfig {
    var searchUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If the key repeats, the last string read wins.
          searchUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("searchUrl",
              "search_url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key can only be detected here, after the loop; a null value has already failed
    // inside it.
    return SearchFeatureConfig(
        searchUrl = searchUrl ?: throw missingProperty("searchUrl", "search_url", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SearchFeatureConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("search_url")
    stringAdapter.toJson(writer, value_.searchUrl)
    writer.endObject()
  }

  /**
   * 41 is 21 characters for the prefix, 19 for the type name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SearchFeatureConfig").append(')')
    }
}

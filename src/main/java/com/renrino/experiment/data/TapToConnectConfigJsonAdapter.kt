/*
 * Converts TapToConnectConfig to and from a JSON object with one integer key and one string-array
 * key, each handled by its own delegate adapter from Moshi. fromJson walks the object in any key
 * order and collects both values in nullable locals. It builds the config only if both keys were
 * seen. toJson always writes both keys, the integer first.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class TapToConnectConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TapToConnectConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("recent_locations",
      "recommended_locations")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "recentLocations")

  /**
   * The parameterized type keeps String as the element type at runtime, so each array element is
   * decoded as a string.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "recommendedLocations")

  public override fun fromJson(reader: JsonReader): TapToConnectConfig {
    var recentLocations: Int? = null
    var recommendedLocations: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The local is a nullable Int so that null can mean "not seen yet"; a real null in the
          // JSON is rejected here instead.
          recentLocations = intAdapter.fromJson(reader) ?: throw unexpectedNull("recentLocations",
              "recent_locations", reader)
        }
        1 -> {
          recommendedLocations = listOfStringAdapter.fromJson(reader) ?:
              throw unexpectedNull("recommendedLocations", "recommended_locations", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"recent_locations": 3} without the list fails here, naming
    // recommendedLocations.
    return TapToConnectConfig(
        recentLocations = recentLocations ?: throw missingProperty("recentLocations",
            "recent_locations", reader),
        recommendedLocations = recommendedLocations ?: throw missingProperty("recommendedLocations",
            "recommended_locations", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TapToConnectConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recent_locations")
    intAdapter.toJson(writer, value_.recentLocations)
    writer.name("recommended_locations")
    listOfStringAdapter.toJson(writer, value_.recommendedLocations)
    writer.endObject()
  }

  /**
   * 40 is 21 for the prefix, 18 for the type name and 1 for the parenthesis, which is the exact
   * length of the built string.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TapToConnectConfig").append(')')
    }
}

/*
 * Converts an S3VpnServerConfig to and from a JSON object whose only key, "servers", holds a list
 * of S3VpnServerInfo. The list is read and written through the list adapter Moshi provides. Other
 * keys are skipped on reading, and a null or absent server list throws.
 */
package com.renrino.helpers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class S3VpnServerConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<S3VpnServerConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("servers")

  private val serversAdapter: JsonAdapter<List<S3VpnServerInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, S3VpnServerInfo::class.java),
      emptySet(), "servers")

  /**
   * Capacity 39 fits the result exactly: 21 characters of prefix, 17 of "S3VpnServerConfig" and
   * one closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("S3VpnServerConfig").append(')')
  }

  override fun toJson(writer: JsonWriter, value_: S3VpnServerConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("servers")
    serversAdapter.toJson(writer, value_.servers)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): S3VpnServerConfig {
    var servers: List<S3VpnServerInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty JSON array is accepted and yields an empty list; only null is refused.
        0 -> servers = serversAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("servers", "servers", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (servers == null) {
      throw Util.missingProperty("servers", "servers", reader)
    }
    return S3VpnServerConfig(
        servers = servers
    )
  }
}

/*
 * Converts an S3VpnServerInfo to and from a JSON object with seven keys named like the properties.
 * The three string fields share one adapter, the three int fields share another, and
 * serverPublicKey has its own adapter that allows null. fromJson reads keys in any order and skips
 * unknown ones. Every field except serverPublicKey must be present and non-null, while
 * serverPublicKey may be null or missing and then stays null.
 */
package com.renrino.helpers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class S3VpnServerInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<S3VpnServerInfo>() {
  /**
   * Positions 0 to 6 drive the when branches in fromJson, so this list and those branches must
   * change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ipAddress", "country", "region",
      "serviceClass", "characteristics", "serverPublicKey", "vpnServerType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ipAddress")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "serviceClass")

  private val serverPublicKeyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "serverPublicKey")

  /**
   * Capacity 37 matches the result length: 21 characters of prefix, 15 of "S3VpnServerInfo" and
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("S3VpnServerInfo").append(')')
  }

  override fun toJson(writer: JsonWriter, value_: S3VpnServerInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ipAddress")
    stringAdapter.toJson(writer, value_.ipAddress)
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("region")
    stringAdapter.toJson(writer, value_.region)
    writer.name("serviceClass")
    intAdapter.toJson(writer, value_.serviceClass)
    writer.name("characteristics")
    intAdapter.toJson(writer, value_.characteristics)
    writer.name("serverPublicKey")
    serverPublicKeyAdapter.toJson(writer, value_.serverPublicKey)
    writer.name("vpnServerType")
    intAdapter.toJson(writer, value_.vpnServerType)
    writer.endObject()
  }

  /**
   * Each local stays null until its key is read. JSON nulls throw for every field but
   * serverPublicKey, so a null afterwards means the key was absent.
   */
  override fun fromJson(reader: JsonReader): S3VpnServerInfo {
    var ipAddress: String? = null
    var country: String? = null
    var region: String? = null
    var serviceClass: Int? = null
    var characteristics: Int? = null
    var serverPublicKey: String? = null
    var vpnServerType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ipAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ipAddress",
            "ipAddress", reader)
        1 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        2 -> region = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region",
            "region", reader)
        3 -> serviceClass = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("serviceClass", "serviceClass", reader)
        4 -> characteristics = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("characteristics", "characteristics", reader)
        // There is no null check here: a JSON null stores null, and this field is also left out of
        // the missing-property checks below.
        5 -> serverPublicKey = serverPublicKeyAdapter.fromJson(reader)
        6 -> vpnServerType = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("vpnServerType", "vpnServerType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so when several keys are absent the error names the
    // first, for example ipAddress before region.
    if (ipAddress == null) {
      throw Util.missingProperty("ipAddress", "ipAddress", reader)
    }
    if (country == null) {
      throw Util.missingProperty("country", "country", reader)
    }
    if (region == null) {
      throw Util.missingProperty("region", "region", reader)
    }
    if (serviceClass == null) {
      throw Util.missingProperty("serviceClass", "serviceClass", reader)
    }
    if (characteristics == null) {
      throw Util.missingProperty("characteristics", "characteristics", reader)
    }
    if (vpnServerType == null) {
      throw Util.missingProperty("vpnServerType", "vpnServerType", reader)
    }
    // serverPublicKey is passed as read, which is null when its key was absent or held null.
    return S3VpnServerInfo(
        ipAddress = ipAddress,
        country = country,
        region = region,
        serviceClass = serviceClass,
        characteristics = characteristics,
        serverPublicKey = serverPublicKey,
        vpnServerType = vpnServerType
    )
  }
}

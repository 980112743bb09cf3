/*
 * Turns a RemoteMessageConfig into JSON and back with Moshi. The constructor fetches one delegate
 * adapter per field type from the Moshi instance. fromJson then matches each key against a fixed
 * option table, stores its value in a nullable local, and checks the required fields only once the
 * whole object is read. toJson writes every field in one fixed key order with the same delegates.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemoteMessageConfigJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteMessageConfig>() {
  /**
   * selectName returns an index into this list, so its order must match the when branches in
   * fromJson: 0 is title and 8 is display_limit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "message", "misc_message", "image",
      "actions", "popup_style", "valid_period", "min_supported_version", "display_limit")

  /**
   * This one String adapter is shared by title, message and misc_message.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "title")

  private val nullableRemoteImageConfigAdapter: JsonAdapter<RemoteImageConfig?> =
      moshi.adapter<RemoteImageConfig?>(RemoteImageConfig::class.java, emptySet(), "image")

  /**
   * The List is requested as a parameterized type so that Moshi resolves the element type
   * RemoteMessageAction.
   */
  private val listOfRemoteMessageActionAdapter:
      JsonAdapter<List<RemoteMessageAction>> =
      moshi.adapter<List<RemoteMessageAction>>(Types.newParameterizedType(MutableList::class.java,
      RemoteMessageAction::class.java), emptySet(), "actions")

  private val popupStyleConfigAdapter: JsonAdapter<PopupStyleConfig> =
      moshi.adapter<PopupStyleConfig>(PopupStyleConfig::class.java, emptySet(), "popupStyle")

  private val nullableDurationConfigAdapter: JsonAdapter<DurationConfig?> =
      moshi.adapter<DurationConfig?>(DurationConfig::class.java, emptySet(), "validPeriod")

  /**
   * javaObjectType selects the boxed Integer, so this adapter can return null for the optional
   * min_supported_version.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "minSupportedVersion")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "displayLimit")

  override fun fromJson(reader: JsonReader): RemoteMessageConfig {
    // Every local starts as null, so after the loop a key that never appeared is told apart from
    // one that was read.
    var title: String? = null
    var message: String? = null
    var miscMessage: String? = null
    var `image`: RemoteImageConfig? = null
    var actions: List<RemoteMessageAction>? = null
    var popupStyle: PopupStyleConfig? = null
    var validPeriod: DurationConfig? = null
    var minSupportedVersion: Int? = null
    var displayLimit: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the earlier value. For example, two "title" entries leave
      // the second one.
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        2 -> miscMessage = nullableStringAdapter.fromJson(reader)
        3 -> `image` = nullableRemoteImageConfigAdapter.fromJson(reader)
        // An explicit JSON null for a required field fails at once with unexpectedNull, which
        // names both the Kotlin property and the JSON key.
        4 -> actions = listOfRemoteMessageActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions", "actions", reader)
        5 -> popupStyle = popupStyleConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popupStyle", "popup_style", reader)
        6 -> validPeriod = nullableDurationConfigAdapter.fromJson(reader)
        7 -> minSupportedVersion = nullableIntAdapter.fromJson(reader)
        8 -> displayLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayLimit", "display_limit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and the value must be skipped so the reader stays on the next key. For
          // example, an extra "priority": 3 entry is ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that is absent throws missingProperty here, while the optional fields stay
    // null. For example, an object without display_limit fails on displayLimit.
    return RemoteMessageConfig(
        title = title,
        message = message,
        miscMessage = miscMessage,
        image = image,
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
        popupStyle = popupStyle ?: throw Util.missingProperty("popupStyle", "popup_style", reader),
        validPeriod = validPeriod,
        minSupportedVersion = minSupportedVersion,
        displayLimit = displayLimit ?: throw Util.missingProperty("displayLimit", "display_limit", reader)
    )
  }

  /**
   * Keys are written in field order, whatever order they were read in.
   */
  override fun toJson(writer: JsonWriter, value_: RemoteMessageConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("misc_message")
    nullableStringAdapter.toJson(writer, value_.miscMessage)
    writer.name("image")
    nullableRemoteImageConfigAdapter.toJson(writer, value_.image)
    writer.name("actions")
    listOfRemoteMessageActionAdapter.toJson(writer, value_.actions)
    writer.name("popup_style")
    popupStyleConfigAdapter.toJson(writer, value_.popupStyle)
    writer.name("valid_period")
    nullableDurationConfigAdapter.toJson(writer, value_.validPeriod)
    writer.name("min_supported_version")
    nullableIntAdapter.toJson(writer, value_.minSupportedVersion)
    writer.name("display_limit")
    intAdapter.toJson(writer, value_.displayLimit)
    writer.endObject()
  }

  /**
   * The capacity 41 matches the label's length exactly: 21 + 19 + 1 characters.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RemoteMessageConfig").append(')')
    }
}

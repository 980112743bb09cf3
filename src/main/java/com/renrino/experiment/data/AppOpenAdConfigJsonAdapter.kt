/*
 * Reads and writes AppOpenAdConfig JSON objects through Moshi, handing each value to a shared
 * Boolean or Long adapter. fromJson matches keys by their position in options, skips unknown keys
 * and rejects explicit nulls. It also clears one mask bit for each property it reads. If all four
 * bits are cleared, it calls the primary constructor; otherwise it passes the mask to the defaults
 * constructor, so unread properties take their declared defaults. That constructor is looked up
 * reflectively once and then cached in constructorRef.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppOpenAdConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AppOpenAdConfig>() {
    /**
     * Each name's index here is what selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isEnabled", "minAdInterval",
            "minBackgroundInterval", "minAccountCreatedInterval")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isEnabled")

    /**
     * One Long adapter serves all three interval properties.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "minAdInterval")

    /**
     * Volatile so a constructor cached by one thread is seen by others; racing threads may each
     * look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AppOpenAdConfig>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AppOpenAdConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): AppOpenAdConfig {
        // When the defaults constructor is used, these starting values are ignored for every
        // property whose mask bit is still set.
        var isEnabled: Boolean? = false
        var minAdInterval: Long? = 0L
        var minBackgroundInterval: Long? = 0L
        var minAccountCreatedInterval: Long? = 0L
        // All bits start set, and bit i is cleared when property i is read; JSON with only
        // minAdInterval leaves 0xFFFFFFFD, so the other three get defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws rather than falling back to the default; only a missing
                    // key gets the default.
                    isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnabled",
                            "isEnabled", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    minAdInterval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minAdInterval",
                            "minAdInterval", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    minBackgroundInterval = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("minBackgroundInterval", "minBackgroundInterval", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    minAccountCreatedInterval = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("minAccountCreatedInterval", "minAccountCreatedInterval", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 means the low four bits, one per property, are all cleared.
        if (mask == 0xFFFFFFF0.toInt()) {
            // Every property was read, so the primary constructor can be called directly
            return AppOpenAdConfig(
                    isEnabled = isEnabled!!,
                    minAdInterval = minAdInterval!!,
                    minBackgroundInterval = minBackgroundInterval!!,
                    minAccountCreatedInterval = minAccountCreatedInterval!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: AppOpenAdConfig::class.java.getDeclaredConstructor(
                    Boolean::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
                // Caches the constructor so later partial objects skip the reflective lookup.
                this@AppOpenAdConfigJsonAdapter.constructorRef = this
            }
            // Arguments follow the constructor's parameter order: the four values, then the mask
            // of properties to replace with defaults, then null for the marker.
            return localConstructor.newInstance(
                    isEnabled,
                    minAdInterval,
                    minBackgroundInterval,
                    minAccountCreatedInterval,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AppOpenAdConfig?) {
        // Callers that must write null have to wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written each time, even when it equals its default.
        writer.beginObject()
        writer.name("isEnabled")
        booleanAdapter.toJson(writer, value.isEnabled)
        writer.name("minAdInterval")
        longAdapter.toJson(writer, value.minAdInterval)
        writer.name("minBackgroundInterval")
        longAdapter.toJson(writer, value.minBackgroundInterval)
        writer.name("minAccountCreatedInterval")
        longAdapter.toJson(writer, value.minAccountCreatedInterval)
        writer.endObject()
    }
}

/*
 * Keeps variants in a private SharedPreferences file, each serialized to a string under its key,
 * and reads them all back as a map. getAll skips values that are not strings and deletes entries
 * that fail to deserialize, so later reads no longer meet them. put and clear write in the
 * background through apply.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import app.model.Variant
import app.serialization.VariantSerializer

class SharedPrefsVariantStore(
    appContext: Context,
    apiKey: String,
    instanceName: String
) : VariantStore {

    /**
     * Each instance name and API-key suffix (its last six characters) gets its own file.
     */
    private val prefs: SharedPreferences =
        appContext.getSharedPreferences(
            "amplitude-experiment-$instanceName-${apiKey.takeLast(6)}",
            Context.MODE_PRIVATE
        )

    override fun getAll(): Map<String, Variant> {
        val result = LinkedHashMap<String, Variant>()

        for ((key, valueAny) in prefs.all) {
            val s = valueAny as? String ?: continue
            val v = VariantSerializer.deserialize(s)
            if (v == null) {
                // Drop entries that can no longer be read
                prefs.edit().remove(key).apply()
            } else {
                result[key] = v
            }
        }

        return result
    }

    override fun put(key: String, variant: Variant) {
        prefs.edit()
            .putString(key, VariantSerializer.serialize(variant))
            .apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }
}

// Stand-in for the experiment service's client: serves the variants of a local JSON file.
package app.experiment.core

import android.content.Context
import androidx.annotation.RawRes
import app.model.Variant
import app.serialization.VariantSerializer
import org.json.JSONObject

/** The file is one JSON object: each key an experiment, each value {"value": name, "payload": ...}. */
class ExperimentClient(context: Context, @RawRes variantsResource: Int) {
    private val variants: Map<String, Variant> =
        JSONObject(context.resources.openRawResource(variantsResource).bufferedReader().use { it.readText() }).let { all ->
            all.keys().asSequence().mapNotNull { key ->
                VariantSerializer.deserialize(all.getJSONObject(key).toString())?.let { key to it }
            }.toMap()
        }

    fun variant(key: String): Variant? = variants[key]
}

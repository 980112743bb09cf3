/*
 * Reads a PlanCustomisationConfig from a JSON object whose three required keys, product_id,
 * cta_button and body_text, are all strings. One String adapter decodes every value. fromJson
 * stores the values in local variables, skips unknown keys and builds the config only after
 * endObject, so any absent key can be reported. A JSON null for a known key throws at once, and
 * toJson always throws.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class PlanCustomisationConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlanCustomisationConfig>() {
  /**
   * Index order follows this list; cta_button at index 1 is stored as ctaButtonText.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("product_id", "cta_button",
      "body_text")

  /**
   * This one String adapter decodes all three keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  @Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
  override fun fromJson(reader: JsonReader): PlanCustomisationConfig {
    var productId: String? = null
    var ctaButtonText: String? = null
    var bodyText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> productId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("productId",
            "product_id", reader)
        1 -> ctaButtonText = stringAdapter.fromJson(reader) ?: throw unexpectedNull("ctaButtonText",
            "cta_button", reader)
        2 -> bodyText = stringAdapter.fromJson(reader) ?: throw unexpectedNull("bodyText",
            "body_text", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty string is accepted for any field; only a null or absent key fails.
    return PlanCustomisationConfig(
      productId = productId ?: throw missingProperty("productId", "product_id", reader),
      ctaButtonText = ctaButtonText ?: throw missingProperty("ctaButtonText", "cta_button", reader),
      bodyText = bodyText ?: throw missingProperty("bodyText", "body_text", reader)
    )
  }

  // Writing is not supported by this adapter.
  override fun toJson(writer: JsonWriter, value: PlanCustomisationConfig?) {
    throw UnsupportedOperationException()
  }

  public override fun toString(): String =
      "GeneratedJsonAdapter(PlanCustomisationConfig)"
}

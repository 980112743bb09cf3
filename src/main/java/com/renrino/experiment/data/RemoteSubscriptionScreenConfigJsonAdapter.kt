/*
 * Converts between RemoteSubscriptionScreenConfig and a JSON object with snake_case keys, reading
 * the keys in any order and writing them in one fixed order. Reading matches each key against the
 * options table and decodes its value with one of three delegate adapters taken from Moshi at
 * construction. Each value is held in a nullable local until the object closes. A JSON null value
 * fails at once, while an absent key fails only after the whole object has been consumed.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class RemoteSubscriptionScreenConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemoteSubscriptionScreenConfig>() {
  /**
   * The position of each key here is the index that selectName returns, so this list must stay in
   * step with the numbered branches of fromJson; adding a key needs a branch with the matching
   * index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("page_header",
      "page_header_icon", "free_trial_header", "free_trial_body_text", "non_trial_header",
      "plan_customisation", "benefits")

  /**
   * This one adapter serves all five string properties, not only the page header.
   */
  private val pageHeaderAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pageHeader")

  /**
   * The parameterized List type keeps the element type at runtime, so each array element is
   * decoded as a PlanCustomisationConfig.
   */
  private val planCustomisationsAdapter: JsonAdapter<List<PlanCustomisationConfig>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlanCustomisationConfig::class.java),
      emptySet(), "planCustomisations")

  private val benefitsAdapter: JsonAdapter<List<BenefitsConfig>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BenefitsConfig::class.java),
      emptySet(), "benefits")

  public override fun fromJson(reader: JsonReader): RemoteSubscriptionScreenConfig {
    var pageHeader: String? = null
    var pageHeaderIcon: String? = null
    var freeTrialHeader: String? = null
    var freeTrialBodyText: String? = null
    var nonTrialHeader: String? = null
    var planCustomisations: List<PlanCustomisationConfig>? = null
    var benefits: List<BenefitsConfig>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Each pass consumes one name and its value; if a key appears twice, both values are decoded
      // and the later one replaces the earlier.
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present with a JSON null value fails here, with both its Kotlin and JSON
          // names, instead of being reported later as missing.
          pageHeader = pageHeaderAdapter.fromJson(reader) ?: throw unexpectedNull("pageHeader",
              "page_header", reader)
        }
        1 -> {
          pageHeaderIcon = pageHeaderAdapter.fromJson(reader) ?: throw unexpectedNull("pageHeaderIcon",
              "page_header_icon", reader)
        }
        2 -> {
          freeTrialHeader = pageHeaderAdapter.fromJson(reader) ?: throw unexpectedNull("freeTrialHeader",
              "free_trial_header", reader)
        }
        3 -> {
          freeTrialBodyText = pageHeaderAdapter.fromJson(reader) ?: throw unexpectedNull("freeTrialBodyText",
              "free_trial_body_text", reader)
        }
        4 -> {
          nonTrialHeader = pageHeaderAdapter.fromJson(reader) ?: throw unexpectedNull("nonTrialHeader",
              "non_trial_header", reader)
        }
        5 -> {
          planCustomisations = planCustomisationsAdapter.fromJson(reader) ?:
              throw unexpectedNull("planCustomisations", "plan_customisation", reader)
        }
        6 -> {
          benefits = benefitsAdapter.fromJson(reader) ?: throw unexpectedNull("benefits", "benefits",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed: skipName consumes only the key, and without skipValue the next
          // pass would try to read that key's value as a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means its key never appeared; for example, an object without
    // "benefits" fails with missingProperty naming benefits.
    return RemoteSubscriptionScreenConfig(
        pageHeader = pageHeader ?: throw missingProperty("pageHeader", "page_header", reader),
        pageHeaderIcon = pageHeaderIcon ?: throw missingProperty("pageHeaderIcon", "page_header_icon",
            reader),
        freeTrialHeader = freeTrialHeader ?: throw missingProperty("freeTrialHeader",
            "free_trial_header", reader),
        freeTrialBodyText = freeTrialBodyText ?: throw missingProperty("freeTrialBodyText",
            "free_trial_body_text", reader),
        nonTrialHeader = nonTrialHeader ?: throw missingProperty("nonTrialHeader", "non_trial_header",
            reader),
        planCustomisations = planCustomisations ?: throw missingProperty("planCustomisations",
            "plan_customisation", reader),
        benefits = benefits ?: throw missingProperty("benefits", "benefits", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RemoteSubscriptionScreenConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is always written, in the same order as the options table.
    writer.beginObject()
    writer.name("page_header")
    pageHeaderAdapter.toJson(writer, value_.pageHeader)
    writer.name("page_header_icon")
    pageHeaderAdapter.toJson(writer, value_.pageHeaderIcon)
    writer.name("free_trial_header")
    pageHeaderAdapter.toJson(writer, value_.freeTrialHeader)
    writer.name("free_trial_body_text")
    pageHeaderAdapter.toJson(writer, value_.freeTrialBodyText)
    writer.name("non_trial_header")
    pageHeaderAdapter.toJson(writer, value_.nonTrialHeader)
    writer.name("plan_customisation")
    planCustomisationsAdapter.toJson(writer, value_.planCustomisations)
    writer.name("benefits")
    benefitsAdapter.toJson(writer, value_.benefits)
    writer.endObject()
  }

  /**
   * The capacity 52 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 30 for the type name and 1 for ")".
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("RemoteSubscriptionScreenConfig").append(')')
    }
}

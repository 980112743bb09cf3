/*
 * Holds the text for the subscription screen, the customisations for each product and a list of
 * benefits, all mapped from snake_case JSON keys. It looks up a plan by product id and checks that
 * every benefit's icon resolves through SubscriptionTier.fromValue.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import subscription.SubscriptionTier

@JsonClass(generateAdapter = true)
data class RemoteSubscriptionScreenConfig(
    @Json(name = "page_header") val pageHeader: String,
    @Json(name = "page_header_icon") val pageHeaderIcon: String,
    @Json(name = "free_trial_header") val freeTrialHeader: String,
    @Json(name = "free_trial_body_text") val freeTrialBodyText: String,
    @Json(name = "non_trial_header") val nonTrialHeader: String,
    @Json(name = "plan_customisation") val planCustomisations: List<PlanCustomisationConfig>,
    val benefits: List<BenefitsConfig>
) {

    /**
     * When product ids repeat, the first match wins. The result is null when nothing matches or
     * the list is empty.
     */
    fun findPlanCustomisation(productId: String): PlanCustomisationConfig? {
        return planCustomisations.firstOrNull { it.productId == productId }
    }

    // Every benefit's icon must resolve to a known entry.
    fun isBenefitsValid(): Boolean {
        // all returns true for an empty benefits list and stops at the first icon whose lookup is
        // null.
        return benefits.all {
            SubscriptionTier.fromValue(it.icon) != null
        }
    }
}

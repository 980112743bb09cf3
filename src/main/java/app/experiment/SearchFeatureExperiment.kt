package app.experiment

import app.experiment.core.Experiment
import app.experiment.core.ExperimentClient
import app.experiment.core.ExperimentName
import com.renrino.experiment.data.SearchFeatureConfig
import com.squareup.moshi.Moshi

/**
 * Search Feature Experiment
 *
 * - "on" → search is enabled
 * - "off" → search is disabled
 */
class SearchFeatureExperiment(experimentClient: ExperimentClient) : Experiment(
    client = experimentClient,
    name = ExperimentName.PRIVATE_SEARCH_AFTER_CONNECT
) {

    /**
     * Search features state enum
     */
    private enum class SearchToggle(override val value: String) : Variant {
        ON("on"),
        OFF("off")
    }

    /**
     * Exact, case-sensitive match. A variant name such as "ON" or "enabled" leaves variant null,
     * which isOn treats as off.
     */
    init {
        // Map variant from assignment
        variant = assignment.variantName?.let { name ->
            SearchToggle.values().find { it.value == name }
        }
    }

    /**
     * Parsed search features configuration from payload
     */
    private val config: SearchFeatureConfig? = payload?.let {
        // The config is parsed independently of the variant, so a payload can still exist while
        // the toggle is off.
        Moshi.Builder().build().adapter(SearchFeatureConfig::class.java).fromJson(it)
    }

    /**
     * Parsed configuration, or null when there is no payload
     */
    fun getConfig(): SearchFeatureConfig? = config

    /**
     * Check if search feature is enabled
     * Returns true when variant is "on"
     */
    fun isOn(): Boolean {
        // Only an exact "on" assignment enables search. The config payload has no effect on this
        // result.
        return variant == SearchToggle.ON
    }
}

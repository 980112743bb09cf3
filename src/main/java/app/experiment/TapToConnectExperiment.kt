package app.experiment

import app.experiment.core.Experiment
import app.experiment.core.ExperimentClient
import app.experiment.core.ExperimentName
import com.renrino.experiment.data.TapToConnectConfig
import com.squareup.moshi.Moshi

/**
 * Tap to Connect Variant Experiment
 *
 * Controls the Tap to Connect feature (Phase 2) with "control" and
 * "treatment" variants and a payload parsed into a [TapToConnectConfig].
 */
class TapToConnectExperiment(
    experimentClient: ExperimentClient
) : Experiment(
    client = experimentClient,
    name = ExperimentName.TAP_TO_CONNECT_PHASE_TWO
) {

    /**
     * Variant enum matching the experiment variant keys
     */
    private enum class TapToConnectVariant(override val value: String) : Variant {
        CONTROL("control"),
        TREATMENT("treatment")
    }

    /**
     * Names other than "control" or "treatment" leave variant null. Callers cannot tell such a
     * name apart from having no assignment.
     */
    init {
        // Map variant from assignment
        variant = assignment.variantName?.let { name ->
            TapToConnectVariant.values().find { it.value == name }
        }
    }

    /**
     * Parsed configuration from payload
     */
    private val config: TapToConnectConfig? = payload?.let {
        // Parsed once at construction. When this is null, callers must fall back to
        // createDefaultConfig themselves.
        Moshi.Builder().build().adapter(TapToConnectConfig::class.java).fromJson(it)
    }

    /**
     * Returns the parsed config, or null when there is no payload
     */
    fun getConfig(): TapToConnectConfig? {
        return config
    }

    /**
     * Get default values for Tap to Connect configuration
     */
    companion object Defaults {
        private const val DEFAULT_FAIL_COUNT = 3
        /**
         * Entries are compared as given, so the "US##1" entry only matches a country key spelled
         * exactly that way.
         */
        private val DEFAULT_COUNTRIES = listOf("US", "US##1", "GB")

        /**
         * Creates a default TapToConnectConfig with local default values
         */
        fun createDefaultConfig(): TapToConnectConfig {
            // Builds a new instance on every call from fixed local values. A missing or empty
            // payload never affects it.
            return TapToConnectConfig(
                recentLocations = DEFAULT_FAIL_COUNT,
                recommendedLocations = DEFAULT_COUNTRIES
            )
        }
    }
}

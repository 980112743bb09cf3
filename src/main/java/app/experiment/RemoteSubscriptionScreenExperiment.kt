package app.experiment

import app.experiment.core.Experiment
import app.experiment.core.ExperimentClient
import app.experiment.core.ExperimentName
import com.renrino.experiment.data.RemoteSubscriptionScreenConfig
import com.squareup.moshi.Moshi

/**
 * Remote Subscription Screen Experiment
 *
 * - Payload parsed to a config → experiment is ON
 * - Payload is null → experiment is OFF
 */
class RemoteSubscriptionScreenExperiment(
    experimentClient: ExperimentClient
) : Experiment(
    client = experimentClient,
    name = ExperimentName.REMOTE_SUBSCRIPTION_SCREENS
) {

    /**
     * Parsed remote subscription screen configuration from payload
     */
    private val config: RemoteSubscriptionScreenConfig? = payload?.let {
        // Parsed once at construction. A null result here makes isEnabled false, and so does a
        // missing payload.
        Moshi.Builder().build().adapter(RemoteSubscriptionScreenConfig::class.java).fromJson(it)
    }

    /**
     * Parsed configuration, or null when there is no payload
     */
    fun getConfig(): RemoteSubscriptionScreenConfig? = config

    /**
     * Check if experiment is enabled
     * True when a config was parsed from the payload
     */
    fun isEnabled(): Boolean = config != null
}

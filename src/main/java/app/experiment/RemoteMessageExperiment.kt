package app.experiment

import app.experiment.core.Experiment
import app.experiment.core.ExperimentClient
import app.experiment.core.ExperimentName
import com.renrino.experiment.data.RemoteMessageConfig
import com.squareup.moshi.Moshi

/**
 * Remote Message Experiment
 *
 * Maps the assigned variant to a message type and parses the payload
 * into a [RemoteMessageConfig].
 */
class RemoteMessageExperiment(experimentClient: ExperimentClient) : Experiment(
    client = experimentClient,
    name = ExperimentName.REMOTE_POPUP
) {

    /**
     * Remote message type enum
     */
    enum class MessageType(override val value: String) : Variant {
        ANNOUNCEMENT("announcement"),
        MAINTENANCE("maintenance"),
        PROMOTION("promotion"),
        /**
         * OFF is a real variant value and is not the same as a null variant.
         */
        OFF("off")
    }

    /**
     * An unknown or missing variant name leaves variant null, so getMessageType returns null
     * rather than throwing.
     */
    init {
        variant = assignment.variantName?.let { name ->
            MessageType.values().find { it.value == name }
        }
    }

    /**
     * Parsed remote message configuration from payload
     */
    private val config: RemoteMessageConfig? = payload?.let {
        // Parses the payload as JSON into the config type. Runs once at construction, so later
        // payload changes are not seen.
        Moshi.Builder().build().adapter(RemoteMessageConfig::class.java).fromJson(it)
    }

    /**
     * Parsed configuration, or null when there is no payload
     */
    fun getConfig(): RemoteMessageConfig? = config

    /**
     * Get the message type for this user's experiment group
     */
    fun getMessageType(): MessageType? = variant as? MessageType
}

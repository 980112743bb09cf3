package app.experiment

import app.experiment.core.Experiment
import app.experiment.core.ExperimentClient
import app.experiment.core.ExperimentFallback
import app.experiment.core.ExperimentName
import com.renrino.avvpn.AppPreferences
import com.renrino.experiment.data.WireguardConfig
import com.renrino.experiment.data.WireguardReason
import com.squareup.moshi.Moshi

/**
 * Wireguard Feature Experiment
 *
 * Maps the Wireguard variant key (e.g. "wireguard_on") and parses the
 * payload into a [WireguardConfig]. [isVisible] checks a user rating
 * against the rating ranges of the config's categories.
 */
class WireguardExperiment(
    experimentClient: ExperimentClient,
    fallbackHandler: ExperimentFallback? = null
) : Experiment(
    client = experimentClient,
    name = ExperimentName.WIREGUARD_ON_DEFAULT,
    fallbackHandler = fallbackHandler
) {

    private enum class WireguardVariant(override val value: String) : Variant {
        ON("wireguard_on"),
        OFF("wireguard_off")
    }

    /**
     * Maps category ids from the config onto visibility levels.
     */
    private enum class WireguardLevel(val code: Int) {
        LOW(0),
        HIGH(1);

        companion object {
            /**
             * Any unknown id maps to HIGH, so unrecognised categories keep the feature visible.
             * For example, id 7 gives HIGH.
             */
            fun fromCode(code: Int): WireguardLevel =
                values().firstOrNull { it.code == code } ?: HIGH
        }
    }

    init {
        // Uses exact string matching. An unmatched name gives a null variant, and
        // isWireguardAvailable then returns false.
        variant = assignment.variantName?.let { name ->
            WireguardVariant.values().firstOrNull { it.value == name }
        }
    }

    private val config: WireguardConfig? = payload?.let {
        Moshi.Builder().build().adapter(WireguardConfig::class.java).fromJson(it)
    }

    /** Reasons list; null when config or list is missing. */
    fun getReasons(): List<WireguardReason>? = config?.reasons

    /**
     * Returns `false` when the user's rating falls within the range of a
     * category whose level is low; `true` otherwise, including when there is
     * no config, no category list or no matching category.
     */
    fun isVisible(currentUserRating: Int): Boolean {
        val current = config ?: return true
        val categories = current.categories ?: return true
        // The first category whose range holds the rating wins, so list order matters when ranges
        // overlap. Bounds are inclusive: a rating of 5 matches both 1..5 and 5..9.
        val matched = categories.firstOrNull {
            currentUserRating in it.minRating..it.maxRating
        } ?: return true
        // Only id 0 (LOW) hides the feature.
        return WireguardLevel.fromCode(matched.id) == WireguardLevel.HIGH
    }

    /**
     * Returns the character limit from the Wireguard config, or null
     * when there is no config.
     */
    fun getCharLimit(): Int? = config?.charLimit

    /**
     * Any recognised variant counts here, "wireguard_off" included, so availability does not
     * depend on isOn.
     */
    fun isWireguardAvailable(): Boolean {
        return variant != null && config != null && AppPreferences.isHighServiceClass()
    }

    /** Returns true when the assigned variant is "wireguard_on". */
    fun isOn(): Boolean = variant == WireguardVariant.ON

    companion object
}

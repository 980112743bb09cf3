/*
 * Holds the review sheet's state: which reasons are selected, the feedback text, the exit score
 * and the chosen server. Submit is enabled whenever the feedback is non-empty or at least one
 * reason is selected. Every path that changes either input (the feedback setter, addReason,
 * removeReason) recomputes that flag. Remote config, read once at construction, can override the
 * reason list, the character limit and the preselected flag.
 */
package app.wireguard.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.experiment.RemoteConfig
import app.experiment.WireguardExperiment
import com.renrino.avvpn.ServerEntry
import com.renrino.experiment.data.WireguardReason

class WireguardReviewViewModel : ViewModel() {

    val selectedReasons: LiveData<out Set<WireguardReason>> get() = _selectedReasons
    val submitEnabledState: LiveData<Boolean> by lazy { _submitEnabledState }

    var selectedCountry: ServerEntry? = null
    var exitScore = 0
    var feedback = ""
        set(value) {
            field = value
            // Example: feedback set to "" while one reason is selected still gives true.
            _submitEnabledState.value =
                value.isNotEmpty() || _selectedReasons.value?.isNotEmpty() == true
        }
    private val reviewConfig: WireguardExperiment? = RemoteConfig.getWireguardExperiment()
    private val _submitEnabledState = MutableLiveData(false)
    private val _selectedReasons by lazy { MutableLiveData(mutableSetOf<WireguardReason>()) }

    fun addReason(wireguardReason: WireguardReason) {
        val set = _selectedReasons.value
        if (set != null && !set.contains(wireguardReason)) {
            // The same set instance is mutated and then reassigned, so LiveData observers are
            // notified. A duplicate add changes nothing.
            set.add(wireguardReason)
            _selectedReasons.value = set
            _submitEnabledState.value = set.isNotEmpty() || feedback.isNotEmpty()
        }
    }

    fun removeReason(wireguardReason: WireguardReason) {
        val set = _selectedReasons.value
        if (set != null && set.contains(wireguardReason)) {
            set.remove(wireguardReason)
            _selectedReasons.value = set
            _submitEnabledState.value = set.isNotEmpty() || feedback.isNotEmpty()
        }
    }

    fun reset() {
        _selectedReasons.value = mutableSetOf()
        // Assigning through the setter also sets the submit state to false, because the new reason
        // set is empty.
        feedback = ""
    }

    fun buildSelectionMap(defaultReasons: List<WireguardReason>): Map<WireguardReason, Boolean> =
        reasonsOrDefault(defaultReasons).associateWith {
            selectedReasons.value?.contains(it) ?: false
        }

    fun isSelected(wireguardReason: WireguardReason): Boolean =
        _selectedReasons.value?.contains(wireguardReason) ?: false
    /**
     * When no experiment config is available, the caller's default is used.
     */
    fun maxFeedbackLength(defaultLength: Int): Int = reviewConfig?.getCharLimit() ?: defaultLength

    fun reasonsOrDefault(defaultReasons: List<WireguardReason>): List<WireguardReason> =
        reviewConfig?.getReasons() ?: defaultReasons

    fun isPreselected(): Boolean = reviewConfig?.isOn() ?: false
}

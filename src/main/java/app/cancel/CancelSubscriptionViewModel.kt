/*
 * Holds the state shared by this activity's cancellation fragments: title, primary-button
 * visibility, review-box visibility, the chosen reason and whether submit is allowed. The setters
 * write LiveData through its value setter, so they must be called on the main thread.
 */
package app.cancel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

internal class CancelSubscriptionViewModel : ViewModel() {
    val title: LiveData<String>
        get() = titleLiveData
    val primaryVisible: LiveData<Boolean>
        get() = primaryVisibleLiveData
    val submitEnabled: MutableLiveData<Boolean>
        get() = submitEnabledLiveData
    val reviewVisible: MutableLiveData<Boolean>
        get() = reviewVisibleLiveData

    /**
     * Starting values are no title, primary visible, submit disabled and review hidden.
     */
    private val titleLiveData: MutableLiveData<String> by lazy { MutableLiveData() }
    private val primaryVisibleLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData(true) }
    private val submitEnabledLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    private val reviewVisibleLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    /**
     * Uninitialized until the first setReason call; reading reason before that throws.
     */
    private lateinit var mutableReason: String
    val reason: String
        get() = mutableReason
    var reasons: Array<String> = emptyArray()
        private set

    fun setReason(newReason: String) {
        mutableReason = newReason
        // Blank text such as three spaces disables submit, while any non-whitespace character
        // enables it.
        submitEnabledLiveData.value = !mutableReason.isBlank()
    }

    fun setTitle(newTitle: String) {
        titleLiveData.value = newTitle
    }

    fun setPrimaryVisible(visible: Boolean) {
        primaryVisibleLiveData.value = visible
    }

    fun setReviewVisible(visible: Boolean) {
        reviewVisibleLiveData.value = visible
    }

    fun setReasons(newReasonList: Array<String>) {
        reasons = newReasonList
    }
}

/*
 * Holds the tapped star count as LiveData, starting at 0 for no stars, for the rating dialog.
 */
package app.wireguard.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RatingStarsViewModel : ViewModel() {
    // 0 means no star
    val starCount = MutableLiveData<Int>(0)
    fun setStarCount(newStar: Int?) {
        starCount.setValue(newStar)
    }
}

package com.renrino.avvpn

import androidx.lifecycle.ViewModel
import app.experiment.RemoteConfig

/**
 * A rating of 0 means "not rated yet".
 */
class WireguardRatingViewModel : ViewModel() {

    private var _rating: Int = 0
    val rating: Int get() = _rating

    fun reset() {
        _rating = 0
    }

    fun canSubmit(): Boolean {
        // True for a low score, and when the experiment is missing, because null != true.
        return RemoteConfig.getWireguardExperiment()?.isVisible(rating) != true
    }

    fun hasRating(): Boolean {
        return _rating != 0
    }

    /**
     * A null score resets the rating to unrated.
     */
    fun setRating(score: Int?) {
        _rating = score ?: 0
    }
}

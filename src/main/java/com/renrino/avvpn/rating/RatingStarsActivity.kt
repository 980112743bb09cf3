/*
 * Shows a star-rating dialog; when the user continues, the app is marked reviewed and routed by
 * star count, with three or fewer stars going to feedback and more going to the store review.
 * Closing the dialog finishes without marking anything.
 */
package com.renrino.avvpn.rating

import activity.BaseActivity
import activity.ReviewManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import extensions.getOrDefault
import app.wireguard.feedback.RatingStarsFragment
import app.wireguard.feedback.RatingStarsViewModel

class RatingStarsActivity : BaseActivity(), RatingStarsFragment.Callback {

    private lateinit var ratingStarsFragment: RatingStarsFragment

    private val viewModel: RatingStarsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only shown on first creation, because the fragment manager restores the dialog after
        // recreation.
        if (savedInstanceState == null) {
            ratingStarsFragment = RatingStarsFragment.newInstance()
            ratingStarsFragment.show(supportFragmentManager, null)
        }
    }

    override fun onRatingContinue() {
        val reviewManager = ReviewManager.getOrCreate(applicationContext)!!

        reviewManager.markReviewed()

        // Zero is the fallback star count, which lands on the feedback path; for example 3 stars
        // lead to feedback and 4 lead to the store.
        if (viewModel.starCount.getOrDefault(0) <= 3) {
            reviewManager.sendFeedback(this)
        } else {
            reviewManager.openStoreReview(this)
        }

        finish()
    }

    override fun onRatingClosed() {
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, RatingStarsActivity::class.java)
                // ReviewManager starts it from the application's context.
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}

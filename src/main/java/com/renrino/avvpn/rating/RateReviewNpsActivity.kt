/*
 * Runs a two-step rating flow for a previously active server: a rating dialog opens first, and
 * once a rating is picked the dialog is dismissed and a review fragment is added into the
 * container. The shared view model holds the chosen rating and the feedback, so both steps and the
 * analytics events read the same values. The location built in onCreate from the activeServer
 * extra supplies the country and server id fields; without that extra the activity finishes at
 * once. Back is ignored, so leaving happens only through cancel or submit.
 */
package com.renrino.avvpn.rating

import activity.BaseActivity
import activity.ReviewManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.commit
import com.renrino.avvpn.R
import com.renrino.avvpn.ServerEntry
import app.ui.binding.SingleFragmentBinding
import app.wireguard.feedback.RateNpsDialogFragment
import app.wireguard.feedback.RateReviewNpsViewModel
import app.wireguard.feedback.ReviewNpsFragment
import app.dialog.Analytics
import app.dialog.AnalyticsEvent

class RateReviewNpsActivity : BaseActivity(), RateNpsDialogFragment.Listener, ReviewNpsFragment.Listener {

    private lateinit var binding: SingleFragmentBinding

    /**
     * Assigned in onCreate, either freshly shown or taken from the restored fragment list;
     * showReviewNps dismisses it, so it must be set before a rating arrives.
     */
    private lateinit var rateNpsDialogFragment: RateNpsDialogFragment
    private lateinit var reviewNpsFragment: ReviewNpsFragment

    private val viewModel: RateReviewNpsViewModel by viewModels()

    /**
     * Built in onCreate before any listener callback; its name and ip fill the country and
     * serverId fields of every event that reports the server.
     */
    private lateinit var location: ServerEntry

    /**
     * Switches from the rating step to the review step: the dialog is dismissed first, then the
     * review fragment is added to R.id.container.
     */
    private fun showReviewNps() {
        rateNpsDialogFragment.dismiss()

        reviewNpsFragment = ReviewNpsFragment.newInstance()

        supportFragmentManager.commit {
            add(R.id.container, reviewNpsFragment)
        }
    }

    override fun onRatingShown() {
        val data = mapOf<String, String>(
            Pair("country", location.name),
            Pair("serverId", location.ip)
        )
        Analytics.logEvent2(AnalyticsEvent.RATING_SHOWN, data)
    }

    override fun onRatingSelected(rating: Int) {
        val data = mapOf<String, String>(
            Pair("rating", rating.toString())
        )
        Analytics.logEvent2(AnalyticsEvent.RATING_SUBMIT, data)

        // Kept in the view model so onReviewShown and onFeedbackSubmitted can report it and it
        // survives configuration changes.
        viewModel.rating = rating

        showReviewNps()
    }

    override fun onRatingCancelled() {
        finish()
        // Zero animation ids close the activity with no transition.
        overridePendingTransition(0, 0)
    }

    override fun onReviewShown() {
        val data = mapOf<String, String>(
            Pair("rating", viewModel.rating.toString()),
            Pair("country", location.name),
            Pair("serverId", location.ip)
        )
        Analytics.logEvent2(AnalyticsEvent.REVIEW_SHOWN, data)
    }

    override fun onFeedbackSubmitted() {
        val feedback = viewModel.getFeedbackText()
        // Each reason entry becomes its key's tag paired with the value's toString().
        val reasons = viewModel.getReasonSelectionMap().map { (key, value) -> Pair(key.tag, value.toString()) }

        val data = mapOf<String, String>(
            Pair("rating", viewModel.rating.toString()),
            Pair("country", location.name),
            Pair("serverId", location.ip),
            Pair("feedback", feedback)
            )

        // Map plus lets later pairs win, so a reason whose tag equals rating, country, serverId or
        // feedback would replace that field.
        val eventData = data + reasons

        Analytics.logEvent2(AnalyticsEvent.REVIEW_SUBMIT, eventData)

        // The NPS is marked reviewed only on submit; closing through onRatingCancelled leaves it unmarked.
        ReviewManager.getOrCreate(applicationContext)!!.markNpsReviewed()

        finish()
    }

    /**
     * Back is ignored, so onRatingCancelled or submit are the only ways out.
     */
    override fun onBackPressed() {
        // override back press with no-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The server key is required, so without it the activity closes before inflating any
        // layout.
        val key : String? = intent.getStringExtra("activeServer")
        if (key == null) {
            finish()
            return
        }

        location = viewModel.createPrevServerState(key)

        binding = SingleFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        val reviewManager = ReviewManager.getOrCreate(applicationContext)!!
        // Config is applied only when the manager returns one; otherwise the view model keeps what
        // it already had.
        reviewManager.getNpsConfig()?.let(viewModel::setConfig)

        // On first creation the dialog is shown; after recreation the fragment manager has already
        // restored it, so only the reference is looked up instead of showing a second copy.
        if (savedInstanceState == null) {
            rateNpsDialogFragment = RateNpsDialogFragment.create()
            rateNpsDialogFragment.show(supportFragmentManager, null)
        } else {
            supportFragmentManager.fragments.filterIsInstance<RateNpsDialogFragment>().firstOrNull()
                ?.let { rateNpsDialogFragment = it }
        }
    }

    companion object {
        /**
         * prevActiveServer is stored under activeServer, the key onCreate reads.
         */
        fun createIntent(context: Context, prevActiveServer: String): Intent {
            val i = Intent(context, RateReviewNpsActivity::class.java)
            i.putExtra("activeServer", prevActiveServer)
            // ReviewManager starts it from the application's context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return i
        }
    }
}

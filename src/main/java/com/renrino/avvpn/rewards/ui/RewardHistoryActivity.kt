package com.renrino.avvpn.rewards.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.renrino.avvpn.R
import com.renrino.avvpn.RewardStore
import com.renrino.avvpn.ads.NativeAdProvider
import databinding.ActivityRewardHistoryBinding
import ext.hide
import ext.observeUiState
import ext.setCardVisible
import ext.show
import history.RewardHistoryAdapter
import history.RewardHistoryViewModel
import kotlinx.coroutines.launch
import remote.RewardRepository
import session.RewardResult
import session.SessionManager
import state.UiState
import sync.RewardSyncer
import util.Utils

/**
 * Reward-history screen with two tabs, One-Time Rewards and Non-Expiring Rewards, whose
 * selection is relayed into [RewardHistoryViewModel.setOneTime]. It:
 *  * loads the session ([SessionManager]); a failed load or a missing session shows an error
 *    dialog and then [finish]es,
 *  * syncs the rewards via [RewardSyncer] and hands them to the ViewModel,
 *  * renders the active tab's list and its total (summed from that tab's `rewardedData`),
 *  * shows an empty placeholder when the active tab has no rewards,
 *  * shows a native ad when the ViewModel provides one.
 */
class RewardHistoryActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_reward_history
    /**
     * Premium users get no ads.
     */
    override fun shouldShowAds(): Boolean = !Utils.isPremium()

    private lateinit var binding: ActivityRewardHistoryBinding

    private val viewModel: RewardHistoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding attaches to the root view the base class inflated from getLayoutId, rather
        // than inflating a second layout.
        binding = ActivityRewardHistoryBinding.bind(rootView)

        setTitle(R.string.reward_history_title)

        // The unpressed tab cards switch the list; the event is relayed into the ViewModel.
        binding.nonExpiringUnpressedCard.setOnClickListener { viewModel.setOneTime(false) }
        binding.onetimeUnpressedCard.setOnClickListener { viewModel.setOneTime(true) }

        val session = SessionManager.currentSession()
        viewModel.setSession(session)
        lifecycleScope.launch {
            // The spinner shows only when no session is cached yet; a cached session is already in
            // the ViewModel, so the screen renders it while the fresh load runs.
            if (session == null) viewModel.setLoading(true)
            val loadResult = RewardRepository.instance.load(this@RewardHistoryActivity)
            viewModel.setLoading(false)
            if (loadResult is RewardResult.Error) {
                showErrorDialog(R.string.error_internet_failed) { finish() }
                return@launch
            }

            // A non-error load result does not by itself guarantee a session, so the session is
            // read again, and the screen closes if there is still none.
            val storedSession = SessionManager.currentSession()
            if (storedSession == null) {
                showErrorDialog(R.string.error_internet_failed) { finish() }
                return@launch
            }

            viewModel.setSession(storedSession)
        }

        val rewards = RewardStore.rewards()
        viewModel.setRewards(rewards)
        lifecycleScope.launch {
            // Cached rewards render right away, and the spinner covers the sync only when the
            // cache is empty, so there is nothing to show yet.
            val shouldShowLoading = rewards.isEmpty()
            if (shouldShowLoading) viewModel.setLoading(true)
            RewardSyncer.instance.sync()
            // The store is read again after the sync so the list shows the synced rewards instead
            // of the earlier snapshot.
            viewModel.setRewards(RewardStore.rewards())
            viewModel.setLoading(false)
        }

        viewModel.attach(this)
        observeUiState(viewModel.state) { state ->
            renderUiState(state)
            bindNativeAd(state.nativeAd)
        }
    }

    private fun renderUiState(state: UiState) {
        if (state.isLoading) showProgress() else hideProgress()

        val oneTime = state.isOneTime
        val items = if (oneTime) state.oneTimeRewards else state.nonExpiringRewards

        // One-time pressed card is visible while One-Time Rewards is active; otherwise Non-Expiring.
        binding.onetimePressedCard.setCardVisible(oneTime)
        // Each tab has a pressed and an unpressed card, and exactly one of each pair is visible,
        // so only the inactive tab's unpressed card can be clicked.
        binding.nonExpiringUnpressedCard.setCardVisible(oneTime)
        binding.onetimeUnpressedCard.setCardVisible(!oneTime)
        binding.nonExpiringPressedCard.setCardVisible(!oneTime)

        // Empty placeholder.
        binding.emptyPlaceholder.setCardVisible(items.isEmpty())
        // The total sums the active tab only, e.g. rewardedData of 50 and 30 shows 80.
        val total = items.sumOf { it.rewardedData }
        binding.totalText.text = getString(
            R.string.reward_total_fmt,
            Utils.formatPoints(this, total)
        )

        // A fresh adapter is built on every state emission, so the list always matches the current
        // tab.
        binding.recyclerView.adapter = RewardHistoryAdapter(items, oneTime)
    }

    /**
     * Shows the history screen's native ad in its container: a null [ad] hides the container,
     * a non-null one is bound into it via the ViewModel's ads helper.
     */
    private fun bindNativeAd(ad: NativeAdProvider.NativeAd?) {
        if (ad == null) {
            binding.nativeAdContainer.hide()
            return
        }
        binding.nativeAdContainer.show()
        viewModel.ads?.populate(binding.nativeAdContainer, ad, "rewardHistory")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ad pause, resume and destroy follow the activity lifecycle; each is skipped when the
        // ViewModel has no ads helper.
        viewModel.ads?.destroy()
    }

    override fun onStart() {
        super.onStart()
        viewModel.ads?.resume()
    }

    override fun onStop() {
        super.onStop()
        viewModel.ads?.pause()
    }

    companion object {
        /** Opens the reward-history screen. */
        fun createIntent(packageContext: Context): Intent =
            Intent(packageContext, RewardHistoryActivity::class.java)
    }
}

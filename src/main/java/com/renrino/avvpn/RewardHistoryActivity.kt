/*
 * Shows the user's reward history. onCreate uses rewards already held in ClientStorage.rewardsInfo
 * if present; otherwise it shows a loading state and asks the payment API to fetch them. Both
 * routes end in showRewards, which totals the rewards into a summary line and attaches a
 * RewardsAdapter to the list. After a successful call the rewards are read back from ClientStorage
 * rather than from the callback's argument, so a load that leaves storage empty is treated as an
 * error. Every error shows an alert whose dismissal finishes the activity.
 */
package com.renrino.avvpn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import activity.AppBarActivity
import app.api.ApiProvider
import app.core.ClientStorage
import app.core.PhonerException
import app.core.XmlNode
import app.dialog.AppUtils
import app.ui.binding.BonusHistoryBinding

class RewardHistoryActivity : AppBarActivity() {

    private lateinit var binding: BonusHistoryBinding
    /**
     * Set in onCreate from the cache or in onRewardsLoaded; showRewards must not run before it is
     * assigned.
     */
    private lateinit var rewards: XmlNode

    override val contentLayoutId: Int
        get() = R.layout.activity_reward_history

    override fun hasBackButton(): Boolean = !AppUtils.isTv()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BonusHistoryBinding.bind(innerView)

        setTitle(R.string.reward_history)

        val cachedRewards = ClientStorage.rewardsInfo
        if (cachedRewards == null) {
            showLoading()
            ApiProvider.paymentApi.getUserInfoWithRewards(
                this,
                this::onRewardsLoaded,
                this::onRewardsError
            )
        } else {
            rewards = cachedRewards
            showRewards()
        }
    }

    private fun onRewardsLoaded(root: XmlNode) {
        hideLoading()
        val rewardsNode = ClientStorage.rewardsInfo
        if (rewardsNode == null) {
            showAlertDialog(R.string.error_reward_history, ::finishActivity)
        } else {
            rewards = rewardsNode
            showRewards()
        }
    }

    private fun onRewardsError(error: PhonerException) {
        hideLoading()
        showAlertDialog(R.string.error_reward_history, ::finishActivityOnError)
    }

    private fun showRewards() {
        var totalBonus = 0L
        // Sums each child's "data" value and counts a missing one as 0, so children with 100 and
        // 250 plus one without data give 350.
        for (reward in rewards) {
            totalBonus += reward.getLong("data", 0L)
        }
        binding.bonusSoFar.text = getString(R.string.your_bonus_so_far_n, AppUtils.formatDataAmount(this, totalBonus))

        val adapter = RewardsAdapter()
        binding.recyclerView.adapter = adapter
    }

    private fun finishActivity() {
        this.finish()
    }

    private fun finishActivityOnError() {
        this.finish()
    }

    companion object {

        fun createIntent(packageContext: Context): Intent {
            return Intent(packageContext, RewardHistoryActivity::class.java)
        }
    }
}

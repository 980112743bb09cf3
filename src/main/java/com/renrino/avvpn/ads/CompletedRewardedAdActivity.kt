/*
 * Shows the data reward read from the RemoteConfig server entry for ServerClient.DATA, plus a
 * message that depends on how many entries RewardedAdClient holds compared with that entry's
 * maxAdCount. If the config entry is missing, the screen closes at once with no result set. The OK
 * button sets RESULT_OK and then closes, so the caller can tell the two exits apart.
 */
package com.renrino.avvpn.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import base.BaseActivity
import client.ServerClient
import com.renrino.avvpn.R
import com.renrino.avvpn.RewardedAdClient
import config.RemoteConfig
import databinding.ActivityCompletedRewardedAdBinding

class CompletedRewardedAdActivity : BaseActivity() {

    private lateinit var binding: ActivityCompletedRewardedAdBinding

    override fun getLayout(): Int = R.layout.activity_completed_rewarded_ad

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.congratulations)

        binding = ActivityCompletedRewardedAdBinding.bind(getContentView())

        val rewardInfo = RemoteConfig.getServerConfig(ServerClient.DATA)
        if (rewardInfo != null) {
            // With dataMb 100 this gives "+100 MB", and the same text fills both the headline and
            // the description string.
            val dataRewarded = "+${rewardInfo.dataMb} MB"
            binding.totalDailyData.text = dataRewarded
            binding.rewardedDataDescription.text = getString(R.string.rewarded_data_recieved, dataRewarded)

            binding.restrictionMessage.text =
                if (RewardedAdClient.getData().size >= rewardInfo.maxAdCount) {
                    getString(R.string.maximun_rewarded_data_reached)
                } else {
                    getString(R.string.out_of_rewarded_watch_further_data_will_not_be_awarded)
                }
        } else {
            // setResult is never called on this path, so the caller receives Android's default
            // RESULT_CANCELED.
            finishAfterTransition()
        }

        binding.ok.setOnClickListener(::onContinueClick)
    }

    private fun onContinueClick(@Suppress("UNUSED_PARAMETER") view: View) {
        finishWithResult()
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finishAfterTransition()
    }

    companion object Navigator {
        private const val SOURCE = "source"

        fun newIntent(packageContext: Context, source: String?): Intent {
            val result = Intent(packageContext, CompletedRewardedAdActivity::class.java)
            result.putExtra(SOURCE, source)

            return result
        }
    }
}

/*
 * Shows a confetti screen with a reward text that callers pass through createIntent's "reward"
 * extra; the back button only triggers onBackPressed.
 */
package com.renrino.avvpn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import activity.BaseActivity
import app.ui.binding.ActivityConfettiBinding

class ConfettiActivity : BaseActivity() {
    companion object {
        private fun onCloseClicked(activity: ConfettiActivity, ignored: View) {
            activity.onBackPressed()
        }

        fun createIntent(packageContext: Context, reward: String): Intent {
            val intent = Intent(packageContext, ConfettiActivity::class.java)
            intent.putExtra("reward", reward)
            return intent
        }
    }
    private lateinit var binding: ActivityConfettiBinding
    /**
     * Read lazily because intent is not available at construction. A missing extra gives null,
     * which leaves the reward text empty.
     */
    private val rewardLazy = lazy { intent.getStringExtra("reward") }

    private val reward: String?
        get() = rewardLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConfettiBinding.inflate(layoutInflater)
        val rootView = binding.getRoot()
        setContentView(rootView)
        binding.backButton.setOnClickListener { v -> onCloseClicked(this, v) }
        binding.reward.text = reward
    }
}

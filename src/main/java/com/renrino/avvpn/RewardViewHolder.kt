/*
 * Fills one reward-history row with the formatted data amount, the date, a label chosen from the
 * reward type, and a background and separator that depend on where the row sits in the list.
 */
package com.renrino.avvpn

import androidx.recyclerview.widget.RecyclerView
import app.activity.Rewards
import app.core.RewardType
import app.core.parseLongOrZero
import app.dialog.AppUtils
import app.ui.binding.RewardHistoryItemBinding
import app.view.ViewUtils

class RewardViewHolder(private val binding: RewardHistoryItemBinding) : RecyclerView.ViewHolder(binding.rootLayout)  {
    

    fun bind(reward: Rewards.Reward, isFirst: Boolean, isLast: Boolean) {

        val context = binding.rootLayout.context
        binding.dataReward.text = "+${AppUtils.formatFileSize(context, reward.data.parseLongOrZero(), 0)}"
        binding.timestamp.text = AppUtils.formatDate(reward.timeStamp.toLong())
        val rewardType = RewardType.fromValue(reward.rewardType.toInt())
        // Known types get a fixed localized label, and the three referral types share one label.
        // Any other type falls back to the description stored with the reward.
        val description = when (rewardType) {
            RewardType.CHECK_IN_VPN -> context.getString(R.string.daily_check_in)
            RewardType.EDU_EMAIL_BONUS -> context.getString(R.string.education_program)
            RewardType.REFERRER_VPN, RewardType.REFERREE_VPN, RewardType.REFERRER_PREMIUM_VPN -> context.getString(R.string.refer_a_friend)
            RewardType.TV_VPN -> context.getString(R.string.tv_bonus)
            else -> reward.rewardDescription
        }
        binding.description.text = description

        // The rows form one rounded card. A single row is rounded on all corners, the first row on
        // top, the last on the bottom, and middle rows are square. The last row has no separator.
        // Both the background and the separator are set on every branch because holders are
        // recycled.
        if (isFirst && isLast) {
            ViewUtils.hide(binding.separator)
            binding.rootLayout.setBackgroundResource(R.drawable.primary_ui_rounded_20dp);
        } else if (isFirst) {
            ViewUtils.show(binding.separator)
            binding.rootLayout.setBackgroundResource(R.drawable.primary_ui_rounded_top_20dp);
        } else if (isLast) {
            ViewUtils.hide(binding.separator)
            binding.rootLayout.setBackgroundResource(R.drawable.primary_ui_rounded_bottom_20dp);
        } else {
            ViewUtils.show(binding.separator)
            binding.rootLayout.setBackgroundResource(R.drawable.primary_ui_rect);
        }
    }

}

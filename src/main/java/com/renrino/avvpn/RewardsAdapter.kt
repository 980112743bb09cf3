/*
 * Lists the rewards stored in ClientStorage as history rows and tells each RewardViewHolder
 * whether it is the first or last row, so the whole group is drawn as one card.
 */
package com.renrino.avvpn

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activity.Rewards
import app.core.ClientStorage
import app.ui.binding.RewardHistoryItemBinding

class RewardsAdapter : RecyclerView.Adapter<RewardViewHolder>() {
    
    private val rewardGroup = ClientStorage.rewardsInfo
    /**
     * Read once when the adapter is built, so later changes in ClientStorage show only in a new
     * adapter. With no stored rewards the list is empty.
     */
    private val rewards: List<Rewards.Reward> = rewardGroup?.let { Rewards(it).reward } ?: mutableListOf()
    


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        val binding:RewardHistoryItemBinding = RewardHistoryItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RewardViewHolder(binding)
    }

    override fun getItemCount(): Int = rewards.size

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {

        holder.bind(rewards[position],position == 0, position == rewards.size - 1)
    }

    

}

/*
 * Listener singleton that, for an object-success result, saves its Rewards child node to
 * ClientStorage; other results, or a missing Rewards node, leave storage untouched.
 */
package app.api

import app.core.ClientStorage
import app.core.PhonerResult
import app.core.ResultListener

internal object RewardsResponseHandler : ResultListener<PhonerResult>{
    override fun onResult(response: PhonerResult) {
        storeRewards(response)
    }

    private fun storeRewards(response: PhonerResult) {
        if (response is PhonerResult.Success.ObjectSuccess) {
            response.result.getChild("Rewards")?.let { rewardsNode ->
                ClientStorage.saveRewardsInfo(rewardsNode)
            }
        }
    }
}

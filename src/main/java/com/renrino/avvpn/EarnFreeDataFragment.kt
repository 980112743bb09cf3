/*
 * Shows the earn-free-data screen: one card per way to earn data, each labelled with a reward size
 * from remote config, plus the running bonus total. Card taps go to the hosting activity through
 * EarnFreeDataListener, and onAttach rejects any host that does not implement it. Each onResume
 * first shows the total from rewards cached in ClientStorage, then asks the payment API for fresh
 * user info and shows the total again from ClientStorage when that call succeeds. The binding is
 * valid only from onCreateView to onDestroyView and the listener only from onAttach to onDetach,
 * so the API callback checks isAdded and the binding before touching views.
 */
package com.renrino.avvpn

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import activity.RemoteConfigManager
import activity.logEvent
import app.api.ApiProvider
import app.core.ApiException
import app.core.ClientStorage
import app.core.XmlNode
import app.dialog.AppUtils
import app.dialog.RedeemAction
import app.dialog.RewardAction
import app.provider.ContextProvider
import app.source.ContextSource
import app.tv.home.HeaderController
import app.ui.binding.EarnFreeDataBinding
import app.ui.binding.HeaderBinding
import app.view.ViewUtils

class EarnFreeDataFragment : Fragment() {


    /**
     * Non-null view of _binding that throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Throws if read outside onAttach to onDetach, so click handlers depend on the fragment still
     * being attached.
     */
    private val listener: EarnFreeDataListener
        get() = _listener!!

    private var _listener: EarnFreeDataListener? = null
    private var _binding: EarnFreeDataBinding? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the binding exists; the total starts at zero until
        // loadTotalReward finds a positive sum.
        showBonusTotal(bonusReward = 0L)
        // The history link stays invisible until loadTotalReward sees a positive total.
        ViewUtils.makeInvisible( binding.seeRewardHistory)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the listener fails here at attach time instead of on the first tap.
        if (context is EarnFreeDataListener)
            _listener = context
        else
            throw RuntimeException(context.toString() + " must implement EarnFreeDataFragmentInteractionListener!")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.hideKeyboard(requireActivity())
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EarnFreeDataBinding.inflate(inflater, container, false)
        binding.bonusCard?.setOnClickListener { listener.onBackPressed() }
        binding.checkinCard?.setOnClickListener { listener.onRewardAction(RewardAction.CHECK_IN) }
        binding.referCard?.setOnClickListener {
            app.dialog.Analytics.logEventWithoutProperties(app.dialog.AnalyticsEvent.EARN_REFER_TAP)
            listener.onRewardAction(RewardAction.REFER)
        }
        binding.eduCard?.setOnClickListener { listener.onRewardAction(RewardAction.EDUCATION) }
        binding.redeemDataCard?.setOnClickListener {
            app.dialog.Analytics.logEventWithoutProperties(app.dialog.AnalyticsEvent.EARN_REDEEM_TAP)
            listener.onRewardAction(RewardAction.REDEEM_DATA) }
        binding.content?.let {
            val header = HeaderBinding.bind(it)
            HeaderController(header, getString(R.string.earn_free_data))
        }
        // Each reward amount is read from remote config as a byte count and shown as a formatted
        // size with a leading plus sign.
        val dataViaRedeem = RemoteConfigManager.getConfigValue("redeemDataReward").toLong()
        val dataViaCheckin = RemoteConfigManager.getConfigValue("checkinReward").toLong()
        val dataViaEducation = RemoteConfigManager.getConfigValue("addEmailReward").toLong()
        val dataViaRefer = RemoteConfigManager.getConfigValue("referrerReward").toLong()
        val formattedDataViaRedeem = AppUtils.formatFileSize(requireContext(), dataViaRedeem, 0)
        val formattedDataViaCheckin = AppUtils.formatFileSize(requireContext(), dataViaCheckin, 0)
        val formattedDataViaEducation =
            AppUtils.formatFileSize(requireContext(), dataViaEducation, 0)
        val formattedDataViaRefer = AppUtils.formatFileSize(requireContext(), dataViaRefer, 0)
        binding.redeemDataReward.text= "+$formattedDataViaRedeem"
        binding.checkinReward?.text= "+$formattedDataViaCheckin"
        binding.referReward?.text= "+$formattedDataViaRefer"
        binding.eduReward?.text= "+$formattedDataViaEducation"
        binding.checkinInstallOnPhone?.text = this.getString(R.string.install_on_your_phone, formattedDataViaRedeem)
        ContextProvider.get(ContextSource.instance).logEvent("RewardsEarnFreeDataPageOpen")
        // Only newInstanceWithPage sets this, to a RedeemAction name; valueOf throws
        // IllegalArgumentException for a name that matches no constant.
        val deepLink = arguments?.getString("deepLink")
        if (deepLink?.isNotEmpty() == true) {
            when (RedeemAction.valueOf(deepLink)) {
                // Simulates a tap so the deep link takes the same path as the user would: the
                // analytics event, then onRewardAction(REDEEM_DATA). Every other action just opens
                // the screen.
                RedeemAction.REDEEM_TV_DATA -> binding.redeemDataCard.performClick()
                else -> {}
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views with the view lifecycle; any binding read after this throws.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        _listener = null
    }
    /**
     * Shows the cached total at once, then requests fresh data; the total is shown again only if
     * the request succeeds.
     */
    private fun refreshRewards() {
        loadTotalReward()
        ApiProvider.paymentApi.getUserInfoWithRewards(requireActivity(),
            { onRewardsLoaded(it) },
            { onRewardsError(it) })
    }

    override fun onResume() {
        super.onResume()
        refreshRewards()
    }

    private fun onRewardsLoaded(it: XmlNode) {
        // The reply can arrive after the view is gone; the returned node is not used and the total
        // is read again from ClientStorage.
        if (isAdded && _binding != null)
            loadTotalReward()
    }

    private fun onRewardsError(it: ApiException) {
        // Failures are only logged, so the cached total shown earlier stays on screen.
        ContextProvider.get(ContextSource.instance).logEvent("APIRewardsError")
    }

    /**
     * Adds up the data field of every stored reward, counting a missing field as 0. With rewards
     * of 100 and 200 the total is 300, which is shown and turns on the history link. A zero sum or
     * null rewards leaves the screen unchanged.
     */
    private fun loadTotalReward() {
        val rewards = ClientStorage.rewardsInfo
        var bonusReward: Long = 0
        rewards?.let {
            for (n in it)
                bonusReward += n.getLong("data", 0L)
            if (bonusReward > 0) {
                showBonusTotal(bonusReward)
                binding.seeRewardHistory.setOnClickListener { listener.onSeeRewardHistory() }
                // With rewards present, the link still stays hidden when
                // BuildFlags.hideRewardHistory is set.
                ViewUtils.setVisible(binding.seeRewardHistory,!BuildFlags.hideRewardHistory)
            }
        }
    }

    private fun showBonusTotal(bonusReward: Long) {
        val bonus = AppUtils.formatFileSize(requireContext(), bonusReward)
        binding.bonusSoFar?.text = this.getString(R.string.your_bonus_so_far_n, bonus)
        binding.bonusData?.text = bonus
    }


    companion object {
        fun newInstance(): EarnFreeDataFragment {
            return EarnFreeDataFragment()
        }
        fun newInstanceWithPage(jumpToPage: RedeemAction): EarnFreeDataFragment {
            val fragment = EarnFreeDataFragment()
            val args = Bundle()
            // Stores the enum name so that onCreateView can turn it back into a constant with
            // valueOf.
            args.putString("deepLink", jumpToPage.name)
            fragment.arguments = args
            return fragment
        }
    }
    interface EarnFreeDataListener {
        fun onRewardAction(action: RewardAction)
        fun onBackPressed()
        fun onSeeRewardHistory()
    }
}

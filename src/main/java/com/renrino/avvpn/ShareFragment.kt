/*
 * Shows the share screen with SMS, email, WhatsApp and system-share cards. Each tap logs to both
 * Firebase and the app's Analytics, then passes the tapped view and a ShareMethod to the host
 * activity, which onAttach requires to implement ShareFragmentListener. The title and reward text
 * follow the isPremium value of the activity-scoped VpnViewModel. The listener is valid between
 * attach and detach, and the binding between the creation and destruction of the view.
 */
package com.renrino.avvpn

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.dialog.AppUtils
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.ui.binding.ShareBinding
import activity.RemoteConfigManager
import activity.logEvent
import app.view.ViewUtils

class ShareFragment : Fragment() {

    interface ShareFragmentListener {
        fun onShareRequested(view: View, method: ShareMethod)
    }


    /**
     * Throws when read while the fragment is detached; onDetach clears it.
     */
    private val listener: ShareFragmentListener
        get() = _listener!!
    private var _listener: ShareFragmentListener? = null
    private var _binding: ShareBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the host and its other fragments share the same premium status.
     */
    private val viewModel: VpnViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ShareFragmentListener)
            _listener = context
        else
            throw RuntimeException(context.toString() + " must implement ShareFragmentInteractionListener!")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ShareBinding.inflate(inflater, container, false)
        setupClickListeners()
        app.dialog.Analytics.logEventWithoutProperties(app.dialog.AnalyticsEvent.SHARE_PAGE_OPEN)
        Firebase.analytics.logEvent("SharePageOpen")
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        _listener = null
    }

    private fun setupClickListeners() {
        // All four cards report the same EARN_SHARE_TAP event with source "share"; only the
        // Firebase event name differs from card to card.
        val eventProp = mapOf("source" to "share")
        binding.smsCard.setOnClickListener {
            Firebase.analytics.logEvent("SharePageSMSTap")
            app.dialog.Analytics.logEventWithProperties(app.dialog.AnalyticsEvent.EARN_SHARE_TAP,eventProp)
            listener.onShareRequested(it, ShareMethod.SMS) }
        binding.emailCard.setOnClickListener {
            Firebase.analytics.logEvent("SharePageEmailTap")
            app.dialog.Analytics.logEventWithProperties(app.dialog.AnalyticsEvent.EARN_SHARE_TAP,eventProp)
            listener.onShareRequested(it, ShareMethod.EMAIL) }
        binding.nativeShareCard.setOnClickListener {
            Firebase.analytics.logEvent("SharePageMoreOptionsTap")
            app.dialog.Analytics.logEventWithProperties(app.dialog.AnalyticsEvent.EARN_SHARE_TAP,eventProp)
            listener.onShareRequested(it, ShareMethod.MORE_OPTIONS) }
        // The WhatsApp option is only offered when WhatsApp is installed
        try {
            // Throws NameNotFoundException when the package is absent, which skips the listener
            // below.
            requireActivity().packageManager.getPackageInfo(
                "com.whatsapp",
                PackageManager.GET_ACTIVITIES
            )
            binding.whatsappCard.setOnClickListener {
                Firebase.analytics.logEvent("SharePageWhatsappTap")
                app.dialog.Analytics.logEventWithProperties(app.dialog.AnalyticsEvent.EARN_SHARE_TAP,eventProp)
                listener.onShareRequested(it, ShareMethod.WHATSAPP)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // The hidden card gets no click listener.
            ViewUtils.hide(binding.whatsappCard)
        }
    }

    companion object {
        fun getInstance(fm: FragmentManager): ShareFragment {
            // Reuses a fragment already added under the tag "ShareFragment" and creates a new one
            // only when none is found or the tagged one is of another type.
            return (fm.findFragmentByTag("ShareFragment") as? ShareFragment?: ShareFragment())

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner delivers values only while the view is at least
        // started, so the binding is non-null inside the callback.
        viewModel.isPremium.observe(viewLifecycleOwner) { isPremium ->
            if (isPremium) {
                binding.description?.let{ViewUtils.hide(it)}
                binding.title.text = getString(R.string.share_internet_freedom)
            } else {
                // Users without premium see the referral reward from remote config, formatted and
                // placed in both the description and the bold title.
                val dataReward = RemoteConfigManager.getConfigValue("referrerReward").toLong()
                val rewardData = AppUtils.formatFileSize(requireContext(), dataReward, 0)
                binding.description?.text = this.getString(R.string.refer_a_friend_descr, rewardData)
                binding.description?.let{ViewUtils.show(it)}
                val text = this.getString(R.string.share_internet_freedom_earn_data,
                    rewardData)
                binding.title.text = AppUtils.boldText(
                    text
                )
            }
        }
    }

    enum class ShareMethod(private val stringResId: Int) {
        SMS(R.string.send_via_sms),
        EMAIL(R.string.send_via_email),
        WHATSAPP(R.string.send_via_whatsapp),
        MORE_OPTIONS(R.string.more_share_options);

    }
}

/**
 * Lets other code write ShareMethod without the ShareFragment prefix.
 */
typealias ShareMethod = ShareFragment.ShareMethod

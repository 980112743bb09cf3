/*
 * Inflates a session-details layout through a generated binding, copies its views into fields
 * inherited from SessionDetailsFragment, wires dismissal and then hands off to the base
 * onCreateView; the binding is dropped again in onDestroyView.
 */
package com.renrino.avvpn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.SessionDetailsBinding2

class InsetsFragment : SessionDetailsFragment() {

    companion object {
        /**
         * Builds an instance whose arguments bundle carries the three values under keys equal to
         * the parameter names; nothing in this class reads them back.
         */
        fun newInstance(
            statusBarHeight: Int,
            navBarHeight: Int,
            checkRegion: Boolean
        ) = InsetsFragment().apply {
            arguments = Bundle().apply {
                putInt("statusBarHeight", statusBarHeight)
                putInt("navBarHeight", navBarHeight)
                putBoolean("checkRegion", checkRegion)
            }
        }
    }

    private var _binding: SessionDetailsBinding2? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SessionDetailsBinding2.inflate(inflater, container, false)
        // Must run before setDismissListeners and the base onCreateView, since both work on the view fields
        // assigned here.
        bindViews()
        setDismissListeners()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding getter throws, so no view code may run past onDestroyView.
        _binding = null
    }

    protected fun bindViews() {
        rootView = binding.root
        downloadText = binding.downloadUsage
        uploadText = binding.uploadUsage
        serverNameText = binding.serverLocation
        flagImage = binding.serverFlag
        tempestSearchView = binding.privateSearchButton
        secondaryView = binding.privateSearchPromoteText
    }

    /**
     * Non-null view of _binding, valid only from inflation in onCreateView until onDestroyView.
     */
    private val binding
        get() = _binding!!
}

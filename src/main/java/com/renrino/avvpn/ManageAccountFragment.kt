/*
 * Shows an account-management screen with a back button and a single delete-account row, and
 * passes both actions to the host context. The host must implement ManageAccountListener, or
 * attaching throws. The listener is held from onAttach to onDetach and the view binding from
 * onCreateView to onDestroyView. The non-null accessors throw if they are read outside those
 * windows.
 */
package com.renrino.avvpn

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import activity.applyFragmentTransition
import app.ui.binding.FragmentManageAccountBinding
import app.ui.binding.ItemSettingsSimpleBinding

class ManageAccountFragment : Fragment() {

    interface ManageAccountListener {
        /**
         * This method will be invoked when a delete account is requested.
         */
        fun onDeleteAccountRequested()

        /**
         * This method will be invoked when back button was pressed
         */
        fun onBackPressed()
    }

    private var _listener: ManageAccountListener? = null
    /**
     * Throws if read before onAttach or after onDetach.
     */
    private val listener: ManageAccountListener
        get() = _listener!!

    private var _binding: FragmentManageAccountBinding? = null
    private val binding: FragmentManageAccountBinding
        get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _listener = if (context is ManageAccountListener) context
        else throw RuntimeException("$context must implement ManageAccountFragmentInteractionListener!")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFragmentTransition()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentManageAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener { listener.onBackPressed() }
        // Drops any children the inflated layout put in the container, so the delete-account row
        // built below is its only child.
        binding.container.removeAllViews()

        // Passing true attaches the row to the container directly; the returned binding is kept
        // only to set the row up.
        ItemSettingsSimpleBinding.inflate(layoutInflater, binding.container, true).also { item ->
            item.primaryText.setText(R.string.delete_account)
            item.arrow.setOnClickListener { listener.onDeleteAccountRequested() }
            // A tap anywhere on the row reuses the arrow's click handler, so both paths end in the
            // same onDeleteAccountRequested call.
            item.container.setOnClickListener { item.arrow.performClick() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so no view references outlive the view; binding must not be read
        // after this.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        _listener = null
    }

    companion object {
        fun newInstance(): ManageAccountFragment {
            return ManageAccountFragment()
        }
    }
}

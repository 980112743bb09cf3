/*
 * Builds the help screen. It inflates the view binding, attaches a server status sidebar and a
 * titled header, shows a QR code for the help request form, and passes the navigation button to
 * bindButton. The binding lives only between onCreateView and onDestroyView.
 */
package com.renrino.avvpn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.QrCodes
import app.tv.home.HeaderController
import app.tv.home.ServerStatusView
import app.ui.binding.FragmentGetHelpBinding
import app.ui.binding.HeaderBinding

class HelpFragment : ButtonFocusFragment() {
    private var _binding: FragmentGetHelpBinding? = null
    /**
     * The !! throws if the view is used after onDestroyView has cleared the binding and before the
     * next onCreateView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentGetHelpBinding.inflate(inflater, container, false)
        val sidebar = binding.sidebar
        ServerStatusView(sidebar, ServerStatusView.Type.HELP)
        val header = HeaderBinding.bind(binding.root)
        HeaderController(header, getString(R.string.get_help))
        // Needs _binding to be set already, since loadQrCode writes into binding.qrCode.
        loadQrCode()
        // Set button
        bindButton(binding.navigationButton)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // Display a QR code linking to the help request form
    private fun loadQrCode() {
        // The bitmap size comes from a dimension resource converted to pixels for the current
        // screen.
        val qrCode = QrCodes.createQrCode(
            "https://support.example/hc/en-us/requests/new",
            resources.getDimensionPixelSize(R.dimen.qr_code_size_regular)
        )
        binding.qrCode.setImageBitmap(qrCode)
    }

    companion object {
        fun newInstance() = HelpFragment()
    }
}

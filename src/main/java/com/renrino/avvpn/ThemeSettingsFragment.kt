/*
 * Lets the user pick a dark, light or system theme from a radio group, preselected from the stored
 * night mode. After logging an analytics event, it hands each new choice to the host activity as a
 * ThemeMode. The host must implement the interaction interface, which onAttach checks. The view
 * binding is held only between onCreateView and onDestroyView.
 */
package com.renrino.avvpn

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import app.ui.binding.ChangeThemeBinding
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import activity.applyFragmentTransition
import activity.logEvent
import app.core.ClientStorage
import app.core.ThemeMode

class ThemeSettingsFragment : Fragment() {

    private var listener: ChangeThemeFragmentInteractionListener? = null
    private var binding: ChangeThemeBinding? = null

    interface ChangeThemeFragmentInteractionListener {
        fun setDisplayMode(displayMode: ThemeMode)
        fun onBackPressed()
    }

    companion object {
        fun newInstance(): ThemeSettingsFragment =
            ThemeSettingsFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ChangeThemeFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement ChangeThemeFragmentInteractionListener!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFragmentTransition()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChangeThemeBinding.inflate(
            inflater,
            container,
            false
        )
        // Back navigation is delegated to the host rather than handled here.
        binding!!.backButton.setOnClickListener {
            listener!!.onBackPressed()
        }
        // Any stored value other than the explicit yes or no modes, such as follow-system, selects
        // the system option.
        when (ClientStorage.getNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> binding!!.radioDark.isChecked = true
            AppCompatDelegate.MODE_NIGHT_NO -> binding!!.radioLight.isChecked = true
            else -> binding!!.radioSystem.isChecked = true
        }
        // The listener is attached after the preselection, so setting the initial radio neither
        // logs an event nor calls setDisplayMode; only changes made after that do.
        binding!!.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val displayMode: ThemeMode
            when (checkedId) {
                binding!!.radioDark.id -> {
                    Firebase.analytics.logEvent("SettingsDisplayModeDarkConfirm")
                    displayMode = ThemeMode.DARK
                }

                binding!!.radioLight.id -> {
                    Firebase.analytics.logEvent("SettingsDisplayModeLightConfirm")
                    displayMode = ThemeMode.LIGHT
                }

                else -> {
                    // Covers any id other than dark and light, including the system radio.
                    Firebase.analytics.logEvent("SettingsDisplayModeSystemConfirm")
                    displayMode = ThemeMode.SYSTEM_DEFAULT
                }
            }
            listener!!.setDisplayMode(displayMode)
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not outlive the view it was inflated for.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}

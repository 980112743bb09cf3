/*
 * Connects a button's focus changes to a FocusListener taken from the host context at attach time.
 * bindButton only takes effect after onAttach has found a listener, and the disable and enable
 * calls act only on a button that was bound. ButtonFragment is another name for this class.
 */
package com.renrino.avvpn

import android.content.Context
import android.widget.Button
import androidx.fragment.app.Fragment
import app.view.ViewUtils

open class ButtonFocusFragment : Fragment() {

    private var button: Button? = null
    private var listener: FocusListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FocusListener) listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    fun bindButton(button: Button?) {
        if (button == null || listener == null) return
        this.button = button
        button.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) listener?.onFocusGained()
        }
    }

    fun disableButtonFocus() {
        button?.let { b -> ViewUtils.disable(b) }
    }

    fun enableButtonFocus() {
        button?.let { b -> ViewUtils.enable(b) }
    }

    interface FocusListener {
        fun onFocusGained()
    }
}

typealias ButtonFragment = ButtonFocusFragment

/*
 * Resizes the dialog in onStart, when its window exists; before that, or without a dialog, the
 * null checks skip it.
 */
package app.dialog

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Base of the app's full-screen dialogs: the dialog window fills the screen once shown.
 */
open class BaseDialogFragment : DialogFragment() {
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

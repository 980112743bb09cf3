package listener

import androidx.fragment.app.Fragment

/** Told when a message dialog has been dismissed. */
fun interface DismissListener {
    fun onDismiss(fragment: Fragment)
}

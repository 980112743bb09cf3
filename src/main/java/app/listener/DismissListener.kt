/*
 * A single-method interface, so a Kotlin lambda can implement it.
 */
package app.listener

import androidx.fragment.app.Fragment

/**
 * Told which fragment was dismissed.
 */
fun interface DismissListener {
    fun onDismiss(fragment: Fragment)
}

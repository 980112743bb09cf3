/*
 * Declares a listener that is handed a Fragment through onSelect.
 */
package app.listener

import androidx.fragment.app.Fragment

interface FragmentSelectListener {
    fun onSelect(fragment: Fragment)
}

/*
 * Declares a callback that receives a Fragment through onFragment.
 */
package app.listener

import androidx.fragment.app.Fragment

interface FragmentCallback {
    fun onFragment(fragment: Fragment)
}

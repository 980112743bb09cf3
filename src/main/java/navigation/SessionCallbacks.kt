/*
 * The host gets the requesting fragment itself, so it can tell which screen asked.
 */
package navigation

import androidx.fragment.app.Fragment

/** Lets a session screen hand back to its host, e.g. when the user leaves the session report. */
interface SessionCallbacks {
    fun onReportRequested(fragment: Fragment)
}

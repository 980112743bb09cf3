/*
 * Registers crash, error and ANR callbacks through n_2.a, but only when h0_2.p() returns true.
 * Each callback does nothing unless passed true.
 */
package app.crashreport

import com.facebook.h0_2
import k4.n_2
import p4.a_2
import q4.e_2

object CrashReporting {

    @JvmStatic
    fun registerReporters() {
        if (!h0_2.p()) {
            return
        }

        n_2.a(n_2.b_2.CrashReport) { isInTestGroup ->
            handleCrashReport(isInTestGroup)
        }

        n_2.a(n_2.b_2.ErrorReport) { isInTestGroup ->
            handleErrorReport(isInTestGroup)
        }

        n_2.a(n_2.b_2.AnrReport) { isInTestGroup ->
            handleAnrReport(isInTestGroup)
        }
    }

    private fun handleCrashReport(isInTestGroup: Boolean) {
        if (!isInTestGroup) {
            return
        }

        // Runs for every crash callback passed true, before and regardless of the two checks
        // below.
        o4.c_2.b.c()

        // The CrashShield and ThreadCheck checks are independent, so both, one or neither block
        // may run.
        if (n_2.g(n_2.b_2.CrashShield)) {
            m4.b_2.b()
            a_2.a()
        }

        if (n_2.g(n_2.b_2.ThreadCheck)) {
            r4.a_2.a()
        }
    }

    private fun handleErrorReport(isInTestGroup: Boolean) {
        if (!isInTestGroup) {
            return
        }
        e_2.d()
    }

    private fun handleAnrReport(isInTestGroup: Boolean) {
        if (!isInTestGroup) {
            return
        }
        n4.e_2.c()
    }
}

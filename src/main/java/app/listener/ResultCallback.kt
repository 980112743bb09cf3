/*
 * Declares a callback that receives an integer result code and a Bundle.
 */
package app.listener

import android.os.Bundle

interface ResultCallback {
    fun onResult(resultCode: Int, data: Bundle)
}

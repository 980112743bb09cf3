// Stand-in for the advertising id service: there is none here, so it reports no id.
package advertising

import android.content.Context

object AdIdProvider {
    class Info(private val id: String?) {
        fun getId(): String? = id
    }

    fun getInfo(context: Context): Info? = null
}

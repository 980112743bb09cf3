/*
 * Defines the home-screen shortcuts, each pairing a drawable icon resource with a string resource
 * for its label; declaration order is the order of values().
 */
package app.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.renrino.avvpn.R

enum class HomeShortcut(
    @DrawableRes val iconRes: Int,
    @StringRes val nameRes: Int
) {
    GET_HELP(R.drawable.ic_help_outline_24px, R.string.get_help),
    SEARCH(R.drawable.ic_tempest_search_33dp, R.string.tempest_search),
    PRIVATE_NUMBER(R.drawable.ic_phone_24dp, R.string.private_number),
}

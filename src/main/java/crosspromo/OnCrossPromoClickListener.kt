/*
 * The host implements one callback without arguments for each shortcut.
 */
package crosspromo

/** Host side of the shortcuts to the maker's other services. */
interface OnCrossPromoClickListener {
    fun onPrivateNumberClick()
    fun onSearchClick()
}

/*
 * Because data is nullable, an implementation must handle a click that carries no result.
 */
package listener

/** Host side of a dialog's action button: the request code it was opened with and any result. */
interface OnFragmentActionClickedListener {
    fun onFragmentActionClicked(requestCode: Int, data: Any?)
}

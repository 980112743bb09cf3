/*
 * Reads one attribute from a themed context and applies it as the background tint.
 */
package app.util

import android.view.ContextThemeWrapper
import android.view.View
import androidx.annotation.StyleRes

/** Tints the view's background with the given theme's secondary text colour. */
fun View.applyTheme(@StyleRes theme: Int) {
    val attrs = ContextThemeWrapper(context, theme).obtainStyledAttributes(intArrayOf(android.R.attr.textColorSecondary))
    // A theme without that colour gives null and leaves the tint unchanged.
    attrs.getColorStateList(0)?.let { backgroundTintList = it }
    attrs.recycle()
}

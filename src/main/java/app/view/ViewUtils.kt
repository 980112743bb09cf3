/*
 * Forwards each call to the matching view extension, so the behaviour lives in those extensions;
 * showIf is the same call as setVisible.
 */
package app.view

import android.view.View
import extensions.disable
import extensions.enable
import extensions.hide
import extensions.invisible
import extensions.setVisible
import extensions.show

/**
 * Visibility and state helpers for callers that pass the view.
 */
object ViewUtils {
    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    fun makeInvisible(view: View) = view.invisible()

    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    fun showIf(view: View, condition: Boolean) = view.setVisible(condition)

    fun enable(view: View) = view.enable()

    fun disable(view: View) = view.disable()

    /** An active button is enabled and opaque; an inactive one is disabled and faded. */
    fun styleButton(view: View, active: Boolean) {
        view.isEnabled = active
        // Half opacity marks an inactive button, and the enabled state and alpha always change
        // together.
        view.alpha = if (active) 1f else 0.5f
    }
}

/*
 * Declares the views a message screen exposes; MessageBottomSheet implements them from its binding
 * and passes itself to MessagePresenter.
 */
package app.messaging

import android.view.View
import android.widget.ImageView
import android.widget.TextView

interface MessageViews {
    val primaryButton: View
    val message: TextView
    val miscMessage: TextView
    val primaryButtonIcon: ImageView

    // Optional views; layouts without them keep these defaults.
    val handle: View? get() = null
    val buttonContainer: View? get() = null
    val title: TextView
    val primaryButtonLabel: TextView
    val image: ImageView
}

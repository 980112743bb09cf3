/*
 * Builds the app's modal dialogs in two ways: standard Material alert dialogs, and plain Dialog
 * windows inflated from custom layouts through view bindings. Resource-id variants resolve their
 * strings, turn an id of 0 into an empty string, and hand off to the String variants. Those
 * variants hide the title and its separator when the title is empty, and hide the image or second
 * body when it is absent. Custom-layout buttons run their Runnable first and then dismiss. Every
 * builder shows the dialog before returning it.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import app.core.PhonerException
import app.ui.binding.DialogAlertBinding
import app.ui.binding.DialogButtonSimpleBinding
import app.ui.binding.OkayCancelDialogBinding
import app.ui.binding.TemplateDialogBinding
import app.view.ViewUtils
import com.renrino.avvpn.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object AlertDialogs {

/**
 * Shows a message dialog with Okay and Cancel buttons.
 */
fun showMessageDialog(
        context: Context,
        message: String?,
        title: String? = "",
        okayRunnable: Runnable? = null,
        cancelRunnable: Runnable? = null
): Dialog {
    // A null title skips setTitle, while the default empty string sets an empty title. Because the
    // dialog is not cancelable, back press and outside touches leave it open, and the builder's
    // buttons dismiss it after their callback runs.
    val dialog = MaterialAlertDialogBuilder(context).apply {
        if (title != null) setTitle(title)
        setMessage(message)
        setPositiveButton(R.string.okay) { _, _ -> okayRunnable?.run() }
        setNegativeButton(R.string.cancel) { _, _ -> cancelRunnable?.run() }
        setCancelable(false)
    }.show()
    return dialog
}

fun showResourceDialog(
        context: Context,
        @StringRes alertMessageId: Int,
        @StringRes alertTitleId: Int = 0,
        image: Drawable? = null,
        okayButtonText: String? = context.getString(R.string.okay),
        @ColorInt titleColor: Int = 0,
        r: Runnable? = null
): Dialog {
    val msg = context.getString(alertMessageId)
    // A title id of 0 becomes an empty string, which showCustomDialog treats as no title and
    // hides.
    val title = if (alertTitleId != 0) context.getString(alertTitleId) else ""
    return showCustomDialog(context, msg, title, image, okayButtonText, titleColor, r)
}

/**
 * Shows a message dialog with Okay button, passed in the message.
 */
fun showCustomDialog(
        context: Context,
        alertMessage: String,
        alertTitle: String = "",
        image: Drawable? = null,
        okayButtonText: String? = context.getString(R.string.okay),
        @ColorInt titleColor: Int = 0,
        r: Runnable? = null
): Dialog {
    val d = Dialog(context)
    // Drops the system title bar because the layout supplies its own title view.
    d.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val dialog = DialogAlertBinding.inflate(d.layoutInflater)
    d.setContentView(dialog.root)
    d.setCancelable(false)
    // A transparent window background means only the inflated layout's own background is drawn.
    d.window!!.setBackgroundDrawableResource(R.color.transparent)

    dialog.title.text = alertTitle
    // A color of 0 means keep the layout's color, so fully transparent black cannot be requested.
    if (titleColor != 0) {
        dialog.title.setTextColor(titleColor)
    }
    dialog.body.text = alertMessage
    (dialog.button as TextView).text = if (okayButtonText == null) context.getString(R.string.okay) else okayButtonText
    // The callback runs before dismiss. Since the dialog is not cancelable, this button is the
    // only way for the user to close it.
    dialog.button.setOnClickListener {
        r?.run()
        d.dismiss()
    }
    if (alertTitle.length == 0) {
        ViewUtils.hide(dialog.title)
        ViewUtils.hide(dialog.titleSeparator)
    }
    if (image == null) {
        ViewUtils.hide(dialog.imageView)
    } else {
        dialog.imageView.setImageDrawable(image)
    }
    d.show()
    // Sets the window to full screen width, with height wrapping the content, once the dialog is
    // shown.
    d.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return d
}

/**
 * Shows a config-driven message dialog (template with configurable buttons).
 */
fun showConfigDialog(context: Context, config: DialogConfig): Dialog {
    val d = Dialog(context)
    d.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val dialog = TemplateDialogBinding.inflate(d.layoutInflater)
    d.setContentView(dialog.root)
    // Unlike the other custom dialogs, whether back press or an outside touch closes it comes from
    // the config.
    d.setCancelable(config.cancelable)
    d.window?.setBackgroundDrawableResource(R.color.transparent)

    dialog.title.text = config.title
    if (config.titleColor != 0) {
        dialog.title.setTextColor(config.titleColor)
    }
    dialog.body.text = config.message
    // Clears any views already in the template container, so only the configured buttons appear,
    // in list order; an empty list leaves none.
    dialog.buttonContainer.removeAllViews()
    for (btn in config.buttons) {
        val buttonBinding = DialogButtonSimpleBinding.inflate(d.layoutInflater)
        val button = buttonBinding.root
        button.text = btn.text
        if (btn.textColor != 0) {
            button.setTextColor(btn.textColor)
        }
        // Each generated button runs its action, if it has one, and then dismisses the dialog.
        button.setOnClickListener {
            btn.action?.run()
            d.dismiss()
        }
        dialog.buttonContainer.addView(button)
    }
    // Makes link spans in the message clickable; plain text is unaffected.
    dialog.body.movementMethod = LinkMovementMethod.getInstance()
    if (config.title.isEmpty()) {
        ViewUtils.hide(dialog.title)
        ViewUtils.hide(dialog.titleSeparator)
    }
    d.show()
    d.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return d
}

/**
 * Shows an Okay Cancel message dialog.
 */
fun showConfirmResourceDialog(
        context: Context,
        @StringRes alertMessageId: Int,
        @StringRes alertMessageId2: Int = 0,
        @StringRes alertTitleId: Int = 0,
        okayRunnable: Runnable? = null,
        cancelRunnable: Runnable? = null,
        image: Drawable? = null,
        okayButtonText: String = context.getString(R.string.okay),
        cancelButtonText: String = context.getString(R.string.cancel),
        @ColorInt titleColor: Int = 0
): Dialog {
    val message = context.getString(alertMessageId)
    // Zero ids for the second message or the title become empty strings, which showConfirmDialog
    // hides.
    val message2 = if (alertMessageId2 != 0) context.getString(alertMessageId2) else ""
    val title = if (alertTitleId != 0) context.getString(alertTitleId) else ""
    val dialog = showConfirmDialog(context, message, message2, title, okayRunnable, cancelRunnable, image, okayButtonText, cancelButtonText, titleColor)
    return dialog
}

/**
 * Shows an Okay Cancel message dialog.
 */
fun showConfirmDialog(
        context: Context,
        alertMessage: CharSequence,
        alertMessage2: String = "",
        alertTitle: String = "",
        okayRunnable: Runnable? = null,
        cancelRunnable: Runnable? = null,
        image: Drawable? = null,
        okayButtonText: String = context.getString(R.string.okay),
        cancelButtonText: String = context.getString(R.string.cancel),
        @ColorInt titleColor: Int = 0
): Dialog {
    val d = Dialog(context)
    d.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val dialog = OkayCancelDialogBinding.inflate(d.layoutInflater)
    d.setContentView(dialog.root)
    d.setCancelable(false)
    d.window!!.setBackgroundDrawableResource(R.color.transparent)

    dialog.title.text = alertTitle
    if (titleColor != 0) {
        dialog.title.setTextColor(titleColor)
    }

    // Takes a CharSequence so styled or linked spans survive; the movement method set below makes
    // links tappable.
    dialog.body.text = alertMessage
    dialog.body2.text = alertMessage2
    dialog.okayButton.text = okayButtonText
    // Both buttons run their optional callback before dismissing, and the dialog is not
    // cancelable, so one of them must be pressed.
    dialog.okayButton.setOnClickListener {
        okayRunnable?.run()
        d.dismiss()
    }
    dialog.cancelButton.text = cancelButtonText
    dialog.cancelButton.setOnClickListener {
        cancelRunnable?.run()
        d.dismiss()
    }
    dialog.body.movementMethod = LinkMovementMethod.getInstance()

    if (alertTitle.length == 0) {
        ViewUtils.hide(dialog.title)
        ViewUtils.hide(dialog.titleSeparator)
    }
    // An empty second message hides body2, so no blank gap is left under the first message.
    if (alertMessage2.length == 0) {
        ViewUtils.hide(dialog.body2)
    }
    if (image == null) {
        ViewUtils.hide(dialog.imageView)
    } else {
        dialog.imageView.setImageDrawable(image)
    }
    d.show()
    d.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return d
}

/**
 * Shows a message dialog with an Okay button, by resource id.
 */
fun showResourceAlert(
        context: Context,
        @StringRes alertMessageId: Int,
        @StringRes alertTitleId: Int = 0,
        r: Runnable? = null
): Dialog {
    val dialog = MaterialAlertDialogBuilder(context).apply {
        // A zero title id leaves the dialog with no title at all.
        if (alertTitleId != 0) setTitle(alertTitleId)
        setMessage(alertMessageId)
        setPositiveButton(R.string.okay) { _, _ -> r?.run() }
        setCancelable(false)
    }.show()
    return dialog
}

/**
 * Shows a message by resource id with Okay and Cancel buttons.
 */
fun showMessageByResId(
        context: Context,
        messageStringId: Int,
        title: String?,
        okayRunnable: Runnable?,
        cancelRunnable: Runnable?
): Dialog {
    val msg = context.getString(messageStringId)
    return showMessageDialog(context, msg, title, okayRunnable, cancelRunnable)
}

/**
 * Shows a message dialog with an Okay button and no title.
 */
fun showSimpleResourceAlert(context: Context, @StringRes alertMessageId: Int, r: Runnable? = null): Dialog {
    // Passing 0 as the title id makes showResourceAlert skip setTitle.
    return showResourceAlert(context, alertMessageId, 0, r)
}

/**
 * Shows a message dialog with an Okay button, by resource id; onDismiss runs when it is closed.
 */
fun showAlert(context: Context, @StringRes alertMessageId: Int, onDismiss: Runnable? = null): Dialog =
        showResourceDialog(context, alertMessageId, r = onDismiss)

/**
 * Shows a connection problem: the message and its title by resource id.
 */
fun showConnectionError(context: Context, @StringRes alertMessageId: Int, @StringRes alertTitleId: Int): Dialog =
        showResourceDialog(context, alertMessageId, alertTitleId)

/**
 * Asks for a permission; onAllow runs when the user agrees.
 */
fun showPermissionDialog(context: Context, message: String, title: String, onAllow: Runnable?): Dialog =
        showConfirmDialog(context, message, alertTitle = title, okayRunnable = onAllow)
}

/**
 * Shows a message with an Okay button, by resource id; a title id of 0 means no title.
 */
fun Context.showAlertDialog(@StringRes resId: Int, @StringRes titleId: Int = 0, onDismiss: Runnable? = null): Dialog =
        AlertDialogs.showResourceDialog(this, resId, titleId, r = onDismiss)

/**
 * Identical to showAlertDialog, so it builds the custom-layout dialog, unlike
 * AlertDialogs.showMessageDialog, which uses the Material builder and String text.
 */
fun Context.showMessageDialog(@StringRes resId: Int, @StringRes titleId: Int = 0, onDismiss: Runnable? = null): Dialog =
        showAlertDialog(resId, titleId, onDismiss)

/**
 * Passes this context and the possibly null error to the two-argument showErrorMessage.
 */
fun Context.showErrorMessage(error: PhonerException?) = showErrorMessage(this, error)

/**
 * Passes this context with the title, error and callback to the four-argument handleError.
 */
fun Context.handleError(title: String?, error: PhonerException?, onDone: Runnable?) = handleError(this, title, error, onDone)

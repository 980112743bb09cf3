/*
 * Fills a fragment's MessageViews from a MessageParam and wires up clicks. bind stores the views
 * weakly and runs the steps in order: title, message, misc message, image, primary buttons, then
 * dismiss handling. The fragment and the views are both held through WeakReference, so every step
 * quietly does nothing once either one has been collected. Texts and images appear only when the
 * param has them. Button taps send the action to the deeplink listener and may dismiss the
 * fragment when it is a DialogFragment.
 */
package app.messaging

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.dialog.isNightMode
import com.bumptech.glide.Glide
import listener.DeeplinkListener
import java.lang.ref.WeakReference
import logging.Logger
import app.util.MapUtils
import app.view.ViewUtils

internal class MessagePresenter(
    fragment: Fragment,
    private val messageParam: MessageParam
) {
    private var deeplinkListener: DeeplinkListener<DeeplinkAction>? = null
    /**
     * Computed on the first image load and then fixed for this presenter; requireContext throws if
     * the fragment is not attached at that moment.
     */
    private val darkMode: Boolean by lazy { fragment.requireContext().isNightMode() }
    private val fragmentRef = WeakReference<Fragment>(fragment)
    /**
     * Null until bind is called, so every bind step before that is a no-op.
     */
    private var bindingRef: WeakReference<MessageViews>? = null

    private fun loadImage(
        imageView: ImageView,
        url: String?,
        fallbackLocalDefault: Int = 0,
        imageViewSize: Pair<Int, Int>? = null
    ) {
        // Returns without loading if the fragment has been collected or is detached.
        val fragment: Fragment = fragmentRef.get() ?: return
        if (fragment.context == null) {
            // The fragment is no longer attached, so the image cannot be loaded.
            return
        }
        ViewUtils.show(imageView)
        Logger.log("Loading image from $url, else fallback local default")
        // Glide.with(fragment) ties the request to the fragment's lifecycle.
        val builder = Glide.with(fragment).load(url)
        // When a size is given, each side goes through MapUtils.toPx before Glide's override. For
        // example, Pair(48, 48) becomes two converted values passed to override.
        val loading = if (imageViewSize != null) {
            val w: Int = MapUtils.toPx(imageViewSize.first)
            val h: Int = MapUtils.toPx(imageViewSize.second)
            builder.override(w, h)
        } else {
            builder
        }
        // A value of 0 means no fallback; any other resource is shown if the load fails.
        val loadingFallback = if (fallbackLocalDefault != 0) {
            loading.error(fallbackLocalDefault)
        } else {
            loading
        }
        loadingFallback.into(imageView)
    }

    private fun bindDismissAndClick() {
        val dialogFragment = fragmentRef.get() as? DialogFragment
        // Whether back or outside taps cancel the dialog follows the dismissible flag. This only
        // applies when the fragment is a DialogFragment.
        dialogFragment?.isCancelable = messageParam.dismissible
        // When buttonContainer is null, only the cancelable flag above is set.
        bindingRef?.get()?.let { messageViews ->
            messageViews.buttonContainer?.let { imageButton ->
                ViewUtils.styleButton(imageButton, messageParam.dismissible)
                // The click dismisses the dialog whatever the flag is; ViewUtils.styleButton gets
                // the flag to style the button.
                imageButton.setOnClickListener { onDismissClick(dialogFragment, it) }
            }
        }
    }

    private fun onDismissClick(dialogFragment: DialogFragment?, v: View) {
        dialogFragment?.dismiss()
    }

    private fun bindTitle() {
        bindingRef?.get()?.let { messageViews ->
            messageParam.title?.also {
                messageViews.title.text = it
                ViewUtils.show(messageViews.title)
                messageViews.handle?.let { handle -> ViewUtils.show(handle) }
            }
        }
    }

    private fun bindMessage() {
        bindingRef?.get()?.let { messageViews ->
            messageParam.message?.also {
                messageViews.message.text = it
                ViewUtils.show(messageViews.message)
            }
        }
    }

    private fun bindMiscMessage() {
        bindingRef?.get()?.let { messageViews ->
            messageParam.miscMessage?.also {
                messageViews.miscMessage.text = it
                ViewUtils.show(messageViews.miscMessage)
            }
        }
    }

    private fun bindImage() {
        // darkMode picks which URL to load. imageRes is the fallback on error, and size, if set,
        // overrides the loaded dimensions.
        bindingRef?.get()?.let { messageViews ->
            messageParam.image?.also { imageConfig ->
                val imageViewUrl =
                    if (darkMode) imageConfig.darkModeImage else imageConfig.lightModeImage
                loadImage(
                    messageViews.image,
                    imageViewUrl,
                    imageConfig.imageRes,
                    imageConfig.size
                )
            }
        }
    }

    private fun bindButton(buttonConfig: ButtonConfig) {
        bindingRef?.get()?.let { messageViews ->
            messageViews.primaryButtonLabel.text = buttonConfig.label
            // The listener captures this buttonConfig, so the tap acts on the config that was
            // bound last.
            messageViews.primaryButton.setOnClickListener { onButtonClicked(buttonConfig, it) }
            buttonConfig.icon?.also { imageConfig ->
                val imageViewUrl =
                    if (darkMode) imageConfig.darkModeImage else imageConfig.lightModeImage
                loadImage(
                    messageViews.primaryButtonIcon,
                    imageViewUrl,
                    imageConfig.imageRes
                )
            }
            ViewUtils.show(messageViews.primaryButton)
        }
    }

    private fun bindPrimaryButtons() {
        // Every PRIMARY button is bound to the same single set of primary button views, so with
        // several the last one's label, icon and click handler win. Other styles are not shown
        // here.
        messageParam.buttons.forEach { buttonConfig ->
            if (buttonConfig.style == ButtonStyle.PRIMARY) {
                bindButton(buttonConfig)
            }
        }
    }

    private fun onButtonClicked(buttonConfig: ButtonConfig, v: View) {
        // A button with no action, or a collected fragment, makes the tap do nothing, not even
        // notify the listener.
        val deeplinkAction = buttonConfig.deeplinkAction ?: return
        val baseFragment = fragmentRef.get() ?: return

        // The listener is told before any dismissal. DismissAction always closes the dialog;
        // OpenUrl closes it only when dismissible is set; any other action leaves it open.
        deeplinkListener?.onAction(deeplinkAction)
        if (deeplinkAction == DeeplinkAction.DismissAction) {
            (baseFragment as? DialogFragment)?.dismiss()
        }
        if (messageParam.dismissible &&
            deeplinkAction is DeeplinkAction.OpenUrl
        ) {
            (baseFragment as? DialogFragment)?.dismiss()
        }
    }

    /**
     * Call this after the views exist; the weak reference keeps the presenter from holding the
     * views alive.
     */
    fun bind(bindingInterface: MessageViews) {
        bindingRef = WeakReference(bindingInterface)
        bindTitle()
        bindMessage()
        bindMiscMessage()
        bindImage()
        bindPrimaryButtons()
        bindDismissAndClick()
    }

    fun setDeeplinkListener(deeplinkListener: DeeplinkListener<DeeplinkAction>?) {
        // Later taps use the new listener at once, with no rebinding, because onButtonClicked
        // reads the field at tap time.
        this.deeplinkListener = deeplinkListener
    }
}

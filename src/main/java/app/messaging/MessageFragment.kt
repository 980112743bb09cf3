/*
 * Shows a message popup as a dialog and lets MessagePresenter fill in its views. newInstance
 * stores a MessageParam in the fragment arguments. onCreate closes the dialog when the param is
 * missing. onViewCreated builds a presenter, hands it the current deeplink listener and binds it
 * to this fragment through the MessageViews getters. Those getters read a view binding that only
 * exists between onCreateView and onDestroyView. Dismissal is reported to the optional dismiss
 * listener.
 */
package app.messaging

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.dialog.BaseDialogFragment
import app.ui.binding.FragmentFullscreenMessageBinding
import listener.DeeplinkListener
import listener.DismissListener

internal class MessageFragment : BaseDialogFragment(), MessageViews {
    /**
     * Read lazily, once, from the same key that newInstance writes; it stays null when the
     * arguments or the key are absent.
     */
    private val messageParamProvider: MessageParam? by lazy {
        arguments?.getParcelable("messageParam")
    }
    private val messageParam: MessageParam?
        get() = messageParamProvider

    private var binding: FragmentFullscreenMessageBinding? = null
    /**
     * Throws NullPointerException outside the view lifecycle, so every MessageViews getter below
     * may only be used while the view exists.
     */
    private val requiredBinding get() = binding!!
    private var presenter: MessagePresenter? = null

    override val title get() = requiredBinding.title
    override val message get() = requiredBinding.message
    override val miscMessage get() = requiredBinding.miscMessage
    override val image get() = requiredBinding.image
    override val primaryButton get() = requiredBinding.primaryButton
    override val primaryButtonLabel get() = requiredBinding.primaryButtonLabel
    override val primaryButtonIcon get() = requiredBinding.primaryButtonIcon
    /**
     * buttonContainer maps to the dismiss button and handle maps to the divider, so the
     * presenter's dismiss and handle logic acts on those views.
     */
    override val buttonContainer get() = requiredBinding.dismissButton
    override val handle get() = requiredBinding.divider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment with no param has nothing to show, so it closes right away; onViewCreated
        // then also skips creating a presenter.
        if (messageParam == null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFullscreenMessageBinding.inflate(inflater, container, false)
        return requiredBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The presenter only binds views of this binding, so it is dropped with them; the next
        // onViewCreated creates a fresh one.
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a param no presenter exists, and the views keep their layout defaults.
        messageParam?.let { messageParam ->
            presenter = MessagePresenter(this, messageParam).also { presenter ->
                presenter.setDeeplinkListener(deeplinkListener)
                presenter.bind(this)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener gets this fragment after the superclass has handled the dismissal.
        dismissListener?.onDismiss(this)
    }

    private var dismissListener: DismissListener? = null
    private var deeplinkListener: DeeplinkListener<DeeplinkAction>? = null
    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    fun setDeeplinkListener(deeplinkListener: DeeplinkListener<DeeplinkAction>?) {
        this.deeplinkListener = deeplinkListener
        // If the view already exists, the live presenter switches to the new listener too;
        // otherwise onViewCreated passes it on later.
        presenter?.setDeeplinkListener(deeplinkListener)
    }

    companion object {
        fun newInstance(messageParam: MessageParam): MessageFragment =
            MessageFragment().apply {
                // The key must match the one read by messageParamProvider, or onCreate dismisses
                // the dialog.
                arguments = bundleOf("messageParam" to messageParam)
            }
    }
}

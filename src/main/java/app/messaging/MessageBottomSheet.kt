/*
 * Shows one message in a bottom sheet dialog that opens fully expanded. create stores a
 * MessageParam in the fragment arguments. onCreate dismisses the sheet if that argument is
 * missing. onViewCreated builds a MessagePresenter with this fragment and the param, attaches any
 * action listener, and binds the presenter. The fragment acts as the MessageViews by exposing
 * views from its view binding, and it reports dismissal to an optional DismissListener.
 */
package app.messaging

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.ui.binding.BottomSheetMessageBinding
import app.util.applyTheme
import com.renrino.avneumorph.AvNeumorphCardView
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import listener.DeeplinkListener
import listener.DismissListener

internal class MessageBottomSheet : BottomSheetDialogFragment(), MessageViews {

    /**
     * Read from the arguments once, on first access; the value is null if there are no arguments
     * or the key is absent.
     */
    private val messageParam by lazy {
        arguments?.getParcelable<MessageParam>("messageParam")
    }
    private var _binding: BottomSheetMessageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, which clears _binding; access outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private var presenter: MessagePresenter? = null
    private var dismissListener: DismissListener? = null

    private var actionListener: DeeplinkListener<DeeplinkAction>? = null

    /**
     * The listener is kept here as well as forwarded, because the presenter may not exist yet;
     * onViewCreated hands it to each new presenter, so the listener can be set before or after the
     * view is created.
     */
    fun setActionListener(listener: DeeplinkListener<DeeplinkAction>) {
        this.actionListener = listener
        presenter?.setDeeplinkListener(actionListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BottomSheetMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Without a message argument there is nothing to show, so dismiss is called at once instead of
     * showing an empty sheet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (messageParam == null) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The presenter was built with this fragment, whose view getters read binding, so it is
        // dropped together with the binding; the next onViewCreated builds a fresh one.
        presenter = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            // Opens the sheet fully expanded, and skipCollapsed is set on the same object returned
            // by behavior.
            dialog.behavior.state = STATE_EXPANDED
            dialog.behavior.skipCollapsed = true
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is only built when the argument exists; otherwise the sheet was already
        // closed in onCreate.
        val param = messageParam
        if (param != null) {
            presenter = MessagePresenter(this, param).apply {
                setDeeplinkListener(actionListener)
                bind(this@MessageBottomSheet)
            }
            binding.handle.applyTheme(theme)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is told after the framework's own dismiss handling and receives this
        // fragment.
        dismissListener?.onDismiss(this)
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    /**
     * Each getter reads the current binding instead of caching a view, so a recreated view is
     * picked up.
     */
    override val message: TextView get() = binding.message
    override val miscMessage: TextView get() = binding.miscMessage
    override val primaryButton: AvNeumorphCardView get() = binding.primaryButton
    override val title: TextView get() = binding.title
    override val primaryButtonLabel: TextView get() = binding.primaryButtonLabel
    override val primaryButtonIcon: ImageView get() = binding.primaryButtonIcon
    override val image: ImageView get() = binding.image

    companion object {
        fun create(messageParam: MessageParam) = MessageBottomSheet().apply {
            // Stored under the same key that messageParam reads, inside the fragment arguments, so
            // the param survives fragment recreation.
            arguments = bundleOf("messageParam" to messageParam)
        }
    }
}

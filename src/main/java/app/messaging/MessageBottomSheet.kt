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
import app.listener.ActionListener
import app.listener.DismissListener
import app.ui.binding.BottomSheetMessageBinding
import app.util.applyTheme
import com.renrino.avneumorph.AvNeumorphCardView
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class MessageBottomSheet : BottomSheetDialogFragment(), MessageViews {

    /**
     * Lazy, so the argument bundle is read once, on first access.
     */
    private val messageParam by lazy {
        F()?.getParcelable<MessageParam>("messageParam")
    }
    private var _binding: BottomSheetMessageBinding? = null
    /**
     * Valid only between onCreateView and S0, which clears _binding; access outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private var presenter: MessagePresenter? = null
    private var dismissListener: DismissListener? = null

    private var actionListener: ActionListener<DeeplinkAction>? = null

    fun setActionListener(listener: ActionListener<DeeplinkAction>) {
        this.actionListener = listener
        // Pushes the listener to a presenter that already exists; otherwise onViewCreated passes
        // it on when the presenter is built.
        presenter?.setDeeplinkListener(actionListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BottomSheetMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Without a message argument there is nothing to show, so h2 is called at once instead of
     * showing an empty sheet.
     */
    override fun L0(savedInstanceState: Bundle?) {
        super.L0(savedInstanceState)
        if (messageParam == null) {
            h2()
        }
    }

    override fun S0() {
        super.S0()
        // The binding and presenter are cleared so they do not outlive the view.
        _binding = null
        presenter = null
    }

    override fun n2(savedInstanceState: Bundle?): Dialog {
        val dialog = super.n2(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            // Opens the sheet fully expanded, and G0(true) is applied to the same object returned
            // by q().
            dialog.q().H0(STATE_EXPANDED)
            dialog.q().G0(true)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is only built when the argument exists; otherwise the sheet was already
        // closed in L0.
        val param = messageParam
        if (param != null) {
            presenter = MessagePresenter(this, param).apply {
                setDeeplinkListener(actionListener)
                bind(this@MessageBottomSheet)
            }
            // Theming is applied to the handle, which the sheet layout provides.
            binding.handle.applyTheme(m2())
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is told after the base dismissal has run.
        dismissListener?.onDismiss(this)
    }

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    override fun getMessage(): TextView = binding.message
    override fun getMiscMessage(): TextView = binding.miscMessage
    override fun getPrimaryButton(): AvNeumorphCardView = binding.primaryButton
    override fun getTitle(): TextView = binding.title
    override fun getPrimaryButtonLabel(): TextView = binding.primaryButtonLabel
    override fun getPrimaryButtonIcon(): ImageView = binding.primaryButtonIcon
    override fun getImage(): ImageView = binding.image

    companion object {
        fun create(messageParam: MessageParam) = MessageBottomSheet().apply {
            // The parameter goes into the fragment arguments under the same key messageParam
            // reads, so it is still available when the fragment is recreated.
            U1(bundleOf("messageParam" to messageParam))
        }
    }
}

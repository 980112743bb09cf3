package com.renrino.avvpn

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.MessageDialogBinding
import kotlinx.parcelize.Parcelize
import listener.OnFragmentActionClickedListener
import extensions.hide
import extensions.show

/**
 * This is a bottom sheet dialog that displays a message, an optional image and an action button.
 */
class MessageDialogFragment : BottomSheetDialogFragment() {

    /**
     * This is the message param passed down to the Fragment, used to customize the look and feel of the dialog.
     */
    @Parcelize
    class MessageParam(
            val requestCode: Int = -1,
            val title: String? = null,
            val message: String? = null,
            val miscMessage: String? = null,
            @DrawableRes val imageRes: Int = 0,
            val buttonLabel: String? = null,
            val isPremiumButton: Boolean = false
    ) : Parcelable

    /**
     * The following objects are set in the onAttach(Context) lifecycle method.
     */
    private var _listener: OnFragmentActionClickedListener? = null

    /**
     * The following objects are set in the onCreateView(LayoutInflater, ViewGroup, Bundle) lifecycle method.
     */
    private var _binding: MessageDialogBinding? = null

    /**
     * The following objects are lazy loaded, semantically "final".
     */
    private val messageParam by lazy { arguments?.getParcelable<MessageParam>(KEY_MESSAGE_PARAM) }

    // // // // // // // // // // // // // // // // // // // // // // //
    // LIFECYCLE METHODS                                             //
    // // // // // // // // // // // // // // // // // // // // // // //

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement the listener; attaching to any other context fails at
        // once instead of failing later on a button click.
        if (context is OnFragmentActionClickedListener) {
            _listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentActionClickedListener!")
        }
    }

    /**
     * Dismissing here still lets the view lifecycle run, which is why onViewCreated checks the
     * argument again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Validates the required arguments of the dialog is set upon construction.
        if (messageParam == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MessageDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns early when no argument was passed, leaving every optional view in its layout
        // default state.
        val immutableMessageParam = messageParam ?: return

        // Populates the title, message, misc. message and button label if set.
        immutableMessageParam.title?.let {
            binding.title.show()
            binding.title.text = it
        }

        immutableMessageParam.message?.let {
            binding.message.show()
            binding.message.text = it
        }

        immutableMessageParam.miscMessage?.let {
            binding.miscMessage.show()
            binding.miscMessage.text = it
        }

        immutableMessageParam.buttonLabel?.let {
            binding.primaryButton.show()
            binding.primaryButtonLabel.text = it
        }

        // Zero is the default imageRes and means no image, so the image view stays hidden.
        if (immutableMessageParam.imageRes != 0) {
            binding.image.show()
            binding.image.setImageResource(immutableMessageParam.imageRes)
        }

        // The premium button replaces the primary one, even when a button label was also given.
        if (immutableMessageParam.isPremiumButton) {
            binding.premiumButton.show()
            binding.primaryButton.hide()
        }

        // Sets the click listeners after validation.
        with(binding) {
            // Both buttons report the same request code with a null payload, so the listener
            // cannot tell which of the two was pressed.
            primaryButton.setOnClickListener { onPrimaryButtonClick(immutableMessageParam, it) }
            premiumButton.setOnClickListener { onPremiumButtonClick(immutableMessageParam, it) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            if (it is BottomSheetDialog) {
                // These behavior calls run only when the base dialog is a BottomSheetDialog; any
                // other dialog is returned unchanged.
                it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                it.behavior.skipCollapsed = true
            }
        }
    }

    // // // // // // // // // // // // // // // // // // // // // // //
    // UI CONTROLLERS                                                //
    // // // // // // // // // // // // // // // // // // // // // // //

    /**
     * Pops the dialog off of the screen and returns the result to the listener.
     *
     * @param messageParam is the arguments passed down to this dialog Fragment.
     * @param view is the View that was clicked.
     */
    private fun onPrimaryButtonClick(messageParam: MessageParam, view: View) {
        // The listener is called before dismiss, while the fragment is still attached and
        // _listener is still set.
        listener.onFragmentActionClicked(messageParam.requestCode, null)
        dismiss()
    }

    /**
     * Pops the dialog off of the screen and returns the result to the listener.
     *
     * @param messageParam is the arguments passed down to this dialog Fragment.
     * @param view is the View that was clicked.
     */
    private fun onPremiumButtonClick(messageParam: MessageParam, view: View) {
        listener.onFragmentActionClicked(messageParam.requestCode, null)
        dismiss()
    }

    // // // // // // // // // // // // // // // // // // // // // // //
    // GETTERS                                                       //
    // // // // // // // // // // // // // // // // // // // // // // //

    private val binding get() = _binding!!
    /**
     * Throws if used before onAttach; only click handlers read it, and those run while the
     * fragment is attached.
     */
    private val listener get() = _listener!!

    // // // // // // // // // // // // // // // // // // // // // // //
    // COMPANION                                                     //
    // // // // // // // // // // // // // // // // // // // // // // //

    companion object {

        // // // // // // // // // // // // // // // // // // // // // // //
        // STATIC CONSTANTS                                              //
        // // // // // // // // // // // // // // // // // // // // // // //

        private const val KEY_MESSAGE_PARAM = "messageParam"

        // // // // // // // // // // // // // // // // // // // // // // //
        // STATIC FACTORY METHODS                                        //
        // // // // // // // // // // // // // // // // // // // // // // //

        fun newInstance(messageParam: MessageParam): MessageDialogFragment {
            return MessageDialogFragment().apply {
                // The parameter goes into the arguments bundle so it survives the fragment being
                // recreated, which constructor arguments would not.
                arguments = bundleOf(KEY_MESSAGE_PARAM to messageParam)
            }
        }
    }
}

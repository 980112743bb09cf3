/*
 * Lets callers use the shorter name for the fullscreen message binding.
 */
package databinding

typealias MessageDialogBinding = app.ui.binding.FragmentFullscreenMessageBinding

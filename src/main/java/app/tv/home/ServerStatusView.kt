/*
 * Applies a screen's state to the bindings once, in its constructors, and keeps no reference to
 * them afterwards.
 */
package app.tv.home

import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.InfoSectionBinding
import app.ui.binding.MenuIconsBinding
import com.renrino.avvpn.R

/**
 * Marks the current screen in a TV fragment's menu icons, or puts the title on an info section.
 */
class ServerStatusView {
    enum class Type { VPN, PREMIUM, USER, HELP }

    /** The VPN screen's mode, which marks the VPN icon. */
    enum class Mode { VPN }

    /**
     * Mode becomes Type by constant name, so every Mode needs a Type of the same name or valueOf
     * throws IllegalArgumentException.
     */
    constructor(view: MenuIconsBinding, mode: Mode) : this(view, Type.valueOf(mode.name))

    constructor(view: MenuIconsBinding, type: Type) {
        val context = view.root.context
        val entries = mapOf(
            Type.VPN to Pair(view.vpnIcon, view.vpnLine),
            Type.PREMIUM to Pair(view.premiumIcon, view.premiumLine),
            Type.USER to Pair(view.userIcon, view.userLine),
            Type.HELP to Pair(view.helpIcon, view.helpLine)
        )
        // The current screen's icon takes the accent colour and shows its line; the others are dimmed.
        for ((entryType, icon) in entries) {
            val current = entryType == type
            icon.first.setColorFilter(ContextCompat.getColor(context, if (current) R.color.colorAccent else R.color.inactive))
            // INVISIBLE rather than GONE keeps each line's space, so the icons do not shift when
            // the selection moves.
            icon.second.visibility = if (current) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Sets only the title; no menu icon is touched by this form.
     */
    constructor(section: InfoSectionBinding, title: String) {
        section.sectionTitle.text = title
    }
}

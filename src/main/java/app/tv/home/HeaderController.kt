/*
 * Holds a header title and writes it into the bound title view, taking either a string or a fixed
 * screen's string resource.
 */
package app.tv.home

import androidx.annotation.StringRes
import app.ui.binding.HeaderBinding
import com.renrino.avvpn.R

class HeaderController(
    private val binding: HeaderBinding,
    headerTitle: String
) {

    /** Screens whose header title is fixed. */
    enum class Screen(@StringRes val titleRes: Int) { USER(R.string.account) }

    private var title: String = headerTitle

    /**
     * Resolves the resource through the title view's context before the primary constructor runs.
     */
    constructor(binding: HeaderBinding, screen: Screen) :
        this(binding, binding.headerTitle.context.getString(screen.titleRes))

    init {
        setTitle(headerTitle)
    }

    fun setTitle(title: String) {
        this.title = title
        binding.headerTitle.text = title
    }
}

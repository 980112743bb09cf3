package app.tv.home

import app.ui.binding.HeaderBinding

/**
 * Keeps the header label and the stored title in step; every change goes through setTitle so the
 * two never differ.
 */
class HeaderController(
    private val binding: HeaderBinding,
    headerTitle: String
) {

    private var title: String = headerTitle

    init {
        setTitle(headerTitle)
    }

    fun setTitle(title: String) {
        this.title = title
        binding.headerTitle.text = title
    }
}

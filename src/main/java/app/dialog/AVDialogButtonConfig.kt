/*
 * Holds a dialog button's text, optional click action and color.
 */
package app.dialog

/**
 * 弹窗按钮点击数据结构
 */
data class AVDialogButtonConfig(
    val text: String,
    val action: Runnable? = null,
    val textColor: Int = 0
)

typealias ButtonConfig = AVDialogButtonConfig

package app.dialog

/**
 * 弹窗数据结构
 */
class DialogConfig(
    val title: String = "",
    val message: String = "",
    val buttons: List<AVDialogButtonConfig> = ArrayList(),
    val cancelable: Boolean = false,
    val titleColor: Int = 0 // Optional: styling for title if needed
)

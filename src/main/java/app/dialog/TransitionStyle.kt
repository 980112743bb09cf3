/*
 * Lists page transition styles, also reachable through the TransitionType alias.
 */
package app.dialog

/**
 * 页面过渡动画枚举
 */
enum class TransitionStyle {
    NONE,
    NAVIGATION,
    PRESENTATION
}

typealias TransitionType = TransitionStyle

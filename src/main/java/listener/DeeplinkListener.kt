/*
 * Both names are plain aliases of app.listener types and add no behavior.
 */
package listener

typealias DeeplinkListener<T> = app.listener.ActionListener<T>

typealias DismissListener = app.listener.DismissListener

/*
 * Gives ItemConsumer a name for screens that pick a reason.
 */
package app.listener

typealias ReasonSelectionListener<T> = ItemConsumer<T>

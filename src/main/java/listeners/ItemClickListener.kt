/*
 * Same type as app.listener.ItemConsumer under another name.
 */
package listeners

typealias ItemClickListener<T> = app.listener.ItemConsumer<T>

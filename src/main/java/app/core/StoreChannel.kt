/*
 * Lists store channels by string key; only one entry exists.
 */
package app.core

enum class StoreChannel(val key: String) {
  AMAZON("amazon"),
  ;
}

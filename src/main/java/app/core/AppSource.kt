/*
 * Lists app sources, each with the lowercase string stored in strValue.
 */
package app.core

enum class AppSource(val strValue: String) {
  NONE(""),
  RENRINO("renrino"),
  APK_MIRROR("apkmirror"),
  SOFTONIC("softonic"),
  XDA("xda"),
  MOBILISM("mobilism"),
  ;
}

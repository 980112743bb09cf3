/*
 * Enumerates account settings, each paired with its string key held in value.
 */
package app.core

enum class AccountSetting(val value: String){
  USERNAME("userName"),
  PASSWORD("password"),
  VOIP_CALLING("voipCalling"),
  CALLER_ID_MODE("callerIdMode"),
  SECURE_CALLING("secureCalling"),
  VOIP_FALLBACK("voipFallback"),
  VOIP_FALLBACK_EP("voipFallbackEndPoint"),
  AD_SUPPORTED("adSupported")
}

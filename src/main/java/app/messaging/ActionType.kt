/*
 * Maps each action name used in deeplinks to an enum constant, and fromValue returns null for a
 * name that matches none.
 */
package app.messaging

enum class ActionType(val value: String) {
    DISMISS("dismiss"),
    REDIRECT_TO_APP_STORE("redirectToAppstore"),
    OPEN_WEB_VIEW("openWebView"),
    OPEN_WEB_BROWSER("openWebBrowser"),
    OPEN_EXTERNAL("openExternal"),
    ;

    companion object {
        fun fromValue(value: String) = entries.associateBy(ActionType::value)[value]
    }
}

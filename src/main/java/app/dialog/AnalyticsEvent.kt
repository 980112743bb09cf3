/*
 * Lists analytics events, each paired with the name string it is reported under.
 */
package app.dialog

/**
 * The eventName string does not always match the constant's name, so look up the string and do not
 * derive it from the constant.
 */
enum class AnalyticsEvent(val eventName: String) {
    // Analytics events
    ACCOUNT_SETUP_TAP("accountSetupTap"),
    ACCOUNT_SIGNUP_TAP("accountSignupTap"),
    ACCOUNT_SIGNIN_TAP("accountSigninTap"),
    AD_SHOWN("adShown"),
    /**
     * These two names use underscores and lowercase, while most other entries use camelCase.
     */
    CONNECT_1HOUR("connect_1hour"),
    CONNECT_200MB("connect_200mb"),
    COUNTRY_BACK_TAP("countryBackTap"),
    COUNTRY_DONE_TAP("countryDoneTap"),
    COUNTRY_LOCATION_TAP("countryLocationTap"),
    COUNTRY_SERVER_TAP("countryServerTap"),
    EARN_REDEEM("earnRedeem"),
    EARN_ENTRY_TAP("earnEntryTap"),
    EARN_REDEEM_TAP("earnRedeemTap"),
    EARN_REFER_TAP("earnReferTap"),
    EARN_SHARE_TAP("earnShareTap"),
    EDU_CONNECTED_TAP("eduConnectedTap"),
    EDU_DISCONNECTED_TAP("eduDisconnectedTap"),
    /**
     * The string carries a V2 suffix that the constant name lacks.
     */
    ENGINEERING_VPN_CONNECT_FLOW("engineeringVpnConnectFlowV2"),
    HOME_CONNECT_APP("homeConnectApp"),
    HOME_CONNECT_TAP("homeConnectTap"),
    HOME_DISCONNECT_TAP("homeDisconnectTap"),
    HOME_PAGE_OPEN("homePageOpen"),
    PROTOCOL_TAP("protocolTap"),
    REPORT_SESSION("reportSession"),
    RATING_SHOWN("ratingShown"),
    RATING_SUBMIT("ratingSubmit"),
    REMOTE_POP_UP_SHOWN("remotePopUpShown"),
    REMOTE_POP_UP_TAP("remotePopUpTap"),
    REVIEW_SHOWN("reviewShown"),
    REVIEW_SUBMIT("reviewSubmit"),
    SHARE_PAGE_OPEN("sharePageOpen"),
    SUBSCRIPTION_CANCEL_REQUEST("subscriptionCancelRequest"),
    SUBSCRIPTION_DATA_RUN_OUT("subscriptionDataRunOut"),
    SUBSCRIPTION_ENTRY_TAP("subscriptionEntryTap"),
    SUBSCRIPTION_SUBSCRIBE_TAP("subscriptionSubscribeTap"),

    /**
     * The entries form alphabetical groups by prefix, with blank lines between some groups.
     */
    TEMPEST_BROWSER_TAP("tempestBrowserTap"),
    TEMPEST_SEARCH_OPEN_IN_BROWSER("tempestSearchOpenInBrowser"),
    TEMPEST_SEARCH_SHOWN("tempestSearchShown"),
    TEMPEST_SEARCH_TAP("tempestSearchTap"),

    USER_HELP_TAP("userHelpTap"),
    USER_PAGE_OPEN("userPageOpen"),
    USER_PHONER_TAP("userPhonerTap"),
    USER_SETTINGS_TAP("userSettingsTap"),
    /**
     * The four wireguard entries repeat the rating and review pairs above under their own names.
     */
    WIREGUARD_RATING_SHOWN("wireguardRatingShown"),
    WIREGUARD_RATING_SUBMIT("wireguardRatingSubmit"),
    WIREGUARD_REVIEW_SHOWN("wireguardReviewShown"),
    /**
     * The semicolon ends the entry list, so any members added later go after it.
     */
    WIREGUARD_REVIEW_SUBMIT("wireguardReviewSubmit");

}

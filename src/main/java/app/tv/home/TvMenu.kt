package app.tv.home

/** The TV home's side menu. */
object TvMenu {
    /** The menu entries, each one a button of the sidebar. */
    enum class MenuTab { VPN, PREMIUM, USER, HELP, ABOUT, PRIVACY, TERMS }
}

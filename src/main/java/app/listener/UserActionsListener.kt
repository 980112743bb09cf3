package app.listener

import com.renrino.avvpn.UserFragment

/** The account screen's actions, as its fragment calls them on the host. */
typealias UserActionsListener = UserFragment.UserFragmentInteractionListener

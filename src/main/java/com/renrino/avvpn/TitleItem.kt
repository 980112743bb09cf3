package com.renrino.avvpn

/**
 * Group title for server groups
 */
class TitleItem(val title: String) : ListItem

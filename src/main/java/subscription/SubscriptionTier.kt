/*
 * fromValue compares slugs exactly and is case-sensitive, so "Shield" or an unknown slug gives
 * null.
 */
package subscription

import androidx.annotation.DrawableRes
import com.renrino.avvpn.R

/**
 * The icons a remote subscription screen may name by slug, with the drawable each shows.
 */
enum class SubscriptionTier(val slug: String, @DrawableRes val iconRes: Int) {
    SHIELD("shield", R.drawable.ic_shield_36dp),
    CLOCK("clock", R.drawable.ic_clock_24dp),
    GLOBE("globe", R.drawable.ic_globe_24dp),
    /**
     * The lone semicolon ends the constant list before the companion object.
     */
    ;

    companion object {
        fun fromValue(slug: String): SubscriptionTier? = entries.firstOrNull { it.slug == slug }
    }
}

/*
 * Maps integer codes to time units and renders each unit's localized plural name. Each constant
 * overrides formatCount to choose its own plural resource. The companion looks units up by code,
 * and fromValue falls back to MONTH for an unknown code.
 */
package app.core

import android.content.Context
import com.renrino.avvpn.R

/** Time units whose names are rendered from plural resources. */
enum class TimeUnit2(val value: Int) {
  MONTH(0) {
    override fun formatCount(context: Context, count: Int): String {
      // count only selects the plural form; this two-argument getQuantityString does not insert
      // the number into the text.
      return context.resources.getQuantityString(R.plurals.month, count)
    }
  },
  DAY(1) {
    override fun formatCount(context: Context, count: Int): String {
      return context.resources.getQuantityString(R.plurals.day, count)
    }
  },
  YEAR(2) {
    override fun formatCount(context: Context, count: Int): String {
      return context.resources.getQuantityString(R.plurals.year, count)
    }
  },
  HOUR(3) {
    override fun formatCount(context: Context, count: Int): String {
      return context.resources.getQuantityString(R.plurals.hour, count)
    }
  },
  MINUTE(4) {
    override fun formatCount(context: Context, count: Int): String {
      return context.resources.getQuantityString(R.plurals.minute, count)
    }
  };

  /** Returns the unit's plural name for [count]. */
  abstract fun formatCount(context: Context, count: Int): String

  companion object {
    private val allValues = values()

    /**
     * Linear search over the cached values array; an unmatched code such as 5 returns null.
     */
    fun findByValue(value: Int): TimeUnit2? = allValues.find { it.value == value }

    /** [findByValue], falling back to [MONTH] for an unknown value. */
    fun fromValue(value: Int): TimeUnit2 = findByValue(value) ?: MONTH
  }
}

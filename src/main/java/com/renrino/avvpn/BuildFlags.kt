/*
 * Compile-time constants, all false, so no sign-in requirement is imposed and nothing is disabled
 * or hidden.
 */
package com.renrino.avvpn

/**
 * Build-time switches of this (phone, billing-enabled) build.
 */
object BuildFlags {
    const val signInRequired = false
    const val billingDisabled = false
    const val purchasesDisabled = false
    const val restoreDisabled = false
    const val hidePremiumButton = false
    const val hidePremiumLabel = false
    const val hideRewardHistory = false
}

/*
 * Enumerates redeem actions; REDEEM_TV_DATA is the only one.
 */
package app.dialog

enum class RedeemAction {
    REDEEM_TV_DATA,
}

/*
 * Enumerates the kinds of reward action; no behavior or data attached.
 */
package app.dialog

enum class RewardAction {
    CHECK_IN,
    REFER,
    EDUCATION,
    REDEEM_DATA
}

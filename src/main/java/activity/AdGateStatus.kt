/*
 * Names four states an ad gate can report, from premium user to SDK error.
 */
package activity

enum class AdGateStatus {
    IS_PREMIUM_USER,
    NOT_LOADED,
    SHOW_TOO_SOON,
    SDK_ERROR
}

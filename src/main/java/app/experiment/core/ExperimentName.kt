/*
 * Each constant's name is the lookup key, so renaming a constant changes which assignment it
 * reads.
 */
package app.experiment.core

/** The experiments the client assigns, by the key of each constant's name. */
enum class ExperimentName {
    REMOTE_POPUP,
    REMOTE_SUBSCRIPTION_SCREENS,
    PRIVATE_SEARCH_AFTER_CONNECT,
    TAP_TO_CONNECT_PHASE_TWO,
    WIREGUARD_ON_DEFAULT,
    NPS
}

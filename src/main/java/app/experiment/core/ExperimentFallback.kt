/*
 * Returning null leaves the experiment with no variant name at all.
 */
package app.experiment.core

/** Gives the variant name an experiment takes when the client assigns it none. */
fun interface ExperimentFallback {
    fun fallbackVariant(name: ExperimentName): String?
}

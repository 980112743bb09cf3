/*
 * Resolves the assignment once, in the base constructor, so subclass initializers can already read
 * assignment and payload when mapping it to a variant.
 */
package app.experiment.core

/**
 * One experiment: the client's assignment for its name (a variant name and a JSON payload), or
 * the fallback's variant name when the client has none. Subclasses map the name to their variant.
 */
abstract class Experiment(
    client: ExperimentClient,
    val name: ExperimentName,
    fallbackHandler: ExperimentFallback? = null
) {
    interface Variant {
        val value: String
    }

    class Assignment(val variantName: String?, val payload: String?)

    /**
     * A client value wins together with its payload; otherwise the fallback's name is used with no
     * payload, or null when there is no fallback.
     */
    protected val assignment: Assignment = client.variant(name.name).let { assigned ->
        if (assigned?.value != null) Assignment(assigned.value, assigned.payload)
        else Assignment(fallbackHandler?.fallbackVariant(name), null)
    }

    protected val payload: String? get() = assignment.payload

    var variant: Variant? = null
        protected set
}

// Stand-in for the experiment service's variant: its name and its JSON payload.
package app.model

data class Variant(val value: String? = null, val payload: String? = null)

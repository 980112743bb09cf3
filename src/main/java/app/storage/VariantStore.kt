/*
 * Contract for storing variants by key, clearing them, reading all.
 */
package app.storage

import app.model.Variant

interface VariantStore {
    fun put(key: String, variant: Variant)
    fun clear()
    fun getAll(): Map<String, Variant>
}

/*
 * Holds one selectable reason with a tag, an order and a title that is also passed to
 * ReasonSelection. Equality and hashing use all three fields.
 */
package com.renrino.experiment.data

import com.squareup.moshi.JsonClass
import model.ReasonSelection

@JsonClass(generateAdapter = true)
class WireguardReason(val tag: String, internal val order: Int, override val title: String) : ReasonSelection(title) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WireguardReason) return false

        if (tag != other.tag) return false
        if (order != other.order) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        // The usual 31-multiplier combination covers the same three fields that equals compares,
        // so equal reasons hash alike.
        result = 31 * result + order
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "WireguardReason(tag=$tag, order=$order, title=${title})"
    }

}

/*
 * Holds one selectable reason, linked to a category by category_id and ordered by order. Its title
 * is passed up to ReasonSelection's constructor.
 */
package com.renrino.experiment.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.ReasonSelection

@JsonClass(generateAdapter = true)
data class NpsReason(
    @Json(name = "category_id") val categoryId: Int,
    val order: Int,
    val tag: String,
    override val title: String,
) : ReasonSelection(title)

/*
 * Holds a slot index, defaulting to -1, and a product list.
 */
package com.renrino.avvpn

import app.core.PhonerProduct

data class SubsData(
    var slotToUse: Int = -1,
    var subProducts: ArrayList<PhonerProduct> = ArrayList(),
)

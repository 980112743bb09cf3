/*
 * Checks the stored user info for subscriptions that match a request's products, as a helper that
 * subclasses call.
 */
package com.renrino.avvpn

import app.core.ClientStorage

open class SubscriptionChecker {
    // True when a stored subscription matches one of the request's products
    protected fun hasMatchingSubscription(data: SubsData): Boolean {
        // Null user info or a missing Subscriptions child gives false; the first subscriptionId
        // that equals any product id in data returns true at once.
        val subscriptions = ClientStorage.getUserInfo()?.getChild("Subscriptions")
        subscriptions?.let {
            for (xmlNode in it) {
                val subscriptionId = xmlNode.getString("subscriptionId", "")
                val match = data.subProducts.find { p -> p.product.id == subscriptionId }
                if (match != null) return true
            }
        }
        return false
    }

    companion object
}

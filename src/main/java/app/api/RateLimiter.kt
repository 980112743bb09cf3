/*
 * Holds one prebuilt, private rate-limit failure result and an empty companion object.
 */
package app.api

import app.core.PhonerException
import app.core.PhonerResult

class RateLimiter {
    private val rateLimitError
            = PhonerResult.Failure(PhonerException("RATE_LIMIT_ERROR", "We are experiencing high volume at this time, please try again later."))

    companion object
}

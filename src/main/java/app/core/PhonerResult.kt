/*
 * Models the outcome of one request as a sealed hierarchy, so a when over it can be exhaustive:
 * either Failure or one of the four Success shapes.
 */
package app.core

import org.json.JSONObject

/**
 * Either a Failure with a PhonerException or one Success variant matching the requested ResultType.
 */
sealed class PhonerResult {
    data class Failure(
        val error: PhonerException
    ) : PhonerResult()

    sealed class Success : PhonerResult() {
        data class ObjectSuccess(
            val result: XmlNode
        ) : Success()

        data class StringSuccess(
            val result: String
        ) : Success()

        data class JsonSuccess(
            val result: JSONObject
        ) : Success()

        data class ByteArraySuccess(
            val result: ByteArray
        ) : Success() {
            /**
             * A data class would compare the arrays by reference; this override makes two results
             * with the same bytes equal and gives them the same hash.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ByteArraySuccess) return false
                return result.contentEquals(other.result)
            }

            override fun hashCode(): Int {
                return result.contentHashCode()
            }
        }
    }
}

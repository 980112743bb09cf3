package app.core

import org.json.JSONObject

/**
 * Either an Error with a PhonerException or one Success variant matching the requested ResultType.
 */
sealed class PhonerResult {
    data class Error(
        val error: PhonerException
    ) : PhonerResult()

    sealed class Success : PhonerResult() {
        data class PhonerObj(
            val result: XmlNode
        ) : Success()

        data class Str(
            val result: String
        ) : Success()

        data class JsonObj(
            val result: JSONObject
        ) : Success()

        data class ByteArr(
            val result: ByteArray
        ) : Success() {
            /**
             * Arrays compare by identity by default, so equality and hash use the byte contents to
             * keep the data class contract.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ByteArr) return false
                return result.contentEquals(other.result)
            }

            override fun hashCode(): Int {
                return result.contentHashCode()
            }
        }
    }
}

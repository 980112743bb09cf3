/*
 * Exception carrying an error name, mapped to an ApiError on each errorType read.
 */
package app.core

class PhonerException(private val errorName: String, message: String?) : Exception(message) {
    val errorType: ApiError
        get() = parseErrorCode(this.errorName)

    fun getErrorName(): String {
        return this.errorName
    }
}

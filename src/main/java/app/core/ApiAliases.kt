/*
 * ApiResult ignores its type argument: every ApiResult<T> is PhonerResult.
 */
package app.core

// Other names of the reply types that some callers use.
typealias ApiResult<T> = PhonerResult
typealias ApiException = PhonerException
typealias ApiResponse = XmlNode

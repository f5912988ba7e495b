/*
 * Converts failures from configuration and HTTP calls into auth exceptions. mapException sorts by
 * type: serialization errors become EndpointFailureException, socket timeouts become
 * RequestTimeoutException, Fuel errors get a nested-timeout check and then status-code mapping,
 * and anything else is returned as is.
 */
package app.one.auth

import com.github.kittinunf.fuel.core.FuelError
import java.net.SocketTimeoutException

/**
 * Base exception for one auth errors.
 */
public sealed class AuthException(
    message: String?,
    cause: Throwable?
) : Exception(message, cause) {

    public companion object ErrorMapper {
        public fun mapException(exp: Exception, baseUrl: String): Exception {
            return when (exp) {
                is kotlinx.serialization.SerializationException -> EndpointFailureException(baseUrl, exp)
                is SocketTimeoutException -> RequestTimeoutException(cause = exp)
                is FuelError -> {
                    // Only the cause exactly three levels deep is checked; a timeout anywhere else
                    // in the chain falls through to status-code mapping.
                    val cause1 = exp.cause?.cause?.cause
                    if (cause1 is SocketTimeoutException) {
                        RequestTimeoutException(
                            cause = SocketTimeoutException(exp.message)
                        )
                    } else {
                        mapHttpException(exp)
                    }
                }

                else -> exp
            }
        }


        internal fun mapHttpException(e: FuelError): Exception {
            // For example, 404 becomes ServerErrorException carrying the error body as text.
            return when (val code = e.response.statusCode) {
                401, 403 -> SessionException(cause = e)
                408 -> RequestTimeoutException(cause = e)
                429 -> RateLimitException(cause = e)
                else -> ServerErrorException(code, error = String(e.errorData))
            }
        }
    }
}

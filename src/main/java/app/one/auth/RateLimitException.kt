/*
 * An AuthFailureException for requests rejected after too many attempts.
 */
package app.one.auth

public class RateLimitException(
    message: String = "Request rejected due to too many attempts",
    cause: Throwable? = null
) : AuthFailureException(message, cause)

package app.one.auth

/**
 * Signals that a request timed out.
 */
public class RequestTimeoutException(
    message: String = "The request timed out",
    cause: Throwable? = null
) : AuthFailureException(message, cause)

package app.one.auth

/**
 * Type of exception related to failures in user authentication and authorization flow.
 *
 * @suppress
 */
sealed class AuthFailureException(message: String, cause: Throwable? = null) : AuthException(message, cause)

/*
 * Carries a message and optional cause for a failure of the auth service.
 */
package app.one.auth

class ServiceException(message: String, cause: Throwable? = null) : AuthException(message, cause)

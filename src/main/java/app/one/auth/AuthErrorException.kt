/*
 * Sealed base for authentication error exceptions, passing message and cause to AuthException.
 */
package app.one.auth

public sealed class AuthErrorException(message: String?, cause: Throwable?) :
    AuthException(message, cause)

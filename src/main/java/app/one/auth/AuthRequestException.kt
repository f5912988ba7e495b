/*
 * Authentication exception for a failed request, with an optional cause.
 */
package app.one.auth

public class AuthRequestException(message: String, cause: Throwable? = null) :
    AuthException(message, cause)

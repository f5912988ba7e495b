/*
 * An AuthErrorException carrying an error message and an optional cause.
 */
package app.one.auth

public class ServerErrorException2(error: String, cause: Throwable? = null)
    : AuthErrorException(error, cause)

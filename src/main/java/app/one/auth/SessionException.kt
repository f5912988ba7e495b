/*
 * An AuthErrorException whose message defaults to "Invalid session" when error is null.
 */
package app.one.auth

public class SessionException(error: String? = null, cause: Throwable? = null)
    : AuthErrorException(error ?: "Invalid session", cause)

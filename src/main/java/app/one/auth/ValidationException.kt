/*
 * An AuthErrorException with the given message and no cause.
 */
package app.one.auth

public class ValidationException(error: String)
    : AuthErrorException(error, null)

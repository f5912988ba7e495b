/*
 * Groups configuration errors as a sealed branch under AuthErrorException.
 */
package app.one.auth

public sealed class ConfigurationException(
    message: String?,
    cause: Throwable? = null
) : AuthErrorException(message, cause)

/*
 * An AuthErrorException whose message lists the unsupported artifact types it is given.
 */
package app.one.auth

public class UnsupportedArtifactTypeException(
    private val unsupportedTypes: Set<String>,
    cause: Throwable? = null
) : AuthErrorException("Unsupported artifact types: $unsupportedTypes", cause)

package app.one.auth

/**
 * Failed to load service configuration.
 */
public class EndpointFailureException(
    private val endpoint: String,
    cause: Throwable?
) : AuthFailureException("Failed to load service configuration", cause)

package app.one.auth

/**
 * The message is the given error, or else a default naming the status code, such as 503.
 */
public class ServerErrorException(
    statusCode: Int,
    cause: Throwable? = null,
    error: String? = null
) : AuthFailureException(
    error ?: "The server failed to handle the request (status code = $statusCode)",
    cause,
)

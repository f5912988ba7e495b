/*
 * Immutable settings for one token request, produced by the builder and read by the client.
 */
package app.one.auth.rae

internal data class Configuration(
    val baseUrl: String,
    val service: String,
    val scope: Set<String>,
    val proxyAudience: String?,
)

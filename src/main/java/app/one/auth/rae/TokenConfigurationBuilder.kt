/*
 * Collects the caller's token settings and turns them into a configuration.
 */
package app.one.auth.rae

public class TokenConfigurationBuilder internal constructor() {
    public lateinit var baseUrl: String

    public lateinit var service: String

    public lateinit var scope: Set<String>

    /**
     * Private and never assigned, so build always passes null and the client uses its default
     * audience.
     */
    private var proxyAudience: String? = null

    internal fun build(): Configuration {
        return Configuration(
            baseUrl = baseUrl,
            service = service,
            scope = scope,
            proxyAudience = proxyAudience,
        )
    }
}

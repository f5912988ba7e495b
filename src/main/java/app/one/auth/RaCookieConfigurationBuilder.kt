/*
 * Builds an RaCookieConfiguration; service must be assigned before build, or build throws.
 */
package app.one.auth

public class RaCookieConfigurationBuilder {
    public lateinit var service: String

    public fun build(): RaCookieConfiguration {
        return RaCookieConfiguration(service)
    }
}

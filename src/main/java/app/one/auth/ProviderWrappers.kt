package app.one.auth

/**
 * Wraps a pre-parsed [ProviderConfiguration].
 */
public fun ProviderConfiguration.wrapConfiguration(): ConfigurationSource.Wrapped =
    ConfigurationSource.Wrapped(this)

/**
 * Wraps a base URL for OpenID configuration discovery.
 */
public fun String.wrapBaseUrl(): ConfigurationSource.WrappedFromUrl =
    ConfigurationSource.WrappedFromUrl(this)

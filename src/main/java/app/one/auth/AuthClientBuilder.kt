/*
 * Collects client settings through a builder block and turns them into a SessionAuthenticator.
 * Callers set clientId and one service source, either serviceUrl or providerConfiguration, plus an
 * optional crypto provider and security policy. build then reads these fields once.
 */
package app.one.auth

import android.content.Context
import app.crypto.CryptoProvider

public class AuthClientBuilder {
    public lateinit var clientId: String
    /**
     * Rejected when providerConfiguration is already set; null can always be assigned.
     */
    public var serviceUrl: String? = null
        set(value) {
            // A service URL and a provider configuration are mutually exclusive
            if (value != null) {
                require(providerConfiguration == null) { "Cannot set both serviceUrl and serviceConfiguration" }
            }
            field = value
        }
    public var providerConfiguration: ProviderConfiguration? = null
    public var securityPolicy: SecurityPolicy = SecurityPolicyBuilder().build()
    public var cryptoProvider: CryptoProvider? = null

    /**
     * Starts from a fresh builder rather than from the current securityPolicy, so any earlier
     * policy settings are discarded.
     */
    public fun configureSecurityPolicy(block: SecurityPolicyBuilder.() -> Unit) {
        this.securityPolicy = SecurityPolicyBuilder().apply(block).build()
    }

    internal fun build(context: Context): SessionService {
        // serviceUrl takes precedence over providerConfiguration, and build throws when neither is
        // set. Reading an unassigned clientId throws. Without a crypto provider, the
        // authenticator's own default key store is used.
        return this.cryptoProvider?.let { cryptoProvider ->
            SessionAuthenticator(
                context,
                this.clientId,
                serviceConfigurationProvider = this.serviceUrl?.wrapBaseUrl()
                    ?: this.providerConfiguration?.wrapConfiguration()
                    ?: throw IllegalStateException("Service not configured"),
                securityPolicy = this.securityPolicy,
                keyStore = cryptoProvider
            )
        } ?: SessionAuthenticator(
            context,
            this.clientId,
            serviceConfigurationProvider = this.serviceUrl?.wrapBaseUrl()
                ?: this.providerConfiguration?.wrapConfiguration()
                ?: throw IllegalStateException("Service not configured"),
            securityPolicy = this.securityPolicy,
        )
    }
}

/*
 * Defines the endpoints an auth flow needs and loads them for a base URL. loadConfiguration serves
 * a cached document when its issuer also has a cached CatConfiguration, attaching it and starting
 * a background refresh. Otherwise fetchConfiguration downloads the discovery document, fetches the
 * CatConfiguration for its issuer, and attaches it.
 */
package app.one.auth

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import r10.one.auth.internal.ServiceConfigurationDocumentModel

/**
 * Provider configuration required for auth flows.
 */
public interface ProviderConfiguration {
    public val issuer: String?
    public val authorizationEndpoint: String
    public val tokenEndpoint: String
    public val userInfoEndpoint: String

    public companion object Loader {
        internal suspend fun loadConfiguration(baseUrl: String): ProviderConfiguration =
            withContext(Dispatchers.IO) {
                val cached = ConfigurationSource.OpenID(baseUrl).getCachedConfiguration()
                val needsSync = cached?.issuer?.let(CatConfiguration.Companion::readCached)
        
                if (cached != null && needsSync != null) {
                    (cached as? ServiceConfigurationDocumentModel)?.let {
                        it.catConfiguration = needsSync
                        storeConfiguration(baseUrl)
                        return@withContext it
                    }
                }
        
                fetchConfiguration(baseUrl)
            }

        // Refreshes the configuration in the background; failures are ignored.
        private suspend fun storeConfiguration(baseUrl: String) {
            GlobalScope.launch {
                runCatching { fetchConfiguration(baseUrl) }
            }
        }

        internal suspend fun fetchConfiguration(baseUrl: String): ProviderConfiguration =
            ConfigurationSource.OpenID(baseUrl).load().apply {
                // A document without an issuer makes fetchConfiguration throw a
                // NullPointerException here.
                val issuer = issuer!!
                val catConfig = CatConfiguration.fetchConfiguration(issuer)
                (this as? ServiceConfigurationDocumentModel)?.catConfiguration = catConfig
            }
        
    }
}

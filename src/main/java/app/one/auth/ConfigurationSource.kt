/*
 * Represents where OpenID provider configuration comes from, with each variant supplying it
 * through load. Wrapped returns a given configuration, and WrappedFromUrl defers to
 * ProviderConfiguration.loadConfiguration. OpenID fetches the discovery document over HTTP on the
 * IO dispatcher, parses it, and saves the raw body to StorageHolder.storage keyed by base URL,
 * which getCachedConfiguration later reads back.
 */
package app.one.auth

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.coroutines.awaitStringResult
import com.github.kittinunf.result.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import r10.one.auth.internal.ServiceConfigurationDocumentModel

/**
 * Describes where OpenID configuration should come from.
 */
public sealed class ConfigurationSource {
    internal abstract suspend fun load(): ProviderConfiguration
    public data class Wrapped(val configuration: ProviderConfiguration) : ConfigurationSource() {
        override suspend fun load(): ProviderConfiguration = configuration
    }

    public data class WrappedFromUrl(val baseUrl: String) : ConfigurationSource() {
        override suspend fun load(): ProviderConfiguration {
            return ProviderConfiguration.loadConfiguration(baseUrl)
        }
    }

    public data class OpenID(val baseUrl: String) : ConfigurationSource() {
        public fun getCachedConfiguration(): ProviderConfiguration? {
            // Any storage or parse failure yields null instead of throwing, so callers see it as a
            // cache miss.
            return runCatching {
                StorageHolder.storage.load(baseUrl)?.let(::parseConfiguration)
            }
                .getOrNull()
        }

        private fun parseConfiguration(it: String): ServiceConfigurationDocumentModel =
            Json { ignoreUnknownKeys = true }.decodeFromString(ServiceConfigurationDocumentModel.serializer(), it)

        override suspend fun load(): ProviderConfiguration = withContext(Dispatchers.IO) {
            val url = "$baseUrl/.well-known/openid-configuration"
            try {
                // The body is saved only after it parses, so text that fails decoding is not
                // cached here.
                Fuel.get(url).awaitStringResult()
                    .map { body -> parseConfiguration(body).also { StorageHolder.storage.save(baseUrl, body) } }
                    .get()
            } catch (e: Exception) {
                throw AuthException.mapException(e, baseUrl)
            }
        }
    }

}

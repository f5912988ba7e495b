/*
 * Fetches the discovery configuration for a base URL, decodes it into CatConfiguration and saves
 * the raw JSON under that URL in StorageHolder.storage, so readCached can later decode the saved
 * text with no network call.
 */
package app.one.auth

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.awaitResult
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlin.text.Charsets

@Serializable
data class CatConfiguration(
    @SerialName("batch_endpoint") val batchEndpoint: String?,
    @SerialName("credential_encryption_endpoint") val credentialEncryptionEndpoint: String?
) {
    companion object {
        suspend fun fetchConfiguration(baseUrl: String): CatConfiguration =
            withContext(Dispatchers.IO) {
                try {
                    val request = Fuel.get("$baseUrl/api/v1/discovery/configuration")
                    val json = withContext(Dispatchers.IO) {
                        request.awaitResult(StringDeserializer(Charsets.UTF_8))
                    }
                    // Decode or storage failures are wrapped by Result.error instead of being thrown
                    // here.
                    val result = try {
                        when (json) {
                            is Result.Success -> {
                                val body = json.value
                                // Neither field has a default, so a body lacking either key fails
                                // to decode despite the nullable types, while an explicit null is
                                // accepted.
                                val data = Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), body)
                                // Cache the raw configuration JSON for readCached
                                StorageHolder.storage.save(baseUrl, body)
                                Result.success(data)
                            }
                            is Result.Failure -> Result.error(json.error)
                        }
                    } catch (e: Exception) {
                        Result.error(e)
                    }
                    // get() throws the error held by a failed Result, and the outer catch then
                    // passes it to mapException together with baseUrl.
                    result.get()
                } catch (e: Exception) {
                    throw AuthException.mapException(e, baseUrl)
                }
            }

        fun readCached(baseUrl: String): CatConfiguration? {
            return runCatching {
                // Any load or decode failure becomes null, the same result as having no cached
                // entry.
                StorageHolder.storage.load(baseUrl)?.let { Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), it) }
            }.getOrNull()
        }
    }
}

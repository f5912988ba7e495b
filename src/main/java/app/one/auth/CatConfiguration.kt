package app.one.auth

import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization.decodeJson
import kotlin.text.Charsets

@Serializable
data class CatConfiguration(
    @SerialName("batch_endpoint") val batchEndpoint: String?,
    @SerialName("credential_encryption_endpoint") val credentialEncryptionEndpoint: String?
) {
    companion object {
        suspend fun fetchConfiguration(baseUrl: String): CatConfiguration =
            withContext(lj.s0_2.b()) {
                try {
                    val request = y2.u_2.a_2.a(x2.a_2.c, "$baseUrl/api/v1/discovery/configuration")
                    val charset = Charsets.UTF_8
                    val dispatcher = lj.s0_2.b()
                    val parser = z2.b_2(charset)
                    val json = withContext(dispatcher) {
                        y2.h_2.a(request, parser)
                    }
                    // Decode or storage failures are wrapped by f3.a_2.a instead of being thrown
                    // here.
                    val result = try {
                        when (json) {
                            is f3.a_2.c_2 -> {
                                val body = json.b() as String
                                // Decoding runs before caching, so a body that fails to decode is
                                // never stored for readCached.
                                val data = decodeJson(serializer(), body)
                                // Cache the raw configuration JSON for readCached
                                StorageHolder.storage.put(baseUrl, body)
                                f3.a_2.c_2(data)
                            }
                            is f3.a_2.b_2 -> f3.a_2.b_2(json.c())
                        }
                    } catch (e: Exception) {
                        f3.a_2.a(e)
                    }
                    result.a() as CatConfiguration
                } catch (e: Exception) {
                    // Any failure in the block, the cast included, is rethrown as whatever
                    // ErrorMapper builds from it and baseUrl.
                    throw ErrorMapper.fromException(e, baseUrl)
                }
            }

        /**
         * Returns null when nothing is cached for baseUrl or the cached text no longer decodes.
         */
        fun readCached(baseUrl: String): CatConfiguration? {
            return runCatching {
                StorageHolder.storage.get(baseUrl)?.let { decodeJson(serializer(), it) }
            }.getOrNull()
        }
    }
}

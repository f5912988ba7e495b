/*
 * Posts a legacy username and password as signed JSON to an encryption endpoint and decodes the
 * reply into CredentialEncryptionResponse. encryptCredential runs sendEncryptionRequest on the IO
 * dispatcher. That method resolves the URL from the provider configuration, signs the body with
 * RequestSigner using the client ID and Ed25519 key pair, and sends it with Fuel. A null result
 * means no endpoint was found.
 */
package app.one.auth

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.awaitResult
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import r10.one.auth.internal.Ed25519KeyPair
import r10.one.auth.internal.ServiceConfigurationDocumentModel

class CredentialEncryptor(
    private val serviceConfiguration: ProviderConfiguration,
    private val clientId: String
) {

    suspend fun encryptCredential(
        credential: LegacyCredential,
        ed25519KeyPair: Ed25519KeyPair
    ): CredentialEncryptionResponse? {
        return withContext(Dispatchers.IO) {
            sendEncryptionRequest(credential, ed25519KeyPair)
        }
    }

    // A configuration document without an encryption endpoint yields no URL
    private fun getEncryptionUrl(): String? {
        // Configurations other than the document model fall back to a path under their issuer, so
        // only the document model can produce null.
        val model = serviceConfiguration as? ServiceConfigurationDocumentModel
            ?: return "${serviceConfiguration.issuer}/api/v1/encrypt_credential"
        return model.catConfiguration?.credentialEncryptionEndpoint
    }

    private suspend fun sendEncryptionRequest(
        legacyCredential: LegacyCredential,
        ed25519KeyPair: Ed25519KeyPair
    ): CredentialEncryptionResponse? {
        try {
            // With no URL, no request is made and the caller gets null rather than an exception.
            val url = getEncryptionUrl() ?: return null

            val payload = buildJsonObject {
                put("username", legacyCredential.userId)
                put("password", legacyCredential.password)
            }.toString()

            val authHeader = RequestSigner.createAuthorizationHeader(
                clientId,
                ed25519KeyPair,
                "application/json",
                payload,
                url
            )

            // Content-Length is the payload's UTF-8 byte count, not its character count; the two
            // differ once the JSON holds non-ASCII text.
            val request = url.httpPost()
                .header("Authorization" to authHeader)
                .header("Content-Type", "application/json")
                .header("Content-Length", payload.toByteArray(Charsets.UTF_8).size)
                .body(payload)

            return withContext(Dispatchers.IO) {
                request.awaitResult(StringDeserializer(Charsets.UTF_8))
            }.map {
                // get() unwraps the Result and throws the FuelError on failure, which the catch
                // block below converts.
                Json.decodeFromString(CredentialEncryptionResponse.serializer(), it)
            }.get()
        } catch (e: Exception) {
            // HTTP failures become ServerErrorException with the response status; other exceptions
            // propagate unchanged.
            if (e is FuelError) {
                throw ServerErrorException(e.response.statusCode, error = "Failed to process legacy credential request")
            }
            throw e
        }
    }


}

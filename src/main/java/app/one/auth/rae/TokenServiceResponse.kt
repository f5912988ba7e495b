/*
 * Turns a JSON token response with snake_case keys into a plain Kotlin value. It decodes into a
 * private serializable model, then copies that model's fields into the public class.
 */
package app.one.auth.rae

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

data class TokenServiceResponse(
    val accessToken: String,
    val expiresIn: Long,
    val scope: String
) {
    companion object {
        /**
         * Unknown keys are skipped, but strict mode rejects malformed JSON. A missing required
         * field makes decoding throw.
         */
        fun fromJson(json: String) = Json { ignoreUnknownKeys = true; isLenient = false }
            .decodeFromString(JsonModel.serializer(), json)
            .toTokenServiceResponse()
    }

    @Serializable
    private data class JsonModel(
        @SerialName("access_token") val accessToken: String,
        @SerialName("expires_in") val expiresIn: Long,
        @SerialName("scope") val scope: String,
    ) {
        fun toTokenServiceResponse() = TokenServiceResponse(accessToken, expiresIn, scope)
    }
}

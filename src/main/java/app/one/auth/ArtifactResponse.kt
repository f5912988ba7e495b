/*
 * Parses a JSON reply into an ArtifactResponse: fromJson decodes it through the private
 * serializable JsonModel, then toArtifactResponse copies its fields and attaches the caller's
 * JsonParamsBuilder, which never comes from the JSON.
 */
package app.one.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

data class ArtifactResponse(
    val artifacts: JsonObject,
    val backendResponse: JsonObject?,
    val subjects: List<String>?,
    val artifactRequest: JsonParamsBuilder
) {
    companion object {
        fun fromJson(json: String, artifactRequest: JsonParamsBuilder): ArtifactResponse {
            // Unknown keys are skipped but strict parsing stays on, so malformed JSON or a missing
            // "artifacts" key makes decodeFromString throw out of fromJson.
            val jsonParser = Json { ignoreUnknownKeys = true; isLenient = false }
            val data = jsonParser.decodeFromString(JsonModel.serializer(), json)
            return data.toArtifactResponse(artifactRequest)
        }
    }

    @Serializable
    private data class JsonModel(
        val artifacts: JsonObject,
        @SerialName("backend_response") val backendResponse: JsonObject? = null,
        val subjects: List<String>? = null
    ) {
        fun toArtifactResponse(artifactRequest: JsonParamsBuilder) = ArtifactResponse(
            artifacts = artifacts,
            backendResponse = backendResponse,
            subjects = subjects,
            artifactRequest = artifactRequest
        )
    }
}

/*
 * Acts as a builder function that registers one artifact specification, a refresh token under
 * "token::refresh" configured with "365d". This is the same identifier AuthArtifacts reads the
 * token back from.
 */
package app.crypto

import app.one.auth.ArtifactSpecification
import app.one.auth.JsonParamsBuilder
import r10.one.auth.internal.RefreshTokenConfiguration

internal object TokenArtifactsConfig : (JsonParamsBuilder) -> Unit {

    override operator fun invoke(artifacts: JsonParamsBuilder) = artifacts.configure()

    private fun JsonParamsBuilder.configure() {
        val spec = ArtifactSpecification(
            identifier = "token::refresh",
            configuration = RefreshTokenConfiguration("365d"),
            serializer = RefreshTokenConfiguration.serializer()
        )
        put(RefreshTokenConfiguration.serializer(), spec)
    }
}

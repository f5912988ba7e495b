/*
 * Builds the artifact set from TokenArtifactsConfig and reads the refresh token back out of an
 * artifact response.
 */
package app.crypto

import app.one.auth.ArtifactResponse
import app.one.auth.Token
import app.one.auth.buildArtifactResponse
import app.one.auth.toToken
import r10.one.auth.internal.TokenResponseModel

val authArtifacts = buildArtifactResponse(TokenArtifactsConfig)

val ArtifactResponse.refreshToken: Token? get() = artifacts.catchingNotFound {
    // If the entry is missing, !! throws NullPointerException, which catchingNotFound turns into a
    // null token.
    artifacts["token::refresh"]!!
        .let(TokenResponseModel.serializer()::decodeLenient)
        .toToken()
}

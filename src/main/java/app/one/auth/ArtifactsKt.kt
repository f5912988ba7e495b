/*
 * Builds artifact specifications for exchange tokens and the RA cookie, and reads their results
 * back out of an ArtifactResponse. Each specification's identifier string is also the key its
 * reader looks up in the response's artifacts. Exchange tokens are matched by position: the
 * audience's index among the request's exchange entries picks the element of the response array.
 */
package app.one.auth

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import r10.one.auth.internal.CookieResponseModel
import r10.one.auth.internal.TokenResponseModel
import app.crypto.catchingNotFound
import app.crypto.decodeLenient
import java.util.NoSuchElementException

public fun buildArtifactResponse(block: JsonParamsBuilder.() -> Unit): JsonParamsBuilder =
        JsonParamsBuilder().apply {
            block(this)
        }

public fun exchangeTokenSpecification(configuration: ExchangeTokenBuilder.() -> Unit): ArtifactSpecification<ExchangeTokenConfiguration> {
    return ExchangeTokenBuilder()
        .apply(configuration)
        .toExchangeTokenConfiguration()
        .let {  exchangeTokenConfiguration ->
            ArtifactSpecification(
                identifier = "tokens::exchange",
                configuration = exchangeTokenConfiguration,
                serializer = ExchangeTokenConfiguration.serializer(),
                allowSiblings = true
            )
        }
}

public fun ArtifactResponse.exchangeToken(audience: String): Token? = artifacts.catchingNotFound {
    // The request and response lists must keep the same order: with audiences a and b, asking for
    // b gives index 1 and reads the second array element.
    val arrayBuilder = artifacts["tokens::exchange"] as JsonArray
    val i = artifactRequest.audiences().indexOf(audience)
    if (i < 0) {
        throw NoSuchElementException("Invalid Audience")
    } else {
        // An index past the end of the array gives null from getOrNull, which ends in the
        // missing-token exception.
        arrayBuilder.getOrNull(i)?.jsonObject?.let { TokenResponseModel.serializer().decodeLenient(it).toToken() }
            ?: throw java.util.NoSuchElementException("Exchange token is missing")
    }
}

/**
 * Yields one entry per exchange request, null where an entry has no audience, and an empty list
 * when no exchange was requested.
 */
internal fun JsonParamsBuilder.audiences() =
        listValues["tokens::exchange"]?.map { it.jsonObject["audience"]?.jsonPrimitive?.content }
                ?: emptyList()

public fun ArtifactResponse.getRaCookie(): String? = artifacts.catchingNotFound {
    CookieResponseModel.serializer().decodeLenient(artifacts["cookie::ra"] as JsonElement).value
}

internal fun TokenResponseModel.toToken() = Token(token, validUntil.time)

public fun raCookieSpecification(configuration: RaCookieConfigurationBuilder.() -> Unit): ArtifactSpecification<RaCookieConfiguration> {
    // The block must assign service, because build reads a lateinit property and throws if it was
    // never set.
    val cookieConfiguration = RaCookieConfigurationBuilder().apply(configuration).build()
    return ArtifactSpecification(
            identifier = "cookie::ra",
            configuration = cookieConfiguration,
            serializer = RaCookieConfiguration.serializer()
    )
}

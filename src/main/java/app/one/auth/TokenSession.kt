/*
 * Holds a signed refresh-token session that fetches named artifacts from a batch endpoint and
 * keeps the session's stored state up to date. requestArtifacts builds a JSON body with the
 * requested artifacts plus a refresh-token grant, signs it with the key pair loaded for kid, posts
 * it, and checks the response with validateArtifacts. refresh runs that path for authArtifacts,
 * then stores the new refresh token and metadata in sessionStore. clear and revokeRefreshToken end
 * the session by setting invalidated, removing the stored keys and deleting the signing key. Once
 * invalidated is set, every later request fails with SessionException.
 */
package app.one.auth

import android.content.Context
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.awaitResult
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.fuel.coroutines.awaitUnit
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.map
import app.crypto.CryptoProvider
import app.crypto.authArtifacts
import app.crypto.refreshToken as toRefreshToken
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import r10.one.auth.idtoken.IDToken
import r10.one.auth.internal.ServiceConfigurationDocumentModel

/**
 * refreshToken and invalidated are the only mutable state; refresh replaces the token and clear
 * sets the flag, and requestArtifacts reads both.
 */
internal class TokenSession(
    private val context: Context,
    private val serviceConfiguration: ProviderConfiguration,
    private val request: SessionRequest,
    private var refreshToken: Token,
    private val idToken: IDToken,
    private val keyStore: CryptoProvider,
    private val sessionStore: KeyValueStore,
    private val clientId: String,
    private var invalidated: Boolean = false,
    private var kid: String,
    private val sessionMetadata: SessionMetadata,
) : ArtifactService {
    /**
     * Loaded once at construction, so a null result makes every requestArtifacts call fail with
     * SessionException.
     */
    private val keyPair = keyStore.loadKeyPair(kid, context)
    private val artifactEndpoint
        get() = (serviceConfiguration as? ServiceConfigurationDocumentModel)?.catConfiguration?.batchEndpoint
            ?: serviceConfiguration.let {
                when (it) {
                    is ServiceConfigurationDocumentModel -> throw NotImplementedError("The service doesn't implement an artifact endpoint")
                    else -> "${serviceConfiguration.issuer}/api/v1/multi"
                }
            }

    private fun validateArtifacts(
        requestedArtifacts: JsonObject,
        response: ArtifactResponse,
    ) {
        // The flag and claim set are filled while scanning the exchange entries and only acted on
        // after the count check below.
        var hasRejection = false
        val exchangeRequiredClaims = mutableSetOf<String>()
        val exchangeJsonMapper =
            Json {
                isLenient = false
                ignoreUnknownKeys = true
            }
        response.artifacts["tokens::exchange"]?.jsonArray?.let {
            try {
                it.forEach { exchangeToken ->
                    val data =
                        exchangeJsonMapper.decodeFromJsonElement(
                            ExchangeToken.serializer(),
                            exchangeToken,
                        )
                    // The block ends in Unit so the elvis branch runs only when rejection is null;
                    // otherwise a null requires would wrongly demand a token.
                    data.rejection?.let { rejection ->
                        hasRejection = true
                        rejection.requires?.let { requires ->
                            requires.forEach { require ->
                                require.claims?.let {
                                    exchangeRequiredClaims.addAll(it)
                                }
                            }
                        }
                        // A rejected token never needs a token or expiration
                        Unit
                    } ?: run {
                        // This NetworkException passes through the catch below unchanged, since
                        // only SerializationException is remapped.
                        if (data.token == null || data.expire_at == null) {
                            throw NetworkException("Exchange token or expiration info is missing")
                        }
                    }
                }
            } catch (ex: Exception) {
                when (ex) {
                    is SerializationException -> throw SessionException(ex.message)
                    else -> throw ex
                }
            }
        }

        // A count check only applies when both sides are arrays; for example, two requested
        // exchange entries answered by one throws.
        val requestedExchange = requestedArtifacts["tokens::exchange"]
        val respondedExchange = response.artifacts["tokens::exchange"]
        if (
            requestedExchange is JsonArray &&
            respondedExchange is JsonArray &&
            requestedExchange.size != respondedExchange.size
        ) {
            throw NetworkException("Mismatch between the request and response artifact count")
        }
        when {
            // A rejection that lists no claims cannot be acted on by the caller, so it is reported
            // as a network fault rather than UserInfoRequiredException.
            hasRejection && exchangeRequiredClaims.isEmpty() -> throw NetworkException("Rejection with empty claims")
            hasRejection -> throw UserInfoRequiredException(exchangeRequiredClaims)
        }
    }

    override suspend fun refresh(): Unit =
        withContext(Dispatchers.IO) {
            val artifacts =
                requestArtifacts(
                    authArtifacts,
                )
            // A response without a refresh token aborts before anything is written, leaving the
            // stored session unchanged.
            refreshToken = artifacts.toRefreshToken ?: throw SessionException()
            // Milliseconds since the epoch.
            sessionMetadata.lastRefreshedTime = System.currentTimeMillis()
            // Metadata is written before the token, so if the second put fails the stored metadata
            // already shows the new refresh time.
            sessionStore.put(
                sessionMetadata.metadataKey,
                Json {
                    isLenient = false
                    ignoreUnknownKeys = true
                }.encodeToString(SessionMetadata.serializer(), sessionMetadata),
            )
            sessionStore.put(
                sessionMetadata.refreshTokenKey,
                Json { isLenient = false }.encodeToString(Token.serializer(), refreshToken),
            )
        }

    override suspend fun clear(): Unit =
        withContext(Dispatchers.IO) {
            // Set first so later calls fail even if a removal or the key deletion throws.
            invalidated = true
            sessionStore.remove(sessionMetadata.refreshTokenKey)
            sessionStore.remove(sessionMetadata.artifactsKey)
            sessionStore.remove(sessionMetadata.exchangeKey)
            sessionStore.remove(sessionMetadata.metadataKey)
            keyStore.deleteKey(context, kid)
        }

    override suspend fun requestArtifacts(request: JsonParamsBuilder): ArtifactResponse =
        withContext(Dispatchers.IO) {
            // Runs before any network call, so an expired token or a cleared session never reaches
            // the server.
            if (invalidated || refreshToken.isExpired() || keyPair == null) {
                throw SessionException()
            }

            return@withContext try {
                val artifacts = request.build()
                // A failed require throws IllegalArgumentException, which the catch rethrows
                // unchanged.
                require(!artifacts.containsKey("token::master")) {
                    "Apps are not allowed to request master tokens"
                }
                // "tokens::refresh" is always refused; "token::refresh" is allowed only when the
                // builder equals authArtifacts, which is how refresh obtains a new token.
                require(
                    !artifacts.containsKey("tokens::refresh") && !(
                        request != authArtifacts && artifacts.containsKey("token::refresh")
                    ),
                ) {
                    "Apps are not allowed to request refresh tokens"
                }
                // Produces {"artifacts": ..., "grant": {"type": "token::refresh", "value":
                // <refresh token>}}; this exact string is both signed and sent.
                val body =
                    buildJsonObject {
                        put(
                            "artifacts",
                            artifacts,
                        )
                        putJsonObject("grant") {
                            put("type", "token::refresh")
                            put("value", refreshToken.value)
                        }
                    }.toString()
                // The signature covers the client id, content type, body and endpoint, so any
                // change to the body after this point would invalidate it.
                val requestSignature =
                    RequestSigner.createAuthorizationHeader(
                        clientId,
                        keyPair,
                        "application/json",
                        body,
                        artifactEndpoint,
                    )
                val httpRequest =
                    artifactEndpoint
                        .httpPost()
                        .header("Authorization" to requestSignature)
                        .header("Content-Type", "application/json")
                        .body(body)
                withContext(Dispatchers.IO) {
                    // The response body is decoded as UTF-8 text before being parsed into an
                    // ArtifactResponse.
                    httpRequest.awaitResult(StringDeserializer(Charsets.UTF_8))
                }.map {
                    ArtifactResponse.fromJson(it, request)
                }.get().also { response ->
                    val notIncludedTypes = artifacts.keys - response.artifacts.keys
                    if (notIncludedTypes.isNotEmpty()) {
                        throw UnsupportedArtifactTypeException(notIncludedTypes)
                    }
                    validateArtifacts(artifacts, response)
                }
            } catch (ex: Exception) {
                // Exceptions thrown inside the also block, such as
                // UnsupportedArtifactTypeException, reach the else branch and are rethrown as they
                // are.
                when (ex) {
                    is FuelError ->
                        when (ex.response.statusCode) {
                            401 -> {
                                // A 401 means the server no longer accepts this session, so local
                                // state is wiped before reporting it.
                                clear()
                                throw SessionException(cause = ex)
                            }

                            403 ->
                                throw ValidationException(
                                    ex.message ?: "Invalid parameter, status code: ${ex.response.statusCode}",
                                )

                            408 -> throw RequestTimeoutException(cause = ex)
                            429 -> throw RateLimitException(cause = ex)
                            else -> throw ServerErrorException(ex.response.statusCode, error = String(ex.errorData))
                        }

                    is SerializationException -> throw NetworkException(ex.toString())
                    else -> throw ex
                }
            }
        }

    override suspend fun revokeRefreshToken(): Unit =
        withContext(Dispatchers.IO) {
            if (invalidated) throw SessionException()
            try {
                // The refresh token is sent as a form-encoded body together with the client id.
                serviceConfiguration.authorizationEndpoint
                    .httpPost(
                        listOf(
                            "token" to refreshToken.value,
                            "token_type_hint" to "central_refresh_token",
                            "client_id" to clientId,
                        ),
                    ).header(
                        "Content-Type",
                        "application/x-www-form-urlencoded",
                    ).awaitUnit()
            } catch (ex: FuelError) {
                // A 401 or 403 is ignored, so clear still runs; other HTTP errors are mapped and
                // rethrown, leaving the local session in place.
                if (ex.response.statusCode !in listOf(401, 403)) {
                    throw AuthException.mapHttpException(ex)
                }
            }
            // Reached only after a successful revoke or a 401/403, and it invalidates the session
            // and removes its stored data.
            clear()
        }
}

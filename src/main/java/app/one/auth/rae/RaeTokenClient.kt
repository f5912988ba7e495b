/*
 * Fetches a short-lived access token in three network steps, all run on the IO dispatcher. The
 * caller's block fills in a configuration, and duration scopes in it are rejected. The client then
 * gets a cookie through the session, exchanges it for a token for the chosen audience, and posts
 * that token as a bearer to the access-token endpoint under the base URL. The JSON reply must
 * match the requested scope and live at most five minutes. Errors from the HTTP library and from
 * JSON parsing become the package's validation, session or network exceptions.
 */
package app.one.auth.rae

import app.one.auth.ArtifactService
import app.one.auth.ExchangeTokenConfiguration
import app.one.auth.NetworkException
import app.one.auth.RaCookieConfiguration
import app.one.auth.SessionException
import app.one.auth.Token
import app.one.auth.ValidationException
import app.one.auth.exchangeToken
import app.one.auth.exchangeTokenSpecification
import app.one.auth.getRaCookie
import app.one.auth.raCookieSpecification
import app.one.auth.request
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.awaitResult
import com.github.kittinunf.fuel.core.deserializers.StringDeserializer
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.serializer

/**
 * Uses the session only for the cookie and exchange steps; the final call goes straight to the
 * endpoint through Fuel.
 */
internal class RaeTokenClient(private val session: ArtifactService) : TokenService {

    /**
     * Runs the caller's block on a fresh builder, so a lateinit property the block leaves unset
     * makes build throw before any request is made.
     */
    override suspend fun fetchToken(configure: TokenConfigurationBuilder.() -> Unit): Token {
        val configuration =
            with(TokenConfigurationBuilder()) {
                configure()
                build()
            }
        return requestToken(configuration)
    }

    /**
     * Rejects any scope ending in @ plus the given name; for example, with Access, "read@Access"
     * throws while "read" passes.
     */
    private fun checkScopeDurations(token: String, scope: Set<String>) {
        if (scope.any { scopeString -> scopeString.endsWith("@$token") }) {
            throw ValidationException("RAE: $token token duration scopes are not supported")
        }
    }

    private fun validateTokenResponse(
        tokenServiceResponse: TokenServiceResponse,
        requestScope: Set<String>,
    ) {
        // Duration scopes are ignored when comparing against the requested scope
        val responseScope =
            tokenServiceResponse.scope.split(",").mapNotNull { scopeString ->
                if (scopeString.endsWith("@Access") || scopeString.endsWith("@Refresh")) null
                else scopeString
            }
        // Order and duplicates don't matter: a reply of "a,b@Access,b" passes for a request of {a,
        // b}. Entries aren't trimmed, so "a, b" yields " b" and fails.
        if (responseScope.toSet() != requestScope) throw ValidationException("RAE: Invalid scope requested")
        // expiresIn is in seconds, as the millisecond conversion below shows: 300 passes and 301
        // throws.
        if (tokenServiceResponse.expiresIn > 5 * 60) throw NetworkException("RAE: Long-lived access tokens are not supported")
    }

    private suspend fun requestToken(configuration: Configuration): Token {
        return withContext(Dispatchers.IO) {
            try {
                // A null proxy audience and an empty one both select the default, and the exchange
                // step and the reading of its result use the same value.
                val audience =
                    configuration.proxyAudience.takeUnless { str -> str.isNullOrEmpty() }
                        ?: "apic_idsdk"
                val endpoint = "${configuration.baseUrl}/apic/access_token"

                // Both checks run before any network call, so a duration scope fails at once with
                // a ValidationException that the catch below rethrows unchanged.
                checkScopeDurations("Access", configuration.scope)
                checkScopeDurations("Refresh", configuration.scope)

                // Uses the specification's own serializer if it has one, and otherwise the default
                // serializer for the configuration type.
                val raCookieResponse =
                    session.request {
                        val raCookieSpecification = raCookieSpecification { service = configuration.service }
                        put(
                            raCookieSpecification.serializer
                                ?: serializer<RaCookieConfiguration>(),
                            raCookieSpecification,
                        )
                    }
                // A reply without a cookie ends the flow with a NetworkException that has an empty
                // message, and the outer handler rethrows it as is.
                val raCookie = raCookieResponse.getRaCookie() ?: throw NetworkException("")

                // The service and the cookie travel as the jsid and jrac extra claims alongside
                // the requested scopes.
                val exchangeTokenResponse =
                    session.request {
                        val exchangeTokenSpecification =
                            exchangeTokenSpecification {
                                this.audience = audience
                                scopes = configuration.scope
                                extraClaims = buildJsonObject {
                                    put("jsid", configuration.service)
                                    put("jrac", raCookie)
                                }
                            }
                        put(
                            exchangeTokenSpecification.serializer
                                ?: serializer<ExchangeTokenConfiguration>(),
                            exchangeTokenSpecification,
                        )
                    }
                // Reads the token for the same audience that was requested; if none is found, the
                // flow also ends with an empty NetworkException.
                val token =
                    exchangeTokenResponse.exchangeToken(audience) ?: throw NetworkException("")

                // Taken before the final request, so the computed expiry is early by the
                // round-trip time rather than late.
                val start = System.currentTimeMillis()
                val request =
                    endpoint.httpPost()
                        .header("Content-Type", "application/json")
                        .header("Authorization" to "Bearer ${token.accessToken}")
                val deserializer = StringDeserializer(Charsets.UTF_8)
                // awaitResult doesn't throw on failure, including HTTP error statuses; it wraps
                // the FuelError in Result.Failure.
                val result = withContext(Dispatchers.IO) { request.awaitResult(deserializer) }

                // A failed request or an unparsable body yields no response value
                val tokenResult =
                    try {
                        // Parse exceptions are kept here instead of escaping, so the outer handler
                        // can still map a SerializationException to NetworkException.
                        when (result) {
                            is Result.Success -> Result.success(TokenServiceResponse.fromJson(result.value))
                            is Result.Failure -> Result.error(result.error)
                        }
                    } catch (e: Exception) {
                        Result.error(e)
                    }
                // component1 is the value and component2 the error; rethrowing the stored error
                // lets a FuelError reach the status-code mapping below.
                val tokenResponse =
                    tokenResult.component1() ?: throw (tokenResult.component2() ?: NetworkException(""))
                validateTokenResponse(tokenResponse, configuration.scope)

                // The expiry is in absolute epoch milliseconds: a start of 1,000,000 with
                // expiresIn 300 gives 1,300,000.
                Token(
                    tokenResponse.accessToken,
                    start + tokenResponse.expiresIn * 1_000,
                )
            } catch (e: Exception) {
                // Status codes 400 and 401 map to ValidationException and SessionException.
                // Other values become NetworkException. Any other exception, including this
                // client's own, is rethrown unchanged.
                when (e) {
                    is FuelError -> {
                        when (e.response.statusCode) {
                            400 -> throw ValidationException(e.response.responseMessage)
                            // Unlike the other branches, this one keeps the original error as the
                            // cause and doesn't copy its message.
                            401 -> throw SessionException(cause = e)
                            else -> throw NetworkException(e.response.responseMessage)
                        }
                    }
                    is SerializationException -> throw NetworkException("JSON deserialization error")
                    else -> throw e
                }
            }
        }
    }
}

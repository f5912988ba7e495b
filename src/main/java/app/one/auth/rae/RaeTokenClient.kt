package app.one.auth.rae

import app.one.auth.ArtifactService
import app.one.auth.ExchangeTokenConfiguration
import app.one.auth.NetworkException
import app.one.auth.RaCookieConfiguration
import app.one.auth.SessionException
import app.one.auth.Token
import app.one.auth.ValidationException
import app.one.auth.artifacts
import app.one.auth.exchangeToken
import app.one.auth.getExchangeToken
import app.one.auth.getRaCookie
import app.one.auth.raCookie
import kotlin.reflect.typeOf

internal class RaeTokenClient(private val session: ArtifactService) : TokenService {

    override suspend fun fetchToken(configure: TokenConfigurationBuilder.() -> Unit): Token {
        val configuration =
            with(TokenConfigurationBuilder()) {
                configure()
                build()
            }
        return requestToken(configuration)
    }

    /**
     * Rejects any requested scope ending in "@" plus the token name, e.g. "read@Access" for
     * "Access". Callers may not ask for duration scopes.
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
        // The response scope is a comma-separated list compared as a set, so order and duplicates
        // don't matter, but any extra or missing scope fails.
        if (responseScope.toSet() != requestScope) throw ValidationException("RAE: Invalid scope requested")
        // expiresIn is in seconds (it is multiplied by 1_000 below), so the limit is 300 s and
        // exactly 300 is accepted.
        if (tokenServiceResponse.expiresIn > 5 * 60) throw NetworkException("RAE: Long-lived access tokens are not supported")
    }

    private suspend fun requestToken(configuration: Configuration): Token {
        return lj.g_2.e(lj.s0_2.b()) {
            try {
                // A null or empty proxy audience falls back to "apic_idsdk". The same value is
                // used to request the exchange token and to look it up.
                val audience =
                    configuration.proxyAudience.takeUnless { str -> str.isNullOrEmpty() }
                        ?: "apic_idsdk"
                val endpoint = "${configuration.baseUrl}/apic/access_token"

                // Both checks run before any artifact is requested, so a rejected scope costs no
                // session calls.
                checkScopeDurations("Access", configuration.scope)
                checkScopeDurations("Refresh", configuration.scope)

                // The RA cookie must be fetched first because the exchange token carries it as the
                // "jrac" claim.
                val raCookieResponse =
                    session.artifacts {
                        val raCookieSpecification = raCookie { service = configuration.service }
                        add(
                            raCookieSpecification.serializer
                                ?: oj.i_2.b(typeOf<RaCookieConfiguration>()),
                            raCookieSpecification,
                        )
                    }
                val raCookie = raCookieResponse.getRaCookie() ?: throw NetworkException("")

                val exchangeTokenResponse =
                    session.artifacts {
                        val exchangeTokenSpecification =
                            exchangeToken {
                                this.audience = audience
                                scope = configuration.scope
                                val claimsBuilder = tj.r_2()
                                tj.g_2.a(claimsBuilder, "jsid", configuration.service)
                                tj.g_2.a(claimsBuilder, "jrac", raCookie)
                                claims = claimsBuilder.a()
                            }
                        add(
                            exchangeTokenSpecification.serializer
                                ?: oj.i_2.b(typeOf<ExchangeTokenConfiguration>()),
                            exchangeTokenSpecification,
                        )
                    }
                val token =
                    exchangeTokenResponse.getExchangeToken(audience) ?: throw NetworkException("")

                // Taken before the request is sent, so expiry errs early by the round-trip time.
                // For example, expiresIn 300 gives start + 300_000 ms.
                val start = System.currentTimeMillis()
                val request =
                    x2.b_2.b(endpoint, null, 1, null)
                        .l("Content-Type", "application/json")
                        .k("Authorization" to "Bearer ${token.accessToken}")
                val deserializer = z2.b_2(Charsets.UTF_8)
                val result = lj.g_2.e(lj.s0_2.b()) { y2.h_2.a(request, deserializer) }

                // A failed request or an unparsable body yields no response value
                val tokenResult =
                    try {
                        when (result) {
                            is f3.a_2.c_2 -> f3.a_2.c_2(TokenServiceResponse.parse(result.b()))
                            is f3.a_2.b_2 -> f3.a_2.b_2(result.c())
                        }
                    } catch (e: Exception) {
                        f3.a_2.a.a(e)
                    }
                val tokenResponse = tokenResult.a() ?: throw NetworkException("")
                validateTokenResponse(tokenResponse, configuration.scope)

                Token(
                    tokenResponse.accessToken,
                    start + tokenResponse.expiresIn * 1_000,
                )
            } catch (e: Exception) {
                // e.d().d() values 400 and 401 map to ValidationException and SessionException.
                // Other values become NetworkException. Any other exception, including this
                // client's own, is rethrown unchanged.
                when (e) {
                    is y2.l_2 -> {
                        when (e.d().d()) {
                            400 -> throw ValidationException(e.d().c())
                            401 -> throw SessionException(cause = e)
                            else -> throw NetworkException(e.d().c())
                        }
                    }
                    is oj.g_2 -> throw NetworkException("JSON deserialization error")
                    else -> throw e
                }
            }
        }
    }
}

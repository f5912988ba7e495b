/*
 * Describes a stored session by client id, scope and token identifiers, and derives the storage
 * keys of its related entries. matchesRequest decides whether the session can serve a
 * SessionRequest by checking scope, client id and token signatures, signed with a supplied key.
 * lastRefreshedTime is the only mutable state.
 */
package app.one.auth

import claims.ClaimName
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import kotlinx.serialization.Serializable
import r10.one.auth.idtoken.IDToken
import time.Clock

@Serializable
class SessionMetadata(
    private val clientId: String,
    private val scope: Set<String>,
    private val idTokenIdentifier: String?,
    private val foreignTokenIdentifier: String?,
    var lastRefreshedTime: Long
) {
    companion object {
        val baseClaims = setOf(ClaimName.ISSUER, ClaimName.SUBJECT, ClaimName.AUDIENCE)
        /**
         * Federated tokens are compared on these profile and contact claims as well as the base
         * ones.
         */
        val federatedClaims = baseClaims + setOf(
            ClaimName.DISPLAY_NAME, ClaimName.GIVEN_NAMES, ClaimName.FAMILY_NAMES, ClaimName.MIDDLE_NAMES,
            ClaimName.EMAIL, ClaimName.EMAIL_VERIFIED, ClaimName.BIRTH_DATE,
            ClaimName.PHONE_NUMBER, ClaimName.PHONE_NUMBER_VERIFIED
        )
    }

    /**
     * True when the request carries neither token, or when either token's signed claims equal the
     * identifier stored for that kind.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    private fun matchesTokens(idToken: IDToken?, federatedToken: IDToken?, key: Key) =
        (idToken === null && federatedToken === null) ||
                (idToken != null && idToken.signClaims(baseClaims, key) == idTokenIdentifier) ||
                (federatedToken != null && federatedToken.signClaims(federatedClaims, key) == foreignTokenIdentifier)

    private fun matchesClientId(clientId: String) = this.clientId == clientId

    /**
     * A null requested scope counts as empty, so it always passes.
     */
    private fun containsScope(scope: Set<String>?) = this.scope.containsAll(scope ?: emptySet())

    /**
     * A request with any requiredUserInfo never matches, whatever the other checks give.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun matchesRequest(
        requestedClientId: String,
        request: SessionRequest,
        metadataKey: Key
    ) = request.run { containsScope(scope) && matchesClientId(requestedClientId) && matchesTokens(idToken, idTokenHint, metadataKey) && requiredUserInfo.isNullOrEmpty() }

    /** Storage key of this metadata entry; the keys of the related entries are derived from it. */
    val key get() = "$clientId*IDToken$idTokenIdentifier*FederatedToken$foreignTokenIdentifier*metadata${scope.joinToString(",", "*")}"

    val metadataKey get() = key

    /**
     * For client c, null identifiers and scope {a, b}, key is
     * c*IDTokennull*FederatedTokennull*metadata*a,b, and this returns the same string with
     * id_token in place of metadata.
     */
    val idTokenKey get() = key.replace("metadata", "id_token")

    val refreshTokenKey get() = key.replace("metadata", "refresh_token")

    val ephemeralKeyKid get() = key.replace("metadata", "ephemeral_key_kid")

    val artifactsKey get() = key.replace("metadata", "artifacts")

    val exchangeKey get() = key.replace("metadata", "exchange")

    fun updateLastRefreshed(clock: Clock) {
        lastRefreshedTime = clock.now()
    }
}

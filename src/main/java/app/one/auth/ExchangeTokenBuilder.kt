/*
 * Collects token-exchange settings and converts them to ExchangeTokenConfiguration; audience must
 * be assigned before conversion, since reading an unset lateinit property throws.
 */
package app.one.auth

import kotlinx.serialization.json.JsonObject

public class ExchangeTokenBuilder {
    public lateinit var audience: String
    public var scopes: Set<String>? = null
    private var subjectTokenType: String? = null
    public var extraClaims: JsonObject? = null

    internal fun toExchangeTokenConfiguration() =
        ExchangeTokenConfiguration(
            audience = audience,
            scope = scopes,
            replay = extraClaims
        )
}

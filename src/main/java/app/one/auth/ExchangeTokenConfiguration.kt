/*
 * Serializable exchange settings: a required audience, with the scope set, nonce and JSON replay
 * object all optional and defaulting to null.
 */
package app.one.auth

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ExchangeTokenConfiguration(val audience: String, val scope: Set<String>? = null, val nonce: String? = null, val replay: JsonObject? = null)

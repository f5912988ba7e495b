/*
 * Serializable reply with an optional rejection, read through RejectionSerializer, plus an
 * optional token and expiry string.
 */
package app.one.auth

import kotlinx.serialization.Serializable

@Serializable
class ExchangeToken(@Serializable(with = RejectionSerializer::class) val rejection: Rejection? = null, val expire_at: String? = null, val token: String? = null)

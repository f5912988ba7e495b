/*
 * Reads the serialized ttl member into maxAge, kept as an unparsed string.
 */
package r10.one.auth.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RefreshTokenConfiguration(@SerialName("ttl") val maxAge: String)

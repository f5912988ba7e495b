/*
 * Holds one service identifier, serialized under the name service_id.
 */
package app.one.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RaCookieConfiguration(
    @SerialName("service_id")
    val service: String
)

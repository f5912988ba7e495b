package r10.one.auth.internal

import app.crypto.DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One token artifact of the artifacts endpoint: the token and the time it stops being valid.
 */
@Serializable
internal data class TokenResponseModel(
    @SerialName("token") val token: String,
    @SerialName("valid_until") @Serializable(with = DateSerializer::class) val validUntil: Date
)

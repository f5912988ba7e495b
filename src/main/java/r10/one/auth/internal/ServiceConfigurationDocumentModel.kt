package r10.one.auth.internal

import app.one.auth.CatConfiguration
import app.one.auth.ProviderConfiguration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The provider's OpenID discovery document (.well-known/openid-configuration), with the provider's
 * own discovery configuration joined to it once that is loaded.
 */
@Serializable
internal data class ServiceConfigurationDocumentModel(
    @SerialName("issuer") override val issuer: String? = null,
    @SerialName("authorization_endpoint") override val authorizationEndpoint: String,
    @SerialName("token_endpoint") override val tokenEndpoint: String,
    @SerialName("userinfo_endpoint") override val userInfoEndpoint: String = ""
) : ProviderConfiguration {
    @Transient
    var catConfiguration: CatConfiguration? = null
}

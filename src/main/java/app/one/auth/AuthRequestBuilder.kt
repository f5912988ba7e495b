/*
 * Turns a session request and mediation options into an AppAuth authorization request for the code
 * flow, and can later fire the completion PendingIntent. Each optional input adds its extra
 * parameter only when it is present. The credential is first encrypted with the local Ed25519 key
 * pair. Every extra parameter has to be in the map before the builder is created, since the map is
 * handed to it once.
 */
package app.one.auth

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import r10.one.auth.internal.Ed25519KeyPair
import java.util.Locale
import java.util.concurrent.TimeUnit

public class AuthRequestBuilder {

    private suspend fun addCredentialParameters(
        legacyCredential: LegacyCredential,
        additionalParameters: MutableMap<String, String>,
        legacyCredentialEncryptionService: CredentialEncryptor,
        ed25519KeyPair: Ed25519KeyPair,
    ) {
        // Both credential parameters are set together and only when the encryptor returns a
        // result; a null result leaves the request without them.
        legacyCredentialEncryptionService.encryptCredential(legacyCredential, ed25519KeyPair)
            ?.let { encryptCredential ->
                additionalParameters["r10_credential"] = encryptCredential.credential
                additionalParameters["r10_cepk"] = ed25519KeyPair.thumbprint
            }
    }


    public suspend fun createAuthorizationRequest(
        clientId: String,
        serviceConfiguration: ProviderConfiguration,
        request : SessionRequest,
        activity: FragmentActivity,
        options: MediationOptions,
        legacyCredentialEncryptionService: CredentialEncryptor,
        localKeys: Ed25519KeyPair
    ): AuthorizationRequest {

        val serviceConfig = AuthorizationServiceConfiguration(
                Uri.parse(serviceConfiguration.authorizationEndpoint),
                Uri.parse(serviceConfiguration.tokenEndpoint)
        )
        // 365 days in seconds is 31536000, the max_age value sent on every request.
        val additionalParams: MutableMap<String, String> = mutableMapOf(
            "max_age" to TimeUnit.DAYS.toSeconds(365L).toString()
        )
        request.idToken?.run {
            additionalParams["id_token_hint"] = this.raw
        }

        request.idTokenHint?.run {
            additionalParams["r10_federated_id_token"] = this.raw
        }

        request.requiredUserInfo?.run {
            // Claims are space separated, so a list of email and name becomes "email name".
            additionalParams["r10_required_claims"] =  this.joinToString(separator = " ")
        }

        options.requestedAuthenticationMethod?.run {
            additionalParams["r10_preferred_authentication"] =  this
        }

        request.credential?.run {
            addCredentialParameters(
                legacyCredential = this,
                additionalParameters = additionalParams,
                legacyCredentialEncryptionService = legacyCredentialEncryptionService,
                ed25519KeyPair = localKeys
            )
        }

        val builder = AuthorizationRequest.Builder(
                serviceConfig,
                clientId,
                "code",
                Uri.parse("${activity.packageName}://localhost/oauth-callback")
        )
                .setAdditionalParameters(additionalParams)
                .setUiLocales(Locale.getDefault().toLanguageTag())

        // Prompt is set only when at least one is required; login and consent become "login
        // consent".
        if (options.requiredPrompts.isNotEmpty()) {
            builder.setPrompt(options.requiredPrompts.joinToString(" "))
        }


        return builder.build()
    }

    @Throws(PendingIntent.CanceledException::class)
    public fun sendCompletion(sdkCompletionPendingIntent: PendingIntent, activity: Context, responseData: Intent) {
        // Request code 0 is passed, and responseData carries the result to the PendingIntent's
        // target.
        sdkCompletionPendingIntent.send(activity, 0, responseData)
    }
}

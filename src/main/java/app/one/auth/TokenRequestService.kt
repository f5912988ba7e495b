/*
 * Runs as a started, unbound Android service that finishes an OAuth authorization from the extras
 * of its start intent: authorization response, client id, ephemeral key id, serialized session
 * request and any error. Given a usable authorization code, it optionally fetches a client
 * assertion from another component over a broadcast round trip, then exchanges the code at the
 * token endpoint through AppAuth, binding the request to the key thumbprint. Success yields a
 * PendingSession extra and failures an exception under "r10.error"; either is delivered through
 * the caller's PendingIntent, after which the service stops itself. All work runs in a main-thread
 * coroutine scope that onDestroy cancels.
 */
package app.one.auth

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import app.crypto.MasterKeyManager
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import r10.one.auth.idtoken.IDToken

class TokenRequestService : Service(), CoroutineScope {
    /**
     * Every launch in this service goes through this scope because coroutineContext delegates to
     * it; the main dispatcher means the launched coroutine runs on the main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope's job so coroutines launched by onStartCommand do not outlive the
        // service instance.
        cancel()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val authResponse = AuthorizationResponse.fromIntent(intent)
        val clientId = intent.getStringExtra("key_client_id")
        val masterKeyId = intent.getStringExtra("key_ephemeral_kid")
        // The cast makes a missing "json" extra fail here, before any coroutine is launched; the
        // other extras may be null.
        val requestJson = intent.getStringExtra("json") as String
        val error = intent.extras?.getString(AuthorizationException.EXTRA_EXCEPTION)
        val sessionRequest = Json.decodeFromString(SessionRequest.serializer(), requestJson)

        // A null key id leaves pair null, which sends control to the error branch below.
        val pair = masterKeyId?.let { MasterKeyManager.loadKeyPair(it, applicationContext) }

        launch {
            // All three inputs are needed for the exchange; if any is missing and there is no
            // error extra either, neither branch runs, so no result is sent and stopSelf is not
            // called.
            if (authResponse?.authorizationCode != null && clientId != null && pair != null) {
                val thumbprint = pair.thumbprint
                val clientAssertion = requestClientAssertion(sessionRequest)
                // With an assertion the request carries three extra parameters; otherwise it
                // carries only the thumbprint under "r10_cepk".
                val params = clientAssertion?.let {
                    mapOf(
                        "client_assertion_type" to it.type,
                        "client_assertion" to it.value,
                        "r10_cepk" to thumbprint
                    )
                } ?: mapOf("r10_cepk" to thumbprint)

                val tokenRequest = authResponse.createTokenExchangeRequest(params)
                val callback =
                    object : AuthorizationService.TokenResponseCallback {
                        override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
                            val returnIntent = Intent()
                            val errorType = ex?.error
                            // An exception without an error code is handled like success; a
                            // response that then lacks an ID token becomes ServerErrorException2.
                            if (ex == null || errorType == null) {
                                response?.idToken?.let {
                                    val idToken = IDToken(it)
                                    // Once an ID token is present, a missing access token or
                                    // expiry time throws here instead of producing an error extra.
                                    val accessToken = response.accessToken!!
                                    val expiresIn = response.accessTokenExpirationTime!!
                                    val token = Token(accessToken, expiresIn)
                                    returnIntent.putExtra(
                                        "r10.pendingSession",
                                        PendingSession(sessionRequest, token, idToken.raw, pair.kid)
                                    )
                                } ?: putErrorExtra(
                                    returnIntent,
                                    ServerErrorException2("Server couldn't respond with an access token")
                                )
                            } else when (errorType) {
                                "invalid_client", "unauthorized_client" -> putErrorExtra(
                                    returnIntent,
                                    AuthRequestException(
                                        formatErrorMessage(
                                            errorType,
                                            ex.errorDescription,
                                            "Invalid client"
                                        )
                                    )
                                )
                                "invalid_grant" -> putErrorExtra(
                                    returnIntent, SessionException(
                                        formatErrorMessage(
                                            errorType,
                                            ex.errorDescription,
                                            "Invalid session"
                                        )
                                    )
                                )
                                else -> putErrorExtra(
                                    returnIntent,
                                    ServerErrorException2(
                                        formatErrorMessage(
                                            errorType, ex.errorDescription, "Invalid server response"
                                        )
                                    )
                                )
                            }
                            // The PendingIntent comes from the original start intent; if it is
                            // absent the result is dropped, yet the service still stops.
                            val pendingIntent = intent.extras?.getParcelable<PendingIntent>("key_pending_intent")
                            pendingIntent?.send(this@TokenRequestService, 0, returnIntent)
                            this@TokenRequestService.stopSelf()
                        }
                    }
                // The token endpoint is taken as the discovery document names it, http or https.
                val configuration = AppAuthConfiguration.Builder()
                    .setConnectionBuilder { uri -> URL(uri.toString()).openConnection() as HttpURLConnection }
                    .build()
                val authService = AuthorizationService(this@TokenRequestService, configuration)
                // A new AuthorizationService is built for each request and disposed right after
                // its callback has sent the result.
                authService.performTokenRequest(tokenRequest) { response, ex ->
                    callback.onTokenRequestCompleted(response, ex)
                    authService.dispose()
                }
            } else if (error != null) {
                // The error extra must parse as a JSON object; its "error", "errorDescription" and
                // "code" members fall back to placeholder text or -1 when absent.
                val jsonError = Json.parseToJsonElement(error)
                val errorDescription =
                    jsonError.jsonObject["errorDescription"]?.jsonPrimitive?.content
                        ?: "Unknown Description"
                val errorCode =
                    jsonError.jsonObject["error"]?.jsonPrimitive?.content
                        ?: "Unknown Error"
                val errorSubcode = jsonError.jsonObject["code"]?.jsonPrimitive?.int ?: -1
                val returnIntent = Intent()
                // Branches are tried in order: a user-cancel subcode wins over any error code,
                // named codes come next, and the pattern checks come last. For example
                // "login_required" becomes MediationRequiredException before the patterns are
                // reached, while "invalid_request" and "unsupported_response_type" both become
                // ValidationException.
                when {
                    errorSubcode == AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.code -> putErrorExtra(returnIntent, ServiceException(errorDescription))
                    errorCode == "server_error" -> putErrorExtra(
                        returnIntent, ServerErrorException(
                            500, cause = null, "$errorCode: $errorDescription"
                        )
                    )
                    errorCode == "temporarily_unavailable" -> putErrorExtra(
                        returnIntent, ServerErrorException(
                            503, cause = null, "$errorCode: $errorDescription"
                        )
                    )
                    errorCode == "access_denied" -> putErrorExtra(
                        returnIntent, AuthRequestException(
                            "$errorCode: $errorDescription"
                        )
                    )
                    errorCode == "login_required" || errorCode == "interaction_required" ||
                            errorCode == "consent_required" || errorCode == "account_selection_required" -> putErrorExtra(
                        returnIntent, MediationRequiredException(
                            "$errorCode: $errorDescription"
                        )
                    )
                    // Here "invalid_client" matches the "invalid_" prefix and becomes a
                    // ValidationException, unlike the token-response path above, which maps it to
                    // AuthRequestException.
                    errorCode.startsWith("invalid_") || errorCode.endsWith("_not_supported") ||
                            errorCode.startsWith("unsupported_") -> putErrorExtra(
                        returnIntent, ValidationException(
                            "$errorCode: $errorDescription"
                        )
                    )
                    else -> putErrorExtra(
                        returnIntent, ServerErrorException2(
                            "$errorCode: $errorDescription"
                        )
                    )
                }
                val pendingIntent = intent.extras?.getParcelable<PendingIntent>("key_pending_intent")
                pendingIntent?.send(this@TokenRequestService, 0, returnIntent)
                this@TokenRequestService.stopSelf()
            }
        }
        // If the process is killed before stopSelf, the system restarts the service and redelivers
        // this same intent, so the whole flow runs again.
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * For example ("invalid_grant", "", "Invalid session") gives "invalid_grant: Invalid session",
     * because an empty or null description is replaced by the alternative.
     */
    private fun formatErrorMessage(error: String, description: String?, alternative: String): String {
        return "$error: ${nonEmptyOr(description, alternative)}"
    }

    private fun nonEmptyOr(value: String?, alternative: String): String {
        return if (value.isNullOrEmpty()) alternative else value
    }

    private fun putErrorExtra(intent: Intent, error: Serializable): Intent {
        return intent.putExtra("r10.error", error)
    }

    /**
     * Suspends until the configured provider answers: the request is started as a service at the
     * named component, and the reply arrives as a broadcast on resKey carrying a ClientAssertion
     * parcel. With no provider, or when startService throws IllegalStateException, it resumes with
     * null, so the token request proceeds without an assertion.
     */
    private suspend fun requestClientAssertion(sessionRequest: SessionRequest): ClientAssertion? =
        suspendCoroutine { c ->
            val request = sessionRequest.clientAssertionProvider
            if (request != null) {
                val intent = Intent(request.reqKey)
                intent.component = ComponentName(request.pkg, request.cls)
                // The config is copied into a HashMap so it can travel as a Serializable extra.
                intent.putExtra(request.configExtraKey, HashMap(request.config) as Serializable)
                val receiver: BroadcastReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        val assertion = intent?.getParcelableExtra<ClientAssertion>(request.clientAssertionExtraKey)
                        c.resume(assertion)
                        // The receiver unregisters itself after the first reply; a reply without
                        // the expected extra resumes with null.
                        this@TokenRequestService.unregisterReceiver(this)
                    }
                }
                val filter = IntentFilter(request.resKey)
                // Registering before startService means a reply sent immediately by the provider
                // is not missed.
                registerReceiver(receiver, filter)
                try {
                    startService(intent)
                } catch (e: IllegalStateException) {
                    // The receiver is removed here because no reply will come to unregister it.
                    unregisterReceiver(receiver)
                    c.resume(null)
                }
            } else {
                c.resume(null)
            }
        }

    companion object
}

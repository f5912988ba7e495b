/*
 * Signs in against an OAuth authorization server, keeps the resulting sessions, and brings them
 * back later. A session store is chosen once at construction, either an in-memory map or an
 * encrypted store, and the provider configuration is loaded at most once and cached for every
 * call. startSession asks the authorization endpoint directly when no prompt is allowed, and
 * otherwise opens a custom tab. Either way the result goes to TokenRequestService through a
 * one-shot pending intent. completeSession writes the tokens and signed metadata to the store, and
 * fetchSession later finds the newest matching metadata, rebuilds the session and refreshes it.
 */
package app.one.auth

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.security.keystore.UserNotAuthenticatedException
import androidx.fragment.app.FragmentActivity
import browser.getDefaultBrowser
import time.Clock
import time.DefaultClock
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import app.crypto.CryptoProvider
import app.crypto.MasterKeyManager
import java.net.URI
import java.net.URISyntaxException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import r10.one.auth.idtoken.IDToken
import r10.one.auth.internal.Ed25519KeyPair
import r10.one.auth.internal.browser.CustomTabManager

/**
 * Establishes, restores and persists sessions with the authorization server.
 *
 * Sessions are kept in an encrypted store, or only in memory when the security policy disables
 * persistence.
 */
class SessionAuthenticator(
    private val context: Context,
    override val clientId: String,
    private val serviceConfigurationProvider: ConfigurationSource,
    override val securityPolicy: SecurityPolicy,
    keyStore: CryptoProvider = MasterKeyManager
) : SessionService {

    /**
     * Chosen once per instance. With persistence disabled for testing, sessions live only in
     * memory and are lost with this object.
     */
    private val sessionStore: KeyValueStore = when {
        securityPolicy.isPersistenceDisabledForTesting() -> MemoryKeyValueStore()
        else -> {
            // Passes the policy's user-presence grace period and its disable flag to the key pair
            // provider that backs the encrypted preferences.
            val keyPairProvider = KeyPairProvider(
                context,
                keyStore,
                securityPolicy.getUserPresenceGracePeriod(),
                securityPolicy.isUserPresenceDisabled()
            )
            EncryptedPreferences(context, keyPairProvider)
        }
    }

    /**
     * Cached provider configuration. It stays null until the init block loads a wrapped source or
     * withServiceConfiguration first runs, and getServiceConfiguration throws while it is null.
     */
    private var serviceConfiguration: ProviderConfiguration? = null

    /**
     * Used when reading stored metadata. Unknown keys are ignored, so an entry carrying extra
     * fields still decodes, while malformed JSON is still rejected.
     */
    private object StoreJsonConfig : (JsonBuilder) -> Unit {
        override fun invoke(json: JsonBuilder) {
            json.ignoreUnknownKeys = true
            json.isLenient = false
        }
    }

    /**
     * Same settings as StoreJsonConfig, applied when metadata is written in createSessionMetadata.
     */
    private object SessionJsonConfig : (JsonBuilder) -> Unit {
        override fun invoke(json: JsonBuilder) {
            json.isLenient = false
            json.ignoreUnknownKeys = true
        }
    }

    init {
        // A provided configuration is loaded right away.
        if (serviceConfigurationProvider is ConfigurationSource.Wrapped) {
            // runBlocking holds the constructing thread until the wrapped source returns, so the
            // cache is filled before any method runs.
            runBlocking {
                serviceConfiguration = serviceConfigurationProvider.load()
            }
        }
    }

    /**
     * Runs the block on the IO dispatcher with the cached configuration. If the cache is empty, it
     * loads the configuration, stores it and passes it on, so later calls skip the load.
     */
    private suspend fun <T> withServiceConfiguration(block: suspend (ProviderConfiguration) -> T): T =
        withContext(
            Dispatchers.IO
        ) {
            block(
                serviceConfiguration
                    ?: serviceConfigurationProvider.load().also { configuration ->
                        serviceConfiguration = configuration
                    }
            )
        }

    /**
     * Retrieves a previously established and persisted session.
     *
     * @param request The session request to check for previous authentication flows.
     *
     * @throws MediationRequiredException if no matching session is stored.
     * @throws UserPresenceRequiredException if the user must authenticate to unlock the stored keys.
     */
    override suspend fun fetchSession(request: SessionRequest): ArtifactService =
        withServiceConfiguration { config ->
            try {
                // Finds and rebuilds the stored session, then refreshes it before returning it to
                // the caller.
                restoreSession(
                    request,
                    config,
                    sessionStore,
                    MasterKeyManager
                ).also {
                    it.refresh()
                }
            } catch (e: UserNotAuthenticatedException) {
                // A locked key, raised while restoring or refreshing, is turned into
                // UserPresenceRequiredException with the original as the cause.
                throw UserPresenceRequiredException(e)
            }
        }

    /**
     * Initiates the authorization process, either in a custom tab or, when no prompt is allowed,
     * through a direct request to the authorization server.
     *
     * @param request The session request to authorize.
     * @throws BrowserRequiredException if no browser is available.
     */
    @Throws(BrowserRequiredException::class)
    override suspend fun startSession(
        request: SessionRequest,
        activity: FragmentActivity,
        options: MediationOptions
    ) {
        val packageManager = context.packageManager
        // With no default browser, the call fails before any AuthorizationService is created, so
        // there is nothing to dispose.
        val browserDescriptor = getDefaultBrowser(packageManager)
            ?: throw BrowserRequiredException()
        val authService = AuthorizationService(activity)
        try {
            performAuthorization(
                activity,
                authService,
                CustomTabManager(activity, browserDescriptor),
                request,
                options
            )
        } finally {
            // The service is disposed in finally, so it is released even when authorization
            // throws.
            authService.dispose()
        }
    }

    /**
     * Without an encryptor given, one is made from the configuration once it is loaded.
     */
    suspend fun performAuthorization(
        activity: FragmentActivity,
        authService: AuthorizationService,
        customTabManager: CustomTabManager,
        request: SessionRequest,
        options: MediationOptions,
        authHelper: AuthRequestBuilder = AuthRequestBuilder(),
        legacyCredentialEncryptionService: CredentialEncryptor? = null,
        androidKeystore: CryptoProvider = MasterKeyManager
    ): Unit = withServiceConfiguration { config ->
        // The TokenRequestService receives the authorization result together with the client id,
        // the ephemeral key id, the caller's completion intent and the serialized request.
        val completionIntent = Intent(activity, TokenRequestService::class.java)

        // A fresh key pair is made for each authorization. Only its kid travels in the extras, and
        // completeSession later stores that kid with the tokens.
        val ephemeralKey: Ed25519KeyPair = androidKeystore.generateKeyPair(context)
        val completionIntentExtras: Bundle = Bundle().apply {
            putString(
                "key_client_id",
                clientId
            )
            putString(
                "key_ephemeral_kid",
                ephemeralKey.kid
            )
            putParcelable(
                "key_pending_intent",
                options.complete
            )
            // The whole request travels as strict JSON so the completion service can rebuild it.
            putString(
                "json",
                Json(builderAction = RequestJsonConfig).encodeToString(
                    SessionRequest.serializer(),
                    request
                )
            )
        }
        completionIntent.putExtras(completionIntentExtras)

        // Request code 0 with FLAG_UPDATE_CURRENT means a newer authorization replaces the extras
        // of one still pending. FLAG_ONE_SHOT lets it fire once, and FLAG_MUTABLE lets the sender
        // add the result data.
        val completionPendingIntent = PendingIntent.getService(
            activity,
            0,
            completionIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // With no encryptor passed in, one is built from the loaded configuration and the client
        // id.
        val authRequest = authHelper.createAuthorizationRequest(
            clientId,
            config,
            request,
            activity,
            options,
            legacyCredentialEncryptionService ?: CredentialEncryptor(config, clientId),
            ephemeralKey
        )

        // Prompt.NONE skips the browser: the authorization URL is requested over HTTP and the
        // redirect is read from the response.
        if (options.requiredPrompts.contains(Prompt.NONE)) {
            // Without a prompt the authorization request is sent directly and the redirect
            // location of the response is handled without opening a custom tab.
            val response: Triple<Request, Response, Result<String, FuelError>> = authRequest.toUri()
                .toString()
                .httpGet()
                .allowRedirects(false)
                .responseString()

            // Only the response and the result are used; the request is dropped.
            val (_, redirectResponse, result) = response

            // Fuel reports non-2xx statuses as failures. A 302 is the expected redirect and
            // continues. Any other failure, for example a 400, is mapped to an AuthException for
            // the endpoint.
            if (result is Result.Failure) {
                if (result.error.response.statusCode !=
                    302
                ) {
                    throw AuthException.mapException(result.error, config.authorizationEndpoint)
                }
            }

            // Only the first Location value is used. A 2xx response has no redirect, so it fails
            // here with ServerErrorException2.
            val locationValue = redirectResponse.header("Location")
                .firstOrNull()
                ?: throw ServerErrorException2(
                    "Missing location header in server response"
                )

            // java.net.URI checks the syntax first, so a malformed location raises
            // ServerErrorException2 instead of reaching the redirect parser.
            val locationUri = try {
                Uri.parse(URI(locationValue).toString())
            } catch (e: URISyntaxException) {
                throw ServerErrorException2(e.toString())
            }
            // Process the redirect response.
            val authIntent = handleRedirect(
                locationUri,
                authRequest
            )
            // Delivers the redirect result through the same completion pending intent that the
            // custom tab path uses.
            authHelper.sendCompletion(
                completionPendingIntent,
                activity,
                authIntent
            )
        } else {
            // Opens a custom tab session for the authorization URI with a black toolbar.
            val customTabsIntentBuilder = customTabManager.newSession(authRequest.toUri())
            val customTabsIntent = customTabsIntentBuilder
                .setToolbarColor(Color.BLACK)
                .build()

            // Sets the app's package as the referrer of the custom tab intent.
            customTabsIntent.intent.putExtra(
                Intent.EXTRA_REFERRER,
                Uri.parse("android-app://${context.applicationContext.packageName}")
            )

            // The same pending intent is passed as both the completion and the cancel target, so
            // TokenRequestService receives both outcomes.
            authService.performAuthorizationRequest(
                authRequest,
                completionPendingIntent,
                completionPendingIntent,
                customTabsIntent
            )
        }
    }

    /**
     * Creates and persists a session from a pending session.
     *
     * @param pendingSession The pendingSession, containing the response from the OAuth server.
     */
    override suspend fun completeSession(pendingSession: PendingSession): ArtifactService =
        withServiceConfiguration { config ->
            val sessionMetadata: SessionMetadata = try {
                // Writes the tokens and metadata to the store before the session object is built.
                // A key that needs user authentication is reported as
                // UserPresenceRequiredException.
                createSessionMetadata(
                    pendingSession,
                    sessionStore,
                    DefaultClock.instance,
                    MasterKeyManager
                )
            } catch (e: UserNotAuthenticatedException) {
                throw UserPresenceRequiredException(e)
            }

            // The session uses the metadata just written and the kid of the ephemeral key made in
            // performAuthorization.
            TokenSession(
                context,
                config,
                pendingSession.request,
                pendingSession.refreshToken,
                IDToken(
                    pendingSession.idToken
                ),
                MasterKeyManager,
                sessionStore,
                clientId,
                kid = pendingSession.kid,
                sessionMetadata = sessionMetadata
            )
        }

    /**
     * Returns the loaded service configuration.
     *
     * @throws EndpointFailureException if the configuration has not been loaded yet.
     */
    override fun getServiceConfiguration(): ProviderConfiguration {
        // Does not load the configuration. It fails with an empty message until a load has
        // happened.
        return serviceConfiguration ?: throw EndpointFailureException("", null)
    }

    /**
     * Restores the most recent stored session that matches the request. An unreadable store is
     * cleared.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, MediationRequiredException::class)
    fun restoreSession(
        request: SessionRequest,
        config: ProviderConfiguration,
        sessionStore: KeyValueStore,
        keyStore: CryptoProvider
    ): ArtifactService {
        // Only stored keys containing "metadata" are decoded. An entry whose value is null is
        // skipped.
        return try {
            var session: TokenSession? = null

            val metadata = sessionStore.keys
                .filter { it.contains("metadata") }
                .mapNotNull {
                    sessionStore.get(it)?.let { encodedToken ->
                        Json(builderAction = StoreJsonConfig)
                            .decodeFromString(
                                SessionMetadata.serializer(),
                                encodedToken
                            )
                    }
                }
                .filter { savedMetadata ->
                    savedMetadata.matchesRequest(
                        clientId,
                        request,
                        keyStore.loadHmacKey(context)
                    )
                }
                .maxByOrNull {
                    // The newest match wins. For example, matches refreshed at 100 and 250 give
                    // the one at 250. With no match, the result is null.
                    it.lastRefreshedTime
                }

            // The metadata holds the store keys of the refresh token, the ID token and the
            // ephemeral key id, and each is read separately.
            if (metadata != null) {
                val savedToken = sessionStore.get(metadata.refreshTokenKey)
                val idToken = sessionStore.get(metadata.idTokenKey)
                val kid = sessionStore.get(metadata.ephemeralKeyKid)
                session = when {
                    // A missing token, ID token or key id counts as no session.
                    savedToken == null || idToken == null || kid == null -> null
                    else -> TokenSession(
                        context,
                        config,
                        request,
                        Json(builderAction = TokenJsonConfig)
                            .decodeFromString(
                                Token.serializer(),
                                savedToken
                            ),
                        IDToken(
                            idToken
                        ),
                        keyStore,
                        sessionStore,
                        clientId,
                        kid = kid,
                        sessionMetadata = metadata
                    )
                }
            }

            // Finding no match, or missing any stored piece, sends the caller back through
            // mediation.
            session ?: throw MediationRequiredException()
        } catch (e: NullPointerException) {
            // A NullPointerException while reading clears every key in the store, including other
            // sessions, and mediation is then required.
            sessionStore.keys.forEach { sessionStore.remove(it) }
            throw MediationRequiredException()
        } catch (e: UnrecoverableKeyException) {
            // A key that cannot be recovered resets the key store first, then clears the store.
            keyStore.initialize(context)
            sessionStore.keys.forEach { sessionStore.remove(it) }
            throw MediationRequiredException()
        }
    }

    /**
     * Persists the tokens of a pending session together with its metadata.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun createSessionMetadata(
        pendingSession: PendingSession,
        storage: KeyValueStore,
        clock: Clock,
        keyStore: CryptoProvider
    ): SessionMetadata {
        // The same HMAC key is used by matchesRequest in restoreSession, so the signed claims
        // stored here are what later requests are compared against.
        val hmacKey = keyStore.loadHmacKey(context)
        // A request without a scope is stored with an empty audience set.
        val audSet = pendingSession.request.scope ?: emptySet()

        val metadata =
            SessionMetadata(
                clientId,
                audSet,
                IDToken(
                    pendingSession.idToken
                ).signClaims(
                    SessionMetadata.baseClaims,
                    hmacKey
                ),
                pendingSession.request.idTokenHint?.let {
                    // Federated claims are signed only when the request carries an ID token hint;
                    // otherwise that field is null.
                    it.signClaims(
                        SessionMetadata.federatedClaims,
                        hmacKey
                    )
                },
                clock.now()
            )

        // The refresh token is stored as JSON using TokenJsonConfig, which is the config
        // restoreSession uses to decode it.
        storage.put(
            metadata.refreshTokenKey,
            Json(builderAction = TokenJsonConfig).encodeToString(Token.serializer(), pendingSession.refreshToken)
        )
        storage.put(
            metadata.idTokenKey,
            pendingSession.idToken
        )
        storage.put(
            metadata.ephemeralKeyKid,
            pendingSession.kid
        )
        // The metadata is written last. restoreSession reaches the three values above only through
        // a metadata entry.
        storage.put(
            metadata.metadataKey,
            Json(builderAction = SessionJsonConfig).encodeToString(SessionMetadata.serializer(), metadata)
        )

        return metadata
    }

    /**
     * Decodes and encodes refresh tokens. Unknown keys are ignored, and parsing is strict.
     */
    private object TokenJsonConfig : (JsonBuilder) -> Unit {
        override fun invoke(json: JsonBuilder) {
            json.isLenient = false
            json.ignoreUnknownKeys = true
        }
    }

    /**
     * Used only to encode the request into the completion intent.
     */
    private object RequestJsonConfig : (JsonBuilder) -> Unit {
        override fun invoke(json: JsonBuilder) {
            json.isLenient = false
        }
    }

    /**
     * Turns a redirect URI into the result intent that the completion service reads.
     */
    private fun handleRedirect(
        responseUri: Uri,
        authRequest: AuthorizationRequest
    ): Intent {

        return when {
            // An error query parameter is turned straight into an AuthorizationException intent,
            // and no response is built.
            responseUri.queryParameterNames.contains("error") ->
                AuthorizationException.fromOAuthRedirect(responseUri).toIntent()
            else -> {
                val authResp = AuthorizationResponse.Builder(authRequest).fromUri(responseUri).build()

                // The state must echo the request. For example, request "abc" with response "xyz"
                // is a mismatch, and so is no request state with response "abc". Null in both
                // passes.
                when {
                    // verify that the state in the response matches the state in the request
                    authRequest.state == null && authResp.state != null ||
                        (authRequest.state != null && authRequest.state != authResp.state) -> {
                        return AuthorizationException.AuthorizationRequestErrors.STATE_MISMATCH.toIntent()
                    }
                    else -> authResp.toIntent().also {
                        // The raw redirect URI is attached as the intent's data alongside the
                        // parsed response.
                        it.data = responseUri
                    }
                }
            }
        }
    }
}

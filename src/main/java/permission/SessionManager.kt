/*
 * Keeps one sign-in session and a cached access token on top of a SessionService client.
 * Interactive sign-in goes through authorize with a PendingIntent built from the caller's
 * completion intent. saveSession later turns the returned PendingSession into the held session.
 * getRaeToken and fetchArtifactToken block the calling thread; when no session is held they fetch
 * one with the stored sessionRequest and ask it for tokens. invalidate, logout, saveSession and a
 * MediationRequiredException during refresh reset token along with the session. Most failures are
 * logged and swallowed instead of thrown.
 */
package permission

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import legacy.loadCredential
import app.one.auth.ArtifactService
import app.one.auth.AuthException
import app.one.auth.AuthRequestException
import app.one.auth.LegacyCredential
import app.one.auth.MediationRequiredException
import app.one.auth.NetworkException
import app.one.auth.PendingSession
import app.one.auth.ServerErrorException
import app.one.auth.SessionException
import app.one.auth.SessionRequest
import app.one.auth.SessionService
import app.one.auth.Token
import app.one.auth.UnsupportedArtifactTypeException
import app.one.auth.UserInfoRequiredException
import app.one.auth.ValidationException
import app.one.auth.authorize
import app.one.auth.buildSessionRequest as sessionRequest
import app.one.auth.exchangeToken
import app.one.auth.exchangeTokenSpecification
import app.one.auth.rae.rae
import app.one.auth.request
import app.util2.Logger
import okhttp3.HttpUrl.Companion.toHttpUrl

private const val TAG = "SessionManager"

class SessionManager(
    private val userInfoModule: UserInfoModule,
    val client: SessionService
) : CoroutineScope {

    /**
     * The context holds no Job, so coroutines launched in this scope have no cancellable parent
     * and run on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * Null means nothing is held; the token methods then fetch a session with sessionRequest but
     * do not store it here.
     */
    var session: ArtifactService? = null
    private var token: Token? = null
    /**
     * Written only when a legacy credential loads; a null credential leaves the previous value.
     */
    private var userKey = ""
    /**
     * Shared by startSession, retryWithDefaultRequest, getRaeToken and fetchArtifactToken. It
     * starts as a request built with no options.
     */
    private var sessionRequest: SessionRequest = sessionRequest {}
    /**
     * Being a set, the same name reported by repeated UserInfoRequiredException failures is kept
     * once.
     */
    private val pendingUserInfo = HashSet<String>()

    /**
     * Unlike logout, this clears the session locally and revokes nothing; with no session it does
     * nothing.
     */
    suspend fun invalidate() {
        Logger.debug(TAG, "invalidate")
        session?.let {
            it.clear()
            session = null
            token = null
        }
    }

    suspend fun startSession(activity: FragmentActivity, completionIntent: Intent) {
        // pendingUserInfo is filled from UserInfoRequiredException failures and cleared by saveSession. When it is
        // non-empty, a fresh request carrying only those entries replaces the stored one, dropping
        // any legacy credential.
        requestSession( if (pendingUserInfo.isEmpty()) sessionRequest else {
            // Built for this call only, so the field keeps its old request and the entries are
            // reapplied on each start until saveSession clears them.
            sessionRequest {
                requiredUserInfo(pendingUserInfo)
            }
        }, activity, completionIntent)
    }

    /**
     * Success only starts the flow, and its outcome arrives through completionIntent. Errors are
     * logged and not rethrown, so the caller cannot tell the two apart.
     */
    private suspend fun requestSession(sessionRequest: SessionRequest, activity: FragmentActivity, completionIntent: Intent) {
        try {
            client.authorize(sessionRequest, activity) {
                // From Android 12 a PendingIntent must state its mutability; FLAG_MUTABLE lets the
                // sender fill in the intent's extras.
                complete = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(activity, 0, completionIntent, PendingIntent.FLAG_MUTABLE)
                } else {
                    // Below Android 12, flags of 0 leave the PendingIntent mutable by default.
                    PendingIntent.getActivity(activity, 0, completionIntent, 0)
                }
            }
            return
        } catch (e: Exception) {
            when (e) {
                is NetworkException -> {
                    Logger.debug(TAG, "NetworkError: ${e.message}")
                }
                is AuthRequestException -> {
                    Logger.debug(TAG, "RequestError: ${e.message}")
                }
                else -> Logger.debug(TAG, "Error: ${e.message}")
            }
        }
    }

    suspend fun loginWithLegacyCredential(activity: FragmentActivity, completionIntent: Intent) {
        // May yield null; the request is then built with no legacy credential.
        val credential = LegacyCredential.loadCredential(activity)

        // Stored in the field, so later session fetches in the token methods also carry the legacy
        // credential.
        sessionRequest = sessionRequest {
            credential?.let {
                legacyCredential(it)
                userKey = credential.userId
            }
        }

        requestSession(sessionRequest, activity, completionIntent)
    }

    /**
     * Fetches without any activity. On UserInfoRequiredException the next startSession builds a
     * request from the missing user info.
     */
    suspend fun retryWithDefaultRequest() {
        sessionRequest = sessionRequest {}
        requestWithSession(client, sessionRequest)
    }

    suspend fun logout() {
        Logger.debug(TAG, "logout")
        session?.let {
            // If revoking throws, the two lines below do not run, so session and token stay held.
            it.revokeRefreshToken()
            session = null
            token = null
        }
    }

    private suspend fun requestWithSession(client: SessionService, sessionRequest: SessionRequest) {
        try {
            session = client.fetchSession(sessionRequest)
        } catch (e: Exception) {
            when (e) {
                is MediationRequiredException -> {
                    Logger.debug(TAG, "readSessionThenMakeRequest: MediationRequiredError ${e.message}")
                }
                is NetworkException -> {
                    Logger.debug(TAG, "readSessionThenMakeRequest: NetworkError ${e.message}")
                }
                is UserInfoRequiredException -> {
                    Logger.debug(TAG, "readSessionThenMakeRequest: UserInfoRegistrationRequireError")
                    // Entries pile up across failed fetches until saveSession clears the set.
                    e.requiredUserInfo.forEach {
                        pendingUserInfo.add(it)
                    }
                }
                else -> {
                    Logger.debug(TAG, "readSessionThenMakeRequest: Error: ${e.message}")
                }
            }
        }
    }

    suspend fun refreshLocalSession() {
        try {
            Logger.debug(TAG, "refreshLocalSession")
            // With no session held, nothing is refreshed and no error can arise.
            session?.let {
                it.refresh()
            }
        } catch (e: Exception) {
            // Only MediationRequiredException clears the session. Any other failure is swallowed and the session kept.
            when (e) {
                is MediationRequiredException -> {
                    session = null
                    token = null
                }
            }
        }
    }

    /**
     * Called once the local session has been refreshed: the cached token belonged to the session
     * before the refresh, so the next getRaeToken asks for a new one.
     */
    fun onSessionRefreshed() {
        token = null
    }

    suspend fun saveSession(pendingSession: PendingSession) {
        Logger.debug(TAG, "saveSession")
        // Clearing the token first keeps a token from the previous session from being reused. If
        // client.completeSession throws, the old session stays but both of these are already cleared.
        token = null
        pendingUserInfo.clear()
        // Unlike the other methods, a failure here propagates to the caller.
        session = client.completeSession(pendingSession)
    }

    fun getRaeToken(): String? {
        Logger.debug(TAG, "getRaeToken")
        // Blocks the caller until the token has been resolved
        runBlocking(Dispatchers.IO) {
            try {
                // A fetched session lives only in this local val. With no session held, every call
                // fetches again, and a fetch failure lands in the catch below.
                val session = session ?: client.fetchSession(sessionRequest)
                val currentToken = token
                // The cached token is reused unless none is held or it has expired;
                // only then is a new one requested.
                if (currentToken == null || currentToken.isExpired()) {
                    // The token is assigned only on success; a failed fetchToken leaves the old,
                    // possibly expired, token.
                    token = session.rae().fetchToken {
                        // The setting that points the token service's host at this machine (see standin.HostRedirect).
                        baseUrl = standin.HostRedirect.redirect("https://token-service.example".toHttpUrl()).toString().trimEnd('/')
                        service = "YOUR_SERVICE_ID"
                        scope = scopes
                    }.also {
                        Logger.debug(TAG, "requested new raeAccessToken")
                    }
                }
                Logger.debug(TAG, "raeAccessToken: ${if (token == null) "null" else "[redacted]"}")
            } catch (e: AuthException) {
                when(e) {
                    is ValidationException -> {
                        Logger.debug(TAG, "Requested scope is not supported: ${e.message}")
                    }
                    is SessionException -> {
                        Logger.debug(TAG, "Session is invalid: ${e.message}")
                        // The local val is out of scope in the catch, so this is the property. A
                        // session fetched only for this call is not cleared.
                        session?.clear()
                        session = null
                        token = null
                    }
                    is ServerErrorException -> {
                        Logger.debug(TAG, "Server Error: ${e.message}")
                    }
                    is NetworkException -> {
                        Logger.debug(TAG, "Network Error: ${e.message}")
                    }
                    is UnsupportedArtifactTypeException -> {
                        Logger.debug(TAG, "Artifacts are not supported: ${e.message}")
                    }
                    else -> {
                        Logger.debug(TAG, "Error: ${e.message}")
                    }
                }
            }
        }
        // Apart from the SessionException branch, errors leave any earlier token in place, so that token is
        // still returned.
        return token?.accessToken
    }

    /**
     * No result is cached, so each call makes a fresh request. It returns null on any exception or
     * when exchangeToken finds nothing.
     */
    fun fetchArtifactToken(): String? {
        val audience = "https://exchange-audience.example"
        var code: String? = null
        try {
            runBlocking(Dispatchers.IO) {
                val session = session ?: client.fetchSession(sessionRequest)
                val artifacts = session.request {
                    exchangeTokenSpecification {
                        this.audience = audience
                        scopes = setOf("pitari_sdk")
                    }.let { put(it.serializer!!, it) }
                }
                // Assigned inside the blocking lambda; if anything before it throws, code stays
                // null.
                code = artifacts.exchangeToken(audience)?.accessToken
            }
        } catch (e: Exception) {
            when (e) {
                is NetworkException -> {
                    Logger.debug(TAG, "NetworkError: ${e.message}")
                }
                is AuthRequestException -> {
                    Logger.debug(TAG, "RequestError: ${e.message}")
                }
                else -> Logger.debug(TAG, "Error: ${e.message}")
            }
        }
        return code
    }
}

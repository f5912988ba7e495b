package permission

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import legacy.loadCredential
import lj.s0_2
import app.one.auth.LegacyCredential
import app.one.auth.PendingSession
import app.one.auth.SessionRequest
import app.one.auth.Token
import app.one.auth.a0_2
import app.one.auth.artifacts
import app.one.auth.b0_2
import app.one.auth.b1_2
import app.one.auth.d_2
import app.one.auth.exchangeToken
import app.one.auth.g0_2
import app.one.auth.g_2
import app.one.auth.n_2
import app.one.auth.r0_2
import app.one.auth.rae.e_2
import app.one.auth.s_2
import app.one.auth.session
import app.one.auth.sessionRequest
import app.one.auth.t_2
import app.one.auth.u_2
import app.one.auth.z0_2
import app.util2.Logger

private const val TAG = "SessionManager"

class SessionManager(
    private val userInfoModule: UserInfoModule,
    val client: g_2
) : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = s0_2.b()

    var session: r0_2? = null
    private var token: Token? = null
    private var userKey = ""
    private var sessionRequest: SessionRequest = sessionRequest {}
    private val pendingUserInfo = HashSet<String>()

    suspend fun invalidate() {
        Logger.debug(TAG, "invalidate")
        session?.let {
            it.b()
            session = null
            token = null
        }
    }

    suspend fun startSession(activity: FragmentActivity, completionIntent: Intent) {
        // pendingUserInfo is filled from b1_2 failures and cleared by saveSession. When it is
        // non-empty, a fresh request carrying only those entries replaces the stored one, dropping
        // any legacy credential.
        requestSession( if (pendingUserInfo.isEmpty()) sessionRequest else {
            sessionRequest {
                d(pendingUserInfo)
            }
        }, activity, completionIntent)
    }

    private suspend fun requestSession(sessionRequest: SessionRequest, activity: FragmentActivity, completionIntent: Intent) {
        try {
            client.session(sessionRequest, activity) {
                // From Android 12 (API 31) a PendingIntent must declare its mutability.
                // FLAG_MUTABLE lets the receiving side fill in extras.
                val completeIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(activity, 0, completionIntent, PendingIntent.FLAG_MUTABLE)
                } else {
                    PendingIntent.getActivity(activity, 0, completionIntent, 0)
                }
                d(completeIntent)
            }
            // Failures are only logged, so callers cannot tell whether the session flow started.
            return
        } catch (e: Exception) {
            when (e) {
                is b0_2 -> {
                    Logger.debug(TAG, "NetworkError: ${e.message}")
                }
                is g0_2 -> {
                    Logger.debug(TAG, "RequestError: ${e.message}")
                }
                else -> Logger.debug(TAG, "Error: ${e.message}")
            }
        }
    }

    suspend fun loginWithLegacyCredential(activity: FragmentActivity, completionIntent: Intent) {
        val credential = LegacyCredential.loadCredential(activity)

        // With no legacy credential this stores an empty request and leaves userKey unchanged. The
        // stored request is reused by getRaeToken and fetchArtifactToken.
        sessionRequest = sessionRequest {
            credential?.let {
                c(it)
                userKey = credential.b()
            }
        }

        requestSession(sessionRequest, activity, completionIntent)
    }

    suspend fun retryWithDefaultRequest() {
        sessionRequest = sessionRequest {}
        requestWithSession(client, sessionRequest)
    }

    suspend fun logout() {
        Logger.debug(TAG, "logout")
        session?.let {
            it.d()
            session = null
            token = null
        }
    }

    private suspend fun requestWithSession(client: g_2, sessionRequest: SessionRequest) {
        try {
            session = client.a(sessionRequest)
        } catch (e: Exception) {
            when (e) {
                is a0_2 -> {
                    Logger.debug(TAG, "readSessionThenMakeRequest: MediationRequiredError ${e.message}")
                }
                is b0_2 -> {
                    Logger.debug(TAG, "readSessionThenMakeRequest: NetworkError ${e.message}")
                }
                is b1_2 -> {
                    Logger.debug(TAG, "readSessionThenMakeRequest: UserInfoRegistrationRequireError")
                    // The HashSet drops entries that are already pending.
                    e.a().forEach {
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
            session?.let {
                it.a()
            }
        } catch (e: Exception) {
            // Only a0_2 clears the session. Any other failure is swallowed and the session kept.
            when (e) {
                is a0_2 -> {
                    session = null
                    token = null
                }
            }
        }
    }

    suspend fun saveSession(pendingSession: PendingSession) {
        Logger.debug(TAG, "saveSession")
        // Clearing the token first keeps a token from the previous session from being reused. If
        // client.c throws, the old session stays but both of these are already cleared.
        token = null
        pendingUserInfo.clear()
        session = client.c(pendingSession)
    }

    fun getRaeToken(): String? {
        Logger.debug(TAG, "getRaeToken")
        // Blocks the caller until the token has been resolved
        runBlocking(s0_2.b()) {
            try {
                // A session obtained here is not stored in the field, so each call made without a
                // saved session requests one again with the current sessionRequest.
                val session = session ?: client.a(sessionRequest)
                val currentToken = token
                // The cached token is reused unless none is held or currentToken.a() returns true;
                // only then is a new one requested.
                if (currentToken == null || currentToken.a()) {
                    val tokenProvider = e_2.a(session)
                    token = tokenProvider.accessToken {
                        e("https://token-service.example")
                        g("YOUR_SERVICE_ID")
                        f(PermissionScopes.scopes)
                    }.also {
                        Logger.debug(TAG, "requested new raeAccessToken")
                    }
                }
                Logger.debug(TAG, "raeAccessToken: ${if (token == null) "null" else "[redacted]"}")
            } catch (e: n_2) {
                when(e) {
                    is s_2 -> {
                        Logger.debug(TAG, "Requested scope is not supported: ${e.message}")
                    }
                    is u_2 -> {
                        Logger.debug(TAG, "Session is invalid: ${e.message}")
                        session?.b()
                        session = null
                        token = null
                    }
                    is t_2 -> {
                        Logger.debug(TAG, "Server Error: ${e.message}")
                    }
                    is b0_2 -> {
                        Logger.debug(TAG, "Network Error: ${e.message}")
                    }
                    is z0_2 -> {
                        Logger.debug(TAG, "Artifacts are not supported: ${e.message}")
                    }
                    else -> {
                        Logger.debug(TAG, "Error: ${e.message}")
                    }
                }
            }
        }
        // Apart from the u_2 branch, errors leave any earlier token in place, so that token is
        // still returned.
        return token?.b()
    }

    fun fetchArtifactToken(): String? {
        val audience = "https://exchange-audience.example"
        var code: String? = null
        try {
            runBlocking(s0_2.b()) {
                val session = session ?: client.a(sessionRequest)
                val artifacts = session.artifacts {
                    exchangeToken {
                        c(audience)
                        e(setOf("pitari_sdk"))
                    }
                }
                // The audience given to the lookup must equal the one in the request. The result
                // is null on a failed lookup or any caught exception.
                code = d_2.c(artifacts, audience)?.b()
            }
        } catch (e: Exception) {
            when (e) {
                is b0_2 -> {
                    Logger.debug(TAG, "NetworkError: ${e.message}")
                }
                is g0_2 -> {
                    Logger.debug(TAG, "RequestError: ${e.message}")
                }
                else -> Logger.debug(TAG, "Error: ${e.message}")
            }
        }
        return code
    }
}

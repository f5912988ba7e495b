/*
 * Defines the session lifecycle: start a session from an activity, then complete the pending
 * session or fetch one directly, the last two both yielding an ArtifactService.
 */
package app.one.auth

import androidx.fragment.app.FragmentActivity

interface SessionService {

    val clientId: String

    val securityPolicy: SecurityPolicy

    fun getServiceConfiguration(): ProviderConfiguration

    @Throws(BrowserRequiredException::class)
    suspend fun startSession(
        request: SessionRequest,
        activity: FragmentActivity, options: MediationOptions
    )


    suspend fun completeSession(
        pendingSession: PendingSession
    ): ArtifactService

    suspend fun fetchSession(request: SessionRequest): ArtifactService
}

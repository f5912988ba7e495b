package app.one.auth

import androidx.fragment.app.FragmentActivity

internal interface SessionService {

    /**
     * Throws BrowserRequiredException when no usable browser is available to start the session.
     */
    @Throws(BrowserRequiredException::class)
    suspend fun startSession(
        request: SessionRequest,
        activity: FragmentActivity, options: MediationOptions
    )


    suspend fun completeSession(
        pendingSession: PendingSession
    ): SessionApi

    suspend fun fetchSession(request: SessionRequest): SessionApi
}

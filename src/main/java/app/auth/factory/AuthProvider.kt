package app.auth.factory

import android.app.Application
import app.one.auth.SessionService
import app.one.auth.createClient

object AuthProvider {


    /**
     * Each call builds a new client, so callers decide whether to keep one.
     */
    fun createAuthClient(application: Application): SessionService {
        return createClient(application) {
            serviceUrl = "https://login.account.example"
            clientId = "CLIENT_ID_PLACEHOLDER"

            configureSecurityPolicy {
                disableUserPresence()
            }
        }
    }
}

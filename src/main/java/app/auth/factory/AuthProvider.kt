package app.auth.factory

import android.app.Application
import app.one.auth.SessionService
import app.one.auth.createClient
import okhttp3.HttpUrl.Companion.toHttpUrl

object AuthProvider {


    /**
     * Each call builds a new client, so callers decide whether to keep one.
     */
    fun createAuthClient(application: Application): SessionService {
        return createClient(application) {
            // The setting that points the provider's host at this machine (see standin.HostRedirect).
            serviceUrl = standin.HostRedirect.redirect("https://login.account.example".toHttpUrl()).toString().trimEnd('/')
            clientId = "CLIENT_ID_PLACEHOLDER"

            configureSecurityPolicy {
                disableUserPresence()
            }
        }
    }
}

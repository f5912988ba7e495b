/*
 * Handles callbacks from the install-referrer client it was built with. When setup succeeds, it
 * reads the referrer string, logs it, saves it in the private "referrer" preferences and passes it
 * to GeofenceApi.getStoreSpots. Unsupported or unavailable service is only logged. The connection
 * is ended after every setup result, and a disconnect starts a new connection with this same
 * listener.
 */
package app.referrer

import android.content.Context
import api.GeofenceApi
import app.util2.Logger
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import javax.inject.Provider

/**
 * A listener class to get completion and error events associated with InstallReferrerStateListener.
 */
class InstallReferrerListener(
    private val context: Context,
    private val systemApiProvider: Provider<GeofenceApi>,
    private val client: InstallReferrerClient
) : InstallReferrerStateListener {

    override fun onInstallReferrerServiceDisconnected() {
        // After a reconnect, the setup callback, and on OK the save and API call, can run again.
        client.startConnection(this)
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerResponse.OK -> {
                val response: ReferrerDetails = client.getInstallReferrer()
                val referrerUrl = response.getInstallReferrer()
                Logger.debug(
                    "referrer",
                    "InstallReferrerClient.InstallReferrerResponse.OK\nReferrer: $referrerUrl"
                )

                val prefs = context.getSharedPreferences("referrer", Context.MODE_PRIVATE)
                // apply() writes asynchronously; the value replaces any earlier referrer stored
                // under the same key.
                prefs.edit().putString("referrer", referrerUrl).apply()

                // The provider is resolved only on OK, so GeofenceApi is not obtained for the
                // other results.
                systemApiProvider.get().getStoreSpots(referrerUrl)
            }
            InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                Logger.debug(
                    "referrer",
                    "InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED"
                )
            }
            InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                Logger.debug(
                    "referrer",
                    "InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE"
                )
            }
        }
        // Reached for every response code, including ones not handled above.
        client.endConnection()
    }
}

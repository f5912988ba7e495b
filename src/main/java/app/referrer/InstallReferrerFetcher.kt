/*
 * Creates a fresh install-referrer client and starts its connection with an
 * InstallReferrerListener. fetch returns at once; reading and reporting the referrer happen later
 * in the listener's callbacks.
 */
package app.referrer

import android.content.Context
import api.GeofenceApi
import com.android.installreferrer.api.InstallReferrerClient
import javax.inject.Provider

/**
 * В установленном приложении достаем install referrer.
 */
class InstallReferrerFetcher {
    fun fetch(context: Context, systemApiProvider: Provider<GeofenceApi>) {
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        val listener = InstallReferrerListener(context, systemApiProvider, referrerClient)
        referrerClient.startConnection(listener)
    }
}

/*
 * Fetches experiment data with an access token and reports the outcome to registered
 * PitariListeners. fetchPitari signals the start to every listener. On success, ResultListener
 * reads a feature JSON and parses it into a PitariResponse, then notifies a snapshot of the
 * listener list.
 */
package ht.spotlig.rcheck.lib.base.internal.manager

import android.util.Log
import androidx.annotation.Keep
import experiments.CompletionListener
import experiments.ExperimentsManager
import org.json.JSONException
import org.json.JSONObject

object PitariModule {
    @Keep
    data class PitariResponse(val imageURL: String?, val url: String?)

    val callbacks = mutableListOf<PitariListener>()

    @Synchronized
    fun addCallback(callback: PitariListener) {
        callbacks.add(callback)
    }

    @Synchronized
    fun removeCallback(callback: PitariListener) {
        callbacks.remove(callback)
    }

    fun fetchPitari(token: String?) {
        callbacks.forEach { it.onLoadStarted() }
        ExperimentsManager.getInstance().fetchExperimentsViaAccessToken(
            token,
            expirationDurationInSeconds = 0,
            onCompleteListener = ResultListener()
        )
    }

    fun parseResponse(string: String?): PitariResponse? {
        try {
            if (string.isNullOrEmpty()) {
                return null
            }
            val mainObject = JSONObject(string)
            // getString throws JSONException when a key is absent, so a JSON object missing either
            // imageURL or url makes the method return null.
            val imageURL: String = mainObject.getString("imageURL")
            val url: String = mainObject.getString("url")
            return PitariResponse(imageURL, url)
        } catch (e: JSONException) {
            Log.e("PitariModule", e.message ?: "JsonSyntaxException")
        }
        return null
    }

    private class ResultListener : CompletionListener {
        override fun onComplete(isSuccess: Boolean, error: Throwable?) {
            if (isSuccess) {
                val json =
                    ExperimentsManager.getInstance().getFeature("cmo_prod")
                // parseResponse returns null for null, empty or malformed text, and listeners then
                // get onLoaded(null) rather than onLoadFailed.
                val response = parseResponse(json)
                // Notifies a copy taken under the lock, so listeners can add or remove themselves
                // during dispatch without disturbing the iteration.
                synchronized(PitariModule) { callbacks.toList() }.forEach { it.onLoaded(response) }
            } else {
                synchronized(PitariModule) { callbacks.toList() }.forEach { it.onLoadFailed() }
            }
        }
    }
}

/*
 * Fetches an artifact over HTTP for the configured endpoint and org. fetchArtifact validates the
 * config first. If a refresh token is given, it exchanges that token through TokenClient for an
 * access token and puts it in the headers. sendRequest then makes sure an Rp cookie is present,
 * fetching one from the cookie authenticator when none was passed, and executes the request with
 * the params from buildRequestParams. Every failure along this chain reaches the caller through
 * the same callback's onError.
 */
package app.config

import api.ConfigAccess
import api.HttpRequest
import api.HttpResultCallback
import api.InvalidArtifactException
import api.TokenService
import analytics.AnalyticsManager
import android.util.Patterns
import experiments.ExperimentsManager.RunMode
import java.security.MessageDigest
import java.util.Calendar
import java.util.Formatter
import java.util.TimeZone

internal class ApiClient(private var endpoint: String?, var orgId: String?, var environment: String?, val cookieAuthenticator: ConfigAccess, private val requester: HttpRequest) : InvalidArtifactException {

    /**
     * Token exchange uses the same HttpRequest as the artifact request.
     */
    private val tokenClient: TokenService = TokenClient(requester)

    override fun fetchArtifact(refreshToken: String?, cookie: String?, callback: HttpResultCallback) {
        // Stops before any network work when the endpoint or orgId is invalid; the later !!
        // dereferences rely on this check.
        validateConfig()?.let { callback.onError(it); return }

        val headers = HashMap<String, String>()
        // Without a refresh token, the request goes out with no authorization headers.
        if (refreshToken.isNullOrBlank()) {
            sendRequest(cookie, headers, callback)
            return
        }


        //We have a refresh token, use it to fetch an access token
        tokenClient.fetchToken("$endpoint/access_token", refreshToken, object : TokenService.TokenCallback {
            override fun onFailure(throwable: Throwable) {
                callback.onError(throwable)
            }

            override fun onSuccess(token: String) {
                // The same access token is sent under both header names.
                headers["authorization"] = token
                headers["rtoken"] = token
                sendRequest(cookie, headers, callback)
            }
        })
    }

    /**
     * Builds the query params: orgId, status only in testing mode, platform, and a time/hash pair.
     * The hash is the lowercase hex SHA-1 of a host-dependent prefix followed by the millisecond
     * timestamp, so ts 1000 hashes the prefix plus "1000".
     */
    private fun buildRequestParams(): HashMap<String, String> {
        val reqParams = HashMap<String, String>()
        reqParams["orgId"] = orgId!!
        // Add the status env indicator only when testing
        environment?.let {
            // Any environment other than RunMode.TESTING's name, including null, leaves status
            // out.
            if (it == RunMode.TESTING.name) {
                reqParams["status"] = it
            }
        }
        //Add platform as ANDROID
        reqParams["platform"] = "ANDROID"

        // timeInMillis is epoch-based, so the GMT zone does not change the value.
        val ts = Calendar.getInstance(TimeZone.getTimeZone("GMT")).timeInMillis
        val secret = endpoint!!.let {
            // Staging gateway hosts on either scheme get a different prefix from every other
            // endpoint.
            if(it.startsWith("https://stg.gateway-api") || it.startsWith("http://stg.gateway-api"))
                "testing"
            else
                "GATEWAY_SECRET_PLACEHOLDER"
        }
        val text = secret + ts
        val digest = MessageDigest.getInstance("SHA-1").digest(text.toByteArray())
        val formatter = Formatter()
        // Each byte becomes two hex digits, and %02x prints negative bytes in unsigned form, so
        // SHA-1's 20 bytes give a 40-character hash.
        digest.forEach { formatter.format("%02x", it) }
        val hash = formatter.toString()
        formatter.close()
        // Add the current timestamp and the hash derived from it
        reqParams["time"] = ts.toString()
        reqParams["hash"] = hash
        return reqParams
    }


    /**
     * With no cookie, this fetches the Rp cookie and calls itself again with it. A blank result
     * becomes error 1002 instead of another call, so it recurses at most once.
     */
    private fun sendRequest(cookie: String?, headers: HashMap<String, String>, callback: HttpResultCallback) {
        if (cookie.isNullOrBlank()) {
            cookieAuthenticator.getRpCookie(AnalyticsManager.get(), object : ConfigAccess.Callback {
                override fun onSuccess(cookie: String) {
                    if (cookie.isNotBlank()) {
                        sendRequest(cookie, headers, callback)
                    } else {
                        callback.onError(Throwable("1002 : Data received from server is in incorrect format."))
                    }
                }

                override fun onError(throwable: Throwable) {
                    callback.onError(throwable)
                }

            })
            return
        } else {
            headers["cookie"] = "Rp=$cookie"
        }
        // Params are rebuilt on each send, so time and hash reflect the moment of sending, after
        // any token or cookie round-trip.
        requester.execute(endpoint!!, buildRequestParams(), headers, callback)
    }

    private fun validateConfig(): Throwable? {
        // The endpoint must be non-blank and either contain "localhost" anywhere or match WEB_URL.
        // It is checked before orgId, so when both are bad only 1003 is returned.
        return if (endpoint.isNullOrBlank() || !(endpoint!!.contains("localhost") || Patterns.WEB_URL.matcher(endpoint!!).matches()))
            Throwable("1003 : No or incorrect value provided for 'com.valvilio.pitari.PitariEndPoint' key in AndroidManifest file of the App.")
        else if (orgId.isNullOrBlank())
            Throwable("1004 : No or incorrect value provided for 'com.valvilio.pitari.PitariOrgIdentifier' key in AndroidManifest file of the App.")
        else
            null
    }
}

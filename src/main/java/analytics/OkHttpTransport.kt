/*
 * Sends GET and POST requests to one fixed URL through OkHttp and reports each result through
 * success or failure callbacks. Cookies go through the process-wide java.net CookieHandler as it
 * is when the client is built. So a default handler installed earlier, as RpCookieFetcher does,
 * receives the response cookies.
 */
package analytics

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import ab.ResponseCallback
import java.net.CookieHandler
import java.util.concurrent.TimeUnit
import okhttp3.JavaNetCookieJar
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Http transport implementation backed by [OkHttpClient].
 */
class OkHttpTransport(private val url: String, shouldRetry: Boolean, timeoutMs: Int) : HttpClient() {
    private val client = OkHttpClient.Builder().run {
        retryOnConnectionFailure(shouldRetry)
        cookieJar(JavaNetCookieJar(CookieHandler.getDefault()))
        // The setting that points the endpoint's host at this machine (see standin.HostRedirect).
        standin.HostRedirect.interceptors().forEach { addInterceptor(it) }
        // A negative timeout leaves OkHttp's default connect timeout in place.
        if (timeoutMs >= 0) {
            connectTimeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
        }
        build()
    }

    override fun enqueueGet(success: (Response) -> Unit, failure: (Exception) -> Unit) {
        // Calls are enqueued through Firebase Performance's OkHttp wrapper, so they run
        // asynchronously and are also recorded by Firebase Performance Monitoring.
        FirebasePerfOkHttpClient.enqueue(client.newCall(Request.Builder().url(url).build()), ResponseCallback(success, failure))
    }

    override fun enqueuePost(body: ByteArray, success: (Response) -> Unit, failure: (Exception) -> Unit) {
        // The byte array is sent unchanged as a text/plain UTF-8 body.
        val requestBody = body.toRequestBody("text/plain; charset=UTF-8".toMediaTypeOrNull())
        val request = Request.Builder().url(url).post(requestBody).build()
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), ResponseCallback(success, failure))
    }
}

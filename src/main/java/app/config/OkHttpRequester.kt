/*
 * Builds an HTTP request with OkHttp: default headers, per-call headers and query parameters. It
 * sends the request through Firebase Performance Monitoring's enqueue wrapper. The outcome goes to
 * the HttpResultCallback, either as a failure wrapping the IOException or as the status code with
 * the body text. Network callbacks run on OkHttp's dispatcher threads, not the caller's.
 */
package app.config

import api.HttpRequest
import api.HttpResultCallback
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class OkHttpRequester(endPoint: String, apiKey: String) : HttpRequest(endPoint, apiKey) {

    private val tag: String = OkHttpRequester::class.java.name
    // The setting that points the gateway's host at this machine (see standin.HostRedirect).
    private val client: OkHttpClient = OkHttpClient.Builder()
        .apply { standin.HostRedirect.interceptors().forEach { addInterceptor(it) } }.build()

    /**
     * defaultHeaders values are URL-encoded as UTF-8, while per-call headers are added verbatim; a
     * default value "a b" is sent as "a+b". Null values are skipped in both loops. addHeader
     * appends, so a key present in both maps is sent twice.
     */
    override fun execute(url: String, params: HashMap<String, String>?, headers: HashMap<String, String>, callback: HttpResultCallback) {
        val requestBuilder = Request.Builder()
        for(header in defaultHeaders){
            header.value?.let {
                requestBuilder.addHeader(header.key, URLEncoder.encode(it, "UTF-8"))
            }
        }

        for(header in headers){
            if(header.value != null) {
                requestBuilder.addHeader(header.key, header.value)
            }
        }

        // toHttpUrlOrNull gives null for a string that isn't a valid http or https URL. Then no
        // request is made, and onError runs at once on the caller's thread.
        val baseUrl = url.toHttpUrlOrNull()?.newBuilder()
        if(baseUrl != null) {
            if (params != null) {
                for (param in params) {
                    // addQueryParameter encodes both key and value, so params hold raw text.
                    baseUrl.addQueryParameter(param.key, param.value)
                }
            }
            // enqueue() gets wrapped with Firebase Performance Monitoring
            FirebasePerfOkHttpClient.enqueue(client.newCall(requestBuilder.url(baseUrl.build()).build()), object : Callback {
                override fun onFailure(call: Call, ioException: IOException) {
                    // failure
                    val errorMessage = ioException.message.takeIf { it.isNullOrBlank().not() }
                        ?: "Attempt to reach remote server has failed."
                    val error = Throwable(errorMessage, ioException)
                    callback.onError(error)
                }

                // Every HTTP status, including 4xx and 5xx, arrives here rather than in onFailure,
                // so callers must check the code. A missing body is passed on as an empty string.
                override fun onResponse(call: Call, response: Response) {
                    // response, may be failed/successful
                    // string() consumes and closes the body, so it can be read only once.
                    val bodyString = response.body?.string()

                    // notifying the client
                    callback.onResponse(response.code, bodyString.orEmpty())
                }
            })
        } else {
            val error = Throwable("1003 : No or incorrect value provided for 'com.valvilio.pitari.PitariEndPoint' key in AndroidManifest file of the App.")
            callback.onError(error)
        }
    }
}

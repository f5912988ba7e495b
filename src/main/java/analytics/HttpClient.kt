package analytics

import okhttp3.Response

/**
 * The analytics SDK's HTTP transport: one URL, read or posted to, with the answer delivered
 * through the two functions ([OkHttpTransport] is the one the SDK builds).
 */
abstract class HttpClient {
    abstract fun enqueueGet(success: (Response) -> Unit, failure: (Exception) -> Unit)

    abstract fun enqueuePost(body: ByteArray, success: (Response) -> Unit, failure: (Exception) -> Unit)
}

package api

/**
 * An HTTP GET of the experiments gateway; the default headers go with every request.
 */
abstract class HttpRequest(userAgent: String, version: String?) {

    protected val defaultHeaders: Map<String, String?> = mapOf("User-Agent" to userAgent, "App-Version" to version)

    abstract fun execute(
        url: String,
        params: HashMap<String, String>?,
        headers: HashMap<String, String>,
        callback: HttpResultCallback
    )
}

interface HttpResultCallback {
    fun onResponse(statusCode: Int, data: String)
    fun onError(throwable: Throwable)
}

/*
 * Exchanges a token for an access token. fetchToken sends it as the authorization header with no
 * params. A 200 or 201 body is parsed by TokenParser through StringCallbackAdapter; any other
 * status goes to a new ErrorParser through RetryCallback, which always ends in failure.
 */
package app.config

import api.AuthService
import api.HttpRequest
import api.HttpResultCallback
import api.TokenService
import java.net.HttpURLConnection

internal class TokenClient(private val client: HttpRequest) : TokenService {

    private val tag = TokenClient::class.java.name
    private val parser: AuthService<String> = TokenParser()

    override fun fetchToken(url: String, token: String, callback: TokenService.TokenCallback) {
        val headers = HashMap<String, String>().let {
            it.put("authorization", token)
            it
        }
        client.execute(url, null, headers, object : HttpResultCallback {
            override fun onResponse(statusCode: Int, data: String) {
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    parser.parse(data, StringCallbackAdapter(callback))
                }
                else {
                    ErrorParser().parse(data, RetryCallback(this@TokenClient, callback, statusCode))
                }
            }

            override fun onError(throwable: Throwable) {
                callback.onFailure(throwable)
            }
        })
    }
}

/*
 * Sends an ErrorParser result to a token callback as a failure in both cases, so a parsed server
 * message and a parse failure both end in onFailure.
 */
package app.config

import api.AuthCallback
import api.TokenService

internal class RetryCallback(val owner: TokenClient, val callback: TokenService.TokenCallback, val statusCode: Int) : AuthCallback<Throwable> {
    override fun onFailure(throwable: Throwable) {
        callback.onFailure(throwable)
    }

    override fun onSuccess(data: Throwable) {
        callback.onFailure(data)
    }
}

package api

/**
 * Exchanges a token for an access token of the experiments gateway.
 */
interface TokenService {
    fun fetchToken(url: String, token: String, callback: TokenCallback)

    interface TokenCallback {
        fun onFailure(throwable: Throwable)
        fun onSuccess(token: String)
    }
}

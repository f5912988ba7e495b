package api

/**
 * The experiments gateway: fetches the experiments of this app, with an access token when given
 * one, else with the analytics cookie.
 */
interface InvalidArtifactException {
    fun fetchArtifact(refreshToken: String?, cookie: String?, callback: HttpResultCallback)
}

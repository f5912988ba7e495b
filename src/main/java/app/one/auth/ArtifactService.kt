/*
 * Declares suspending operations to refresh, clear, request artifacts and revoke refresh tokens.
 */
package app.one.auth

public interface ArtifactService {
    public suspend fun refresh()
    public suspend fun clear()
    public suspend fun requestArtifacts(request: JsonParamsBuilder): ArtifactResponse
    public suspend fun revokeRefreshToken()
}

package app.one.auth

public interface ArtifactService {
    public suspend fun start()
    public suspend fun stop()
    /**
     * Takes a built parameter set; the request extension builds one from a lambda.
     */
    public suspend fun fetch(request: JsonParamsBuilder): ArtifactResponse
    public suspend fun sync()
}

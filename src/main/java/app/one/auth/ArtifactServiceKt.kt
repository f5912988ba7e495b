/*
 * Lets callers configure a fresh JsonParamsBuilder in a lambda before requesting artifacts.
 */
package app.one.auth

public suspend inline fun ArtifactService.request(block: JsonParamsBuilder.() -> Unit) =
    requestArtifacts(JsonParamsBuilder().apply(block))

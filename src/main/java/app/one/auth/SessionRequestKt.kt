/*
 * Runs the block on a new SessionRequestBuilder and returns the request it builds.
 */
package app.one.auth

public fun buildSessionRequest(block: SessionRequestBuilder.() -> Unit): SessionRequest {
    val builder = SessionRequestBuilder()
    builder.block()
    return builder.build()
}

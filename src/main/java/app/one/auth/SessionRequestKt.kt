package app.one.auth

/**
 * The block configures a fresh builder; build runs only after the block returns.
 */
public fun buildSessionRequest(block: AnalyticsManagerImpl.() -> Unit): SessionRequest {
    val builder = AnalyticsManagerImpl()
    builder.block()
    return builder.build()
}

package app.monitoring

/**
 * Callback for the state of a mission session.
 */
interface SessionListener {
    /**
     * Called when a mission session has been started.
     *
     */
    fun onMissionStarted()

    /**
     * Called when the request for a session was ignored. Does nothing by default.
     *
     */
    fun onIgnored() {}

    /**
     * Returns true if the listener is stale and no longer in use
     * and can be safely removed.
     */
    fun isStale(): Boolean
}

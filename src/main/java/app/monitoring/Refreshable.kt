package app.monitoring

/**
 * Something whose data can be reloaded after information has changed.
 */
interface Refreshable {
    /**
     * Implementations reload their data here after the information behind it has changed.
     */
    fun refresh()
}

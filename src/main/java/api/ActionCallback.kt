package api

/**
 * Told once a fire-and-forget request has ended, whatever its result.
 */
interface ActionCallback {
    fun onComplete()
}

package app.callbacks

import ht.spotlig.rcheck.api.model.Notice

/**
 * A notice fetched from the API is ready
 */
interface NoticeCallback {
    fun onNotice(notice: Notice)
    /**
     * Sent to every listener each time suppressNotice() is called.
     */
    fun onNoticeSuppressed()
    fun onError()

    /**
     * Signals that the notice is being fetched from the API
     */
    fun onFetchStarted()
}

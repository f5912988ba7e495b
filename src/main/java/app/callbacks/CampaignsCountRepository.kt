package app.callbacks

import api.CampaignApi
import ht.spotlig.rcheck.api.model.CampaignNewCount
import ht.spotlig.rcheck.api.model.ResponseError

/**
 * Subscribes to the new campaign count.
 */
internal object CampaignsCountRepository : CampaignApi.CampaignCountCallback {
    /**
     * True while a count request is outstanding. At most one request runs at a time, and responses
     * that arrive while it is false are dropped.
     */
    private var requesting: Boolean = false
    private val callbacks = ArrayList<NewCampaignsCountDataCallback>()


    /**
     * Called when the campaign count operation results in an error.
     *
     * @param requestId The request ID for which this callback was invoked.
     * @param responseError The API returned error.
     */
    override fun onError(requestId: Long, responseError: ResponseError) {
        // endRequest() returns true only once per request, so a duplicate or late response
        // notifies no one.
        if (endRequest()) {
            for (callback in callbacks) {
                callback.onRemoteError.invoke()
            }
        }
    }

    /**
     * Called when an exception occurred during the campaigns operation.
     */
    override fun onFailure(requestId: Long, apiError: Throwable) {
        if (endRequest()) {
            for (callback in callbacks) {
                callback.onRemoteError.invoke()
            }
        }
    }


    /**
     * Callback for the active campaigns count.
     */
    override fun onSuccess(requestId: Long, count: CampaignNewCount) {
        if (endRequest()) {
            for (callback in callbacks) {
                callback.onData.invoke(count)
            }
        }
    }

    @Synchronized
    fun addCallback(callback: NewCampaignsCountDataCallback) {
        callbacks.add(callback)
    }

    /**
     * Returns false without calling the API if a request is already in flight.
     */
    fun requestCampaignsCount(campaignsApi: CampaignApi, timestamp: Long): Boolean {
        if (beginRequest()) {
            // The request is issued before listeners get onPendingData. If getCampaignCount answers
            // synchronously, listeners see the result first.
            campaignsApi.getCampaignCount(timestamp, this)

            for (callback in callbacks) {
                callback.onPendingData.invoke()
            }

            return true
        }
        return false
    }

    @Synchronized
    fun removeCallback(callback: NewCampaignsCountDataCallback) {
        callbacks.remove(callback)
    }

    @Synchronized
    fun beginRequest(): Boolean {
        return if (!requesting) {
            requesting = true
            true
        } else {
            false
        }
    }

    @Synchronized
    fun endRequest(): Boolean {
        return if (requesting) {
            requesting = false
            true
        } else {
            false
        }
    }
}

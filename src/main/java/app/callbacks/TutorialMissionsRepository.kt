/*
 * Fetches the tutorial mission list through TutorialMissionApi and hands it to the registered
 * TutorialMissionsCallback handlers, with the requesting flag allowing one fetch at a time. Errors
 * and failures only clear that flag, and no listener is told about them.
 */
package app.callbacks

import api.TutorialMissionApi
import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.api.model.TutorialMissions

/**
 * Subscribes to the tutorial mission list.
 */
internal object TutorialMissionsRepository : TutorialMissionApi.MissionsCallback {
    private var requesting = false
    private val callbacks = ArrayList<TutorialMissionsCallback>()

    @JvmStatic
    @Synchronized
    fun reset() {
        // Only the flag is cleared; registered callbacks stay.
        requesting = false
    }

    //region TutorialMissionApi.MissionsCallback

    override fun onError(requestId: Long, error: ResponseError) {
        clearPending()
    }

    override fun onFailure(requestId: Long, error: Throwable) {
        clearPending()
    }

    override fun onMissions(requestId: Long, data: TutorialMissions) {
        var notified = false

        for (callback in callbacks) {
            callback.onData(data)
            notified = true
        }

        // The flag is cleared only when no listener received the data. Once any listener gets it,
        // requesting stays true and requestTutorialMissions returns false until reset or
        // clearPending runs.
        if (!notified) {
            clearPending()
        }
    }

    //end region


    @Synchronized
    fun addCallback(callback: TutorialMissionsCallback) {
        callbacks.add(callback)
    }

    fun requestTutorialMissions(api: TutorialMissionApi): Boolean {
        return if (beginRequest()) {
            api.fetchMissions(this)
            true
        } else {
            false
        }
    }

    @Synchronized
    fun removeCallback(callback: TutorialMissionsCallback) {
        callbacks.remove(callback)
    }

    @Synchronized
    fun clearPending() {
        requesting = false
    }

    @Synchronized
    fun beginRequest(): Boolean {
        return if (!requesting) {
            requesting = true
            true
        } else false

    }
}

/*
 * Two requests, listing tutorial missions and completing one by id, each return a Long and report
 * through their own callback interface. Both interfaces split outcomes the same way: a
 * ResponseError, a Throwable failure or the result data, each with a request id.
 */
package api

import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion
import ht.spotlig.rcheck.api.model.TutorialMissions

interface TutorialMissionApi {

    fun fetchMissions(callback: MissionsCallback): Long

    fun completeMission(missionId: Long, callback: MissionCompletionCallback): Long

    interface MissionsCallback {

        fun onError(requestId: Long, error: ResponseError)

        fun onFailure(requestId: Long, error: Throwable)

        fun onMissions(requestId: Long, data: TutorialMissions)
    }

    interface MissionCompletionCallback {

        fun onError(requestId: Long, error: ResponseError)

        fun onFailure(requestId: Long, error: Throwable)

        fun onCompletion(requestId: Long, data: TutorialMissionCompletion)
    }
}

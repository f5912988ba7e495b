/*
 * Issues the two storeApi tutorial mission requests through ApiRepository. Each response goes to
 * its own dispatcher class, built from the shared NetworkResponseReceiver and the caller's
 * callback.
 */
package api.repository

import api.TutorialMissionApi
import api.repository2.ApiRepository
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion
import ht.spotlig.rcheck.api.model.TutorialMissions
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver

internal class TutorialMissionRepositoryImpl(
    private val apiManager: ApiRepository,
    private val networkResponseReceiver: NetworkResponseReceiver,
) : TutorialMissionApi {
    override fun fetchMissions(callback: TutorialMissionApi.MissionsCallback): Long =
        apiManager.requestById(
            apiManager.storeApi.fetchTutorialMissions(),
            TutorialMissions::class.java,
            0L,
            TutorialMissionsResponseCallback(networkResponseReceiver, callback)
        )

    /**
     * Unlike fetchMissions, which passes 0L, this passes missionId both to build the request and
     * as the third argument to requestById. The returned value is whatever requestById gives back.
     */
    override fun completeMission(missionId: Long, callback: TutorialMissionApi.MissionCompletionCallback): Long =
        apiManager.requestById(
            apiManager.storeApi.completeTutorialMission(missionId),
            TutorialMissionCompletion::class.java,
            missionId,
            TutorialMissionCompletionResponseCallback(networkResponseReceiver, callback)
        )
}

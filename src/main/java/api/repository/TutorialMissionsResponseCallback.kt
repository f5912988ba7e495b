/*
 * Maps each outcome of the tutorial missions fetch onto a MissionsCallback and the shared
 * NetworkResponseReceiver, in the same split as the completion dispatcher. Unavailable and
 * validation outcomes only reach the receiver. Failures and error bodies reach the callback and
 * then the receiver, and success reaches only onMissions.
 */
package api.repository

import api.TutorialMissionApi
import api.result.ResultDispatcher
import api.result.UnavailableResult
import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.api.model.TutorialMissions
import ht.spotlig.rcheck.api.model.ValidationError
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver

internal class TutorialMissionsResponseCallback(
    private val networkResponseReceiver: NetworkResponseReceiver,
    private val callback: TutorialMissionApi.MissionsCallback,
) : ResultDispatcher<TutorialMissions, ResponseError>() {
    override fun onUnavailable(
        requestId: Long,
        success: Class<TutorialMissions>,
        maintenanceError: UnavailableResult<*>
    ) {
        // The callback gets no call here, so a caller tracking requests by id will not see this
        // one finish.
        networkResponseReceiver.showServerError(maintenanceError)
    }

    override fun onFailure(
        requestId: Long,
        statusCode: Int,
        success: Class<TutorialMissions>,
        body: String,
        error: Throwable
    ) {
        // The caller learns of the failure before the receiver's timeout handling runs.
        callback.onFailure(requestId, error)
        networkResponseReceiver.handleTimeout(error)
    }

    override fun onValidationError(
        requestId: Long,
        success: Class<TutorialMissions>,
        validationError: ValidationError
    ) {
        networkResponseReceiver.showValidationError(validationError)
    }

    override fun onErrorBody(
        requestId: Long,
        statusCode: Int,
        success: Class<TutorialMissions>,
        error: ResponseError
    ) {
        callback.onError(requestId, error)
        networkResponseReceiver.showResponseErrorNoType(error, statusCode, success)
    }

    override fun onSuccess(requestId: Long, success: TutorialMissions) {
        callback.onMissions(requestId, success)
    }
}

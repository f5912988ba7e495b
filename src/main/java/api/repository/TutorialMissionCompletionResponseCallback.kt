/*
 * Turns the outcome of a tutorial mission completion request into calls on a
 * MissionCompletionCallback and the shared NetworkResponseReceiver. Unavailable and validation
 * outcomes go only to the receiver. Failures and error bodies go to both, with the callback first,
 * and success goes only to the callback. As a result the callback hears nothing for two of the
 * five outcomes.
 */
package api.repository

import api.TutorialMissionApi
import api.result.ResultDispatcher
import api.result.UnavailableResult
import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion
import ht.spotlig.rcheck.api.model.ValidationError
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver

internal class TutorialMissionCompletionResponseCallback(
    private val networkResponseReceiver: NetworkResponseReceiver,
    private val callback: TutorialMissionApi.MissionCompletionCallback,
) : ResultDispatcher<TutorialMissionCompletion, ResponseError>() {
    override fun onUnavailable(
        requestId: Long,
        success: Class<TutorialMissionCompletion>,
        maintenanceError: UnavailableResult<*>
    ) {
        networkResponseReceiver.showServerError(maintenanceError)
    }

    override fun onFailure(
        requestId: Long,
        statusCode: Int,
        success: Class<TutorialMissionCompletion>,
        body: String,
        error: Throwable
    ) {
        callback.onFailure(requestId, error)
        networkResponseReceiver.handleTimeout(error)
    }

    override fun onValidationError(
        requestId: Long,
        success: Class<TutorialMissionCompletion>,
        validationError: ValidationError
    ) {
        // Validation errors stop here: the receiver shows them, and unlike an error body, onError
        // is not called.
        networkResponseReceiver.showValidationError(validationError)
    }

    override fun onErrorBody(
        requestId: Long,
        statusCode: Int,
        success: Class<TutorialMissionCompletion>,
        error: ResponseError
    ) {
        callback.onError(requestId, error)
        networkResponseReceiver.showResponseErrorNoType(error, statusCode, success)
    }

    override fun onSuccess(requestId: Long, success: TutorialMissionCompletion) {
        callback.onCompletion(requestId, success)
    }
}

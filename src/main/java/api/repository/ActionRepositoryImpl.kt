/*
 * Sends the request built by authApi.deleteMessagingToken() through ApiRepository and only reports
 * back that it finished. Each of the five outcome handlers calls the same onComplete, so the
 * caller cannot tell success from failure and gets no error detail, status code or request id.
 */
package api.repository

import api.CompletionSignal
import api.ActionCallback
import api.repository2.ApiRepository
import api.result.ResultDispatcher
import api.result.UnavailableResult
import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.api.model.ValidationError

internal class ActionRepositoryImpl(
        private val apiManager: ApiRepository): CompletionSignal {

    override fun setCallback(callback: ActionCallback) {
        // This call needs no id, so the third argument is 0L. Void is the result type because
        // nothing is read from the response, and that matches the ResultDispatcher<Void,
        // ResponseError> type below.
        apiManager.requestById(
                apiManager.authApi.deleteMessagingToken(),
                Void::class.java,
                0L,
                object : ResultDispatcher<Void, ResponseError>() {
                    override fun onUnavailable(requestId: Long, success: Class<Void>, maintenanceError: UnavailableResult<*>) {
                        callback.onComplete()
                    }

                    override fun onFailure(requestId: Long, statusCode: Int, success: Class<Void>, body: String, error: Throwable) {
                        callback.onComplete()
                    }

                    override fun onValidationError(requestId: Long, success: Class<Void>, validationError: ValidationError) {
                        callback.onComplete()
                    }

                    override fun onErrorBody(requestId: Long, statusCode: Int, success: Class<Void>, error: ResponseError) {
                        callback.onComplete()
                    }

                    // A Void response body is always null
                    override fun onSuccess(requestId: Long, success: Void?) {
                        callback.onComplete()
                    }
                })
    }
}

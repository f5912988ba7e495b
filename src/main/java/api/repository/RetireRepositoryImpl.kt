/*
 * Sends the account retire request through ApiRepository and splits each outcome between the
 * caller's RetireCallback and the shared NetworkResponseReceiver. Only success and the two error
 * paths reach the callback.
 */
package api.repository

import api.RetireApi
import api.repository2.ApiRepository
import api.result.ResultDispatcher
import api.result.UnavailableResult
import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.api.model.Retire
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver

internal class RetireRepositoryImpl(
    private val apiManager: ApiRepository,
    private val networkResponseReceiver: NetworkResponseReceiver,
) : RetireApi {
    /**
     * Built from authApi.retireAccount(). The returned value comes straight from requestById.
     */
    override fun fetchRetire(callback: RetireApi.RetireCallback): Long {
        // The call takes no parameter, so the third argument is 0L. Retire::class.java matches the
        // type the dispatcher's onSuccess receives.
        return apiManager.requestById(
            apiManager.authApi.retireAccount(),
            Retire::class.java,
            0L,
            object : ResultDispatcher<Retire, ResponseError>() {
                override fun onUnavailable(
                    requestId: Long,
                    success: Class<Retire>,
                    maintenanceError: UnavailableResult<*>
                ) {
                    // Unavailability goes only to the receiver. RetireCallback gets no call in
                    // this case.
                    networkResponseReceiver.showServerError(maintenanceError)
                }

                override fun onFailure(
                    requestId: Long,
                    statusCode: Int,
                    success: Class<Retire>,
                    body: String,
                    error: Throwable
                ) {
                    // The caller learns of the failure before the receiver handles the same
                    // throwable as a possible timeout.
                    callback.onFailure(requestId, error)
                    networkResponseReceiver.handleTimeout(error)
                }

                override fun onErrorBody(
                    requestId: Long,
                    statusCode: Int,
                    success: Class<Retire>,
                    error: ResponseError
                ) {
                    // The callback gets the parsed ResponseError. The receiver also gets the
                    // status code and the Retire class to show the error.
                    callback.onError(requestId, error)
                    networkResponseReceiver.showResponseErrorNoType(error, statusCode, success)
                }

                override fun onSuccess(requestId: Long, success: Retire) {
                    callback.onRetire(requestId, success)
                }
            }
        )
    }
}

/*
 * Fetches the notice from messageApi.fetchNotice() through ApiRepository. Each outcome goes to the
 * caller's NoticeCallback, to the shared NetworkResponseReceiver for error handling, or to both.
 * fetchNotice returns whatever requestById returns, so the caller can match it against the
 * requestId later handed to its callback.
 */
package api.repository

import api.NoticeApi
import api.repository2.ApiRepository
import api.result.ResultDispatcher
import api.result.UnavailableResult
import ht.spotlig.rcheck.api.model.Notice
import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver

internal class NoticeRepositoryImpl(
    private val apiManager: ApiRepository,
    private val networkResponseReceiver: NetworkResponseReceiver,
) : NoticeApi {
    override fun fetchNotice(onNoticeCallback: NoticeApi.NoticeCallback): Long {
        return apiManager.requestById(
            apiManager.messageApi.fetchNotice(),
            Notice::class.java,
            0L,
            object : ResultDispatcher<Notice, ResponseError>() {
                override fun onUnavailable(
                    requestId: Long,
                    success: Class<Notice>,
                    maintenanceError: UnavailableResult<*>
                ) {
                    // Only the receiver hears about the unavailable case. NoticeCallback is not
                    // called, so a caller waiting on it gets no reply for this outcome.
                    networkResponseReceiver.showServerError(maintenanceError)
                }

                override fun onFailure(
                    requestId: Long,
                    statusCode: Int,
                    success: Class<Notice>,
                    body: String,
                    error: Throwable
                ) {
                    // The caller is told first, and then the receiver's timeout handling runs on
                    // the same throwable.
                    onNoticeCallback.onFailure(requestId, error)
                    networkResponseReceiver.handleTimeout(error)
                }

                override fun onErrorBody(
                    requestId: Long,
                    statusCode: Int,
                    success: Class<Notice>,
                    error: ResponseError
                ) {
                    // Error bodies reach both the callback and the receiver. The receiver also
                    // gets the status code and the Notice class.
                    onNoticeCallback.onError(requestId, error)
                    networkResponseReceiver.showResponseErrorNoType(error, statusCode, success)
                }

                override fun onSuccess(requestId: Long, success: Notice) {
                    onNoticeCallback.onNotice(requestId, success)
                }
            }
        )
    }
}

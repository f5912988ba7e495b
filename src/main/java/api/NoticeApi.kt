/*
 * fetchNotice returns a Long, and its outcome reaches NoticeCallback as a Notice, a Throwable
 * failure or a ResponseError, each tagged with a request id.
 */
package api

import ht.spotlig.rcheck.api.model.Notice
import ht.spotlig.rcheck.api.model.ResponseError

interface NoticeApi {

    fun fetchNotice(onNoticeCallback: NoticeCallback): Long

    interface NoticeCallback {

        fun onNotice(requestId: Long, notice: Notice)

        fun onFailure(requestId: Long, apiError: Throwable)

        fun onError(requestId: Long, responseError: ResponseError)
    }
}

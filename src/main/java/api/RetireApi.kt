/*
 * fetchRetire returns a Long, and RetireCallback then receives a Retire, a Throwable failure or a
 * ResponseError, each tagged with a request id.
 */
package api

import ht.spotlig.rcheck.api.model.ResponseError
import ht.spotlig.rcheck.api.model.Retire

interface RetireApi {

    fun fetchRetire(callback: RetireCallback): Long

    interface RetireCallback {

        fun onError(requestId: Long, responseError: ResponseError)

        fun onFailure(requestId: Long, throwable: Throwable)

        fun onRetire(requestId: Long, retire: Retire)
    }
}

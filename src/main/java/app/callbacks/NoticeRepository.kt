/*
 * Caches one notice fetched through NoticeApi and passes it to the registered NoticeCallback
 * listeners. dispatchNotice either replays the cached notice or, when none is cached or it was
 * suppressed, clears the cache and starts a fetch with this object as the API callback. The
 * requesting flag allows one fetch at a time. The API callbacks act only if endRequest turns that
 * flag off, so a response is dropped when no fetch is marked as running, as after reset.
 */
package app.callbacks

import api.NoticeApi
import ht.spotlig.rcheck.api.model.Notice
import ht.spotlig.rcheck.api.model.ResponseError

internal object NoticeRepository : NoticeApi.NoticeCallback {
    private var requesting: Boolean = false
    private var notice: Notice? = null

    /**
     * Whether the cached notice has been suppressed
     */
    private var suppressed = false

    private val callbacks = ArrayList<NoticeCallback>()

    @JvmStatic
    @Synchronized
    fun addCallback(callback: NoticeCallback) {
        callbacks.add(callback)
    }



    @JvmStatic
    fun reset(){
        notice = null
        requesting = false
        suppressed = false
    }

    @JvmStatic
    fun dispatchNotice(noticeApi: NoticeApi) : Boolean{
        // A suppressed notice is never replayed; it forces a new fetch even when one is cached.
        var fetchNow = suppressed

        notice?.let{

            if(!fetchNow){
                for(callback in callbacks){
                    callback.onNotice(it)
                }
            }

        } ?: run {
            fetchNow = true
        }

        if(fetchNow){
            //Reset notice values
            notice = null
            suppressed = false

            // If a fetch is already running, no new one starts and false is returned, but the
            // cache and the suppressed flag were still cleared above.
            if(beginRequest()){
                noticeApi.fetchNotice(this)

                for(callback in callbacks){
                    callback.onFetchStarted()
                }

            }else{
                return false
            }
        }

        return true
    }

    @JvmStatic
    @Synchronized
    fun suppressNotice(){
        // This only marks the cached notice; the next dispatchNotice drops it and fetches again.
        suppressed = true
        for(callback in callbacks){
            callback.onNoticeSuppressed()
        }
    }

    @JvmStatic
    @Synchronized
    fun removeCallback(callback: NoticeCallback) {
        callbacks.remove(callback)
    }

    @Synchronized
    fun beginRequest(): Boolean {
        return if (!requesting) {
            requesting = true
            true
        } else {
            false
        }
    }

    @Synchronized
    fun endRequest(): Boolean {
        return if (requesting) {
            requesting = false
            true
        } else {
            false
        }
    }

    override fun onNotice(requestId: Long, notice: Notice) {
        if (endRequest()) {
            // Caching here lets a later dispatchNotice replay this notice without another fetch.
            this.notice = notice

            for(callback in callbacks){
                callback.onNotice(notice)
            }
        }
    }

    override fun onFailure(requestId: Long, apiError: Throwable) {
        if (endRequest()) {
            for(callback in callbacks){
                callback.onError()
            }
        }
    }

    override fun onError(requestId: Long, responseError: ResponseError) {
        if (endRequest()) {
            for(callback in callbacks){
                callback.onError()
            }
        }
    }
}

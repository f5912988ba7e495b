package api

import analytics.Analytics2

/**
 * The analytics side of the experiments: the analytics cookie the gateway asks for, and the events
 * the experiments report.
 */
interface ConfigAccess {
    fun getRpCookie(analytics: Analytics2, callback: Callback)

    fun trackEvent(name: String, params: Map<String, Any>)

    interface Callback {
        fun onSuccess(cookie: String)
        fun onError(throwable: Throwable)
    }
}

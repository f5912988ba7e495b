package analytics

import android.content.Context

/**
 * There should always be only one instance of the RAT SDK per App.
 */
abstract class AnalyticsManager {
    /**
     * Start the analytics component
     */
    abstract fun start()

    /**
     * Enable or disable location tracking.
     *
     * @param trackLastKnownLocation Whether or not to track and append location to every event.
     */
    abstract fun setTrackLocation(trackLastKnownLocation: Boolean)

    /**
     * Enable or disable automatic tracking of pageView events.
     *
     * @param trackPageViews Whether or not to track and append page views to every event.
     * @deprecated Use
     * {@link #setShouldTrackEventHandler(ShouldTrackEventHandler)}
     * instead.
     */
    @Deprecated(message = "Use {@link #setShouldTrackEventHandler(ShouldTrackEventHandler)} instead.")
    abstract fun setTrackPageViews(trackPageViews: Boolean)

    /**
     * Enable or disable web tracking.
     * @param trackWeb Whether or not to track web pages
     */
    abstract fun setTrackWeb(trackWeb: Boolean)

    /**
     * To fetch the rpCookie for Web Rich Analytics.
     *
     * @param callback the callback to run once the rpCookie has been fetch
     * @param fetchError function to handle the exception when the rpCookie could not be fetched
     * @deprecated This SDK will drop usage of listener class, use `getRpCookie(callback: (value: HttpCookie?) -> Unit, fetchError: ((exception: Exception?) -> Unit)?)` instead.
     */
    @Deprecated(message = "This SDK will drop usage of listener class, use `getRpCookie(callback: (value: HttpCookie?) -> Unit, fetchError: ((exception: Exception?) -> Unit)?)` instead.")
    abstract fun getRpCookie(callback: CookieCallback, fetchError: ErrorCallback)

    /**
     * Flush all the enqueued events to the server
     */
    abstract fun flush()

    /**
     * Track an event
     *
     * @param event the AnalyticsEvent
     */
    abstract fun track(event: AnalyticsEvent)

    /**
     * Call to configure if the RAT cookies - rpid, rp and startup should be set for every httpRequest that the SDK makes
     *
     * @param shouldSetRatCookiesGlobally true if the cookies should be set for each request. Otherwise, false.
     */
    abstract fun setShouldSetRatCookiesGlobally(shouldSetRatCookiesGlobally: Boolean)

    /**
     * Holds the single process-wide instance. Every accessor below reads or replaces this one
     * field.
     */
    companion object {
        @JvmStatic
        fun get() = AnalyticsManager.getInstance()

        /**
         * Get the global [AnalyticsManager] instance or null if it has not been initialized.
         */
        @JvmStatic
        fun getInstance() =
            getInstanceOrNull().also {
                // A missing instance is reported through the error handler, but null is still
                // returned to the caller.
                if(it == null){
                    SessionRequestBuilder.errorHandler?.invoke(AnalyticsStateException("Analytics SDK was not initialized."))
                }
            }

        // Exposes the same handler SessionRequestBuilder uses, so callers see the errors this SDK
        // reports.
        @JvmStatic
        fun getErrorHandler() =
            SessionRequestBuilder.errorHandler

        /**
         * Initialize the global [AnalyticsManager] instance
         *
         * @param context context to get for Analytics instance initialization.
         * @param isTest true - test environment, false-prod environment
         */
        fun initialize(context: Context, isTest:Boolean) = SessionRequestBuilder(context,isTest).let {
            // Each call builds a new SessionRequestBuilder and replaces any instance set before.
            setInstance(it)
        }

        // Passing null clears the instance, so later getInstance calls report the uninitialized
        // error again.
        fun setInstance(analytics: AnalyticsManager?) {
            Companion.analytics = analytics
        }

        // Unlike getInstance, this never reports an error when nothing is set.
        fun getInstanceOrNull() = analytics

        private var analytics: AnalyticsManager? = null
    }
}

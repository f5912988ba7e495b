// Stand-in for the part of the in-house analytics SDK (not served) that analytics.Analytics2 names:
// its event type, its state error and the SDK's own Analytics2 implementation, which
// Analytics2.initialize creates (the init provider AnalyticsInitContentProvider calls it). It fetches
// the Rp cookie through the app's own RpCookieFetcher from the analytics endpoint; it sends no event.
package analytics

import android.content.Context
import okhttp3.HttpUrl.Companion.toHttpUrl

/** An event handed to Analytics2.track. */
open class AnalyticsEvent(val name: String)

/** Reported when the SDK is used before Analytics2.initialize. */
class AnalyticsStateException(message: String) : IllegalStateException(message)

/** The SDK's Analytics2: this stand-in fetches the Rp cookie, ignores the settings and sends no event. */
class SessionRequestBuilder(val context: Context, val isTest: Boolean) : Analytics2() {
    private val pending = mutableListOf<AnalyticsEvent>()

    override fun start() = Unit
    override fun setTrackLocation(trackLastKnownLocation: Boolean) = Unit
    @Deprecated("Use setShouldTrackEventHandler instead.")
    override fun setTrackPageViews(trackPageViews: Boolean) = Unit
    override fun setTrackWeb(trackWeb: Boolean) = Unit
    @Deprecated("Use getRpCookie instead.")
    override fun getRpCookie2(callback: CookieCallback, fetchError: ErrorCallback) =
        // The setting standin.hosts points the endpoint at the app server's stand-in on this machine.
        CookieFetcher.create(context, standin.HostRedirect.redirect(RatEndpointProvider.getEndpoint(context).toHttpUrl()).toString())
            .fetch(callback::onCookieReceived, fetchError::onError)
    override fun flush() = pending.clear()
    override fun track(event: AnalyticsEvent) {
        pending.add(event)
    }
    override fun setShouldSetRatCookiesGlobally(shouldSetRatCookiesGlobally: Boolean) = Unit

    companion object {
        /** Where the SDK reports its errors; none is set here. */
        var errorHandler: ((Exception) -> Unit)? = null
    }
}

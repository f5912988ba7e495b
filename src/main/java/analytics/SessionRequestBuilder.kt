// Written from its callers (AnalyticsManager, EventDelivery, RpCookieFetcher), as no file holds it: the
// analytics SDK's own AnalyticsManager implementation, which AnalyticsManager.initialize creates (the init
// provider AnalyticsInitContentProvider calls it). It fetches the Rp cookie through the app's own
// RpCookieFetcher from the analytics endpoint, registers the SDK's launch and page-view tracking
// (LaunchTracker) and local receivers (events and user state that other modules broadcast), and
// hands each tracked event, with the launch and user state they keep (LocalCache) and the last
// known location when asked (LocationFetcher), to the trackers that the SDK's factories built
// (SdkInitializer), which queue and post it to the endpoint.
package analytics

import android.content.Context
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The SDK's AnalyticsManager: fetches the Rp cookie and hands events to the trackers; start, setTrackWeb and setShouldSetRatCookiesGlobally do nothing, as nothing calls them. */
class SessionRequestBuilder(val context: Context, val isTest: Boolean) : AnalyticsManager() {
    private val cache = LocalCache.getOrCreate(context)
    private val launches = util.AppInfoSource.init(context).let { LaunchTracker(context) }
    private val locations = LocationFetcher(context)
    private var trackLocation = false

    init {
        launches.register(context)
        AnalyticsEventReceiver(cache).register(context)
        ExternalEventReceiver().register(context)
    }

    override fun start() = Unit
    override fun setTrackLocation(trackLastKnownLocation: Boolean) {
        trackLocation = trackLastKnownLocation
    }
    @Deprecated("Use setShouldTrackEventHandler instead.")
    override fun setTrackPageViews(trackPageViews: Boolean) {
        launches.trackPageViews = trackPageViews
    }
    override fun setTrackWeb(trackWeb: Boolean) = Unit
    @Deprecated("Use the getRpCookie that takes functions instead.")
    override fun getRpCookie(callback: CookieCallback, fetchError: ErrorCallback) =
        // The setting standin.hosts points the endpoint at the app server's stand-in on this machine.
        CookieFetcher.create(context, standin.HostRedirect.redirect(RatEndpointProvider.getEndpoint(context).toHttpUrl()).toString())
            .fetch(callback::onCookieReceived, fetchError::onError)
    override fun flush() = trackers().forEach { it.eventDelivery.scheduleDelivery(rat.events.RatEventTracker.immediateDelivery) }
    override fun track(event: AnalyticsEvent) {
        if (event.name in AnalyticsConfig.disabledEvents.get()) return
        val launch = launches.launchInfo
        val metaData = EventMetaData(
            appVersion = util.AppInfoSource.getInstance().versionName, activity = launch.activity,
            previousVersion = launch.lastVersion, launchesSinceLastUpgrade = launch.lastVersionLaunches,
            lastUpgradeDate = launch.lastUpdateDate, firstUseDate = launch.initialLaunchDate, lastUseDate = launch.lastLaunchDate,
            location = if (trackLocation) locations.getLocation().location else null,
            userId = cache.getUserId(), easyId = cache.getEasyId(),
            loginMethod = cache.getLoginMethod(), logoutMethod = cache.getLogoutMethod()
        )
        trackers().forEach { it.track(event, metaData) }
    }
    private fun trackers() = SdkInitializer.instance.trackers.filterIsInstance<BaseTracker>()
    override fun setShouldSetRatCookiesGlobally(shouldSetRatCookiesGlobally: Boolean) = Unit

    companion object {
        /** Where the SDK reports its errors; none is set here. */
        var errorHandler: ((Exception) -> Unit)? = null
    }
}

// Stand-in for the in-house analytics SDK's tracker base (not served), with the one member the
// app's event log target (app.analytics.EventTracker) and the experiments' event relay
// (app.config.CookieAuthenticator) call: BaseTracker.newEvent / newCustomEvent(name, params).track().
// The event goes to the SDK's Analytics2 instance when one is initialized (see AnalyticsStandIn.kt,
// which sends nothing anywhere); otherwise it is dropped.
package analytics

abstract class BaseTracker {
    companion object {
        @JvmStatic
        fun newEvent(name: String, params: Map<String, Any?>): TrackedEvent = TrackedEvent(name, params)

        @JvmStatic
        fun newCustomEvent(name: String, params: Map<String, Any?>): TrackedEvent = TrackedEvent(name, params)
    }
}

/** An event built by BaseTracker.newEvent, with its parameters. */
class TrackedEvent(name: String, val params: Map<String, Any?>) : AnalyticsEvent(name) {
    fun track() {
        Analytics2.getInstanceOrNull()?.track(this)
    }
}

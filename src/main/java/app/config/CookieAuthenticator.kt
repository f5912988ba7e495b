/*
 * Adapts ConfigAccess to the analytics manager: getRpCookie wraps the callback in CookieReceiver
 * and CookieErrorHandler, and trackEvent sends a custom event.
 */
package app.config

import api.ConfigAccess
import analytics.AnalyticsManager
import analytics.BaseTracker

class CookieAuthenticator : ConfigAccess {
    override fun getRpCookie(analytics: AnalyticsManager, callback: ConfigAccess.Callback) {
        analytics.getRpCookie(CookieReceiver(callback), CookieErrorHandler(callback))
    }

    override fun trackEvent(name: String, params: Map<String, Any>) {
        BaseTracker.newCustomEvent(name, params).track()
    }

}

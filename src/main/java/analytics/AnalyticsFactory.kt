package analytics

import android.content.Context

interface AnalyticsFactory {

    /**
     * Builds the tracker for a context; FactoryLoader finds implementations listed in
     * analytics.properties.
     */
    fun create(context: Context): CookieSource
}

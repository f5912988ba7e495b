package analytics

import android.content.Context

/**
 * Starts the analytics SDK's trackers: each [AnalyticsFactory] that the analytics.properties
 * resource lists builds its tracker for the app (see [FactoryLoader]).
 */
class SdkInitializer private constructor() {
    /** The trackers built at the last init; AnalyticsManager hands each tracked event to them. */
    var trackers: List<CookieSource> = emptyList()
        private set

    fun init(context: Context) {
        trackers = FactoryLoader.loadFactories(context.classLoader).map { it.create(context) }
    }

    companion object {
        val instance = SdkInitializer()
    }
}

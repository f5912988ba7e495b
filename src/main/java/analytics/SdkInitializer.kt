package analytics

import android.content.Context

/**
 * Starts the analytics SDK's trackers: each [AnalyticsFactory] that the analytics.properties
 * resource lists builds its tracker for the app (see [FactoryLoader]).
 */
class SdkInitializer private constructor() {
    fun init(context: Context) {
        FactoryLoader.loadFactories(context.classLoader).forEach { it.create(context) }
    }

    companion object {
        val instance = SdkInitializer()
    }
}

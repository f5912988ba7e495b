package analytics

import java.util.concurrent.atomic.AtomicReference

/** The analytics SDK's settings that the app's resources give at start. */
object AnalyticsConfig {
    /** Names of the events the app has turned off (its RATDisabledEventsList array). */
    val disabledEvents = AtomicReference<List<String>>(emptyList())
}

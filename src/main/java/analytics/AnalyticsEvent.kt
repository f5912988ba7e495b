package analytics

/** An event with its parameters and the time it was made, tracked through AnalyticsManager. */
open class AnalyticsEvent(val name: String, parameters: Map<String, Any?>?) {
    val parameters: Map<String, Any?> = parameters ?: emptyMap()
    val timestamp = System.currentTimeMillis()

    /** Hands the event to the SDK's instance; dropped when the SDK is not initialized. */
    fun track() {
        AnalyticsManager.getInstanceOrNull()?.track(this)
    }
}

// Written from its caller (AnalyticsManager.getInstance), as no file holds it.
package analytics

/** Reported when the SDK is used before AnalyticsManager.initialize. */
class AnalyticsStateException(message: String) : IllegalStateException(message)

// Written from its caller (Analytics2.getInstance), as no file holds it.
package analytics

/** Reported when the SDK is used before Analytics2.initialize. */
class AnalyticsStateException(message: String) : IllegalStateException(message)

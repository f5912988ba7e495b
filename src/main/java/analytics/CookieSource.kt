package analytics

/** A tracker that an [AnalyticsFactory] builds for the app. */
interface CookieSource

package analytics

import android.app.Activity
import android.location.Location
import java.util.Date

/** What AnalyticsManager knows at the moment an event is tracked, handed to each tracker with it. */
class EventMetaData(
    val timestamp: Date = Date(),
    val appVersion: String? = null,
    val activity: Activity? = null,
    val refType: String = "internal",
    val cookieSession: String? = null,
    val cookiePage: String? = null,
    val gas: String? = null,
    val advertisingId: String? = null,
    val location: Location? = null,
    val userId: String? = null,
    val easyId: String? = null,
    val previousVersion: String? = null,
    val launchesSinceLastUpgrade: Int = 0,
    val lastUpgradeDate: Date? = null,
    val firstUseDate: Date? = null,
    val lastUseDate: Date? = null,
    val loginMethod: Any? = null,
    val logoutMethod: Any? = null
)

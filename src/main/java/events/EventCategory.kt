/*
 * Enumerates event categories, each with a display label that toString returns instead of the
 * constant name.
 */
package events

enum class EventCategory(private val label: String) {
    API("Api"),
    APP("App"),
    CHECKIN("Checkin"),
    NAVIGATION("Navigation"),
    BEACON("Beacon"),
    NOTIFICATION("Notification"),
    DEBUG("Debug"),
    PERMISSION("Permission"),
    UI("UI");

    companion object EventCategoryFactory {
        private val byLabel = values().map { it.label to it }.toMap()
    }

    override fun toString() = label
}

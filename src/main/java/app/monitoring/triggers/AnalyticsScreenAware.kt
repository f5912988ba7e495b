package app.monitoring.triggers

/**
 * A screen that reports its own opening to analytics and the mission triggers. retrigger is true
 * when the report is sent again for a screen that is already showing (for example after a mission
 * guide was bound to it).
 */
interface AnalyticsScreenAware {
    fun retrigger(retrigger: Boolean = false)
}

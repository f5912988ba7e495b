package permissions

import app.holder.LogEvent
import app.startup.Labeled
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint
import events.EventCategory
import events.LegacyTriggerPoint
import events.Loggable
import events.Screen
import events.Tracker
import events.TriggerPointListener
import events.UserAction
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModule
import javax.inject.Provider

/**
 * The app's one event log: every logged event, trigger point and handled exception goes to the
 * monitor module, which hands it to the log targets. An event logged without a screen is put on
 * the screen in front (the current activity's label), if it has one. Trigger points go on to the
 * trigger processors, as the screens hand theirs to this tracker.
 */
class PermissionManager @JvmOverloads constructor(
    private val activityWatcher: ActivityWatcher,
    private val monitor: AppMonitorModule,
    private val triggers: Provider<Tracker>? = null
) : Loggable, Tracker, TriggerPointListener {

    override fun log(
        screen: Screen?,
        category: EventCategory?,
        action: UserAction?,
        label: String?,
        attribute: String?,
        staticAttr: Boolean
    ) {
        monitor.logEvent(
            LogEvent(
                screen?.label?.takeIf { it.isNotEmpty() }
                    ?: (activityWatcher.currentActivity as? Labeled)?.label,
                category?.toString(),
                action?.toString(),
                label,
                attribute,
                staticAttr
            )
        )
    }

    override fun logException(throwable: Throwable?) {
        monitor.logException(throwable)
    }

    /** Logs the screen's trigger point and hands it on to the trigger processors (the mission guide). */
    override fun trackPoint(triggerPoint: TriggerPoint): Boolean {
        monitor.logTriggerPoint(triggerPoint.toString())
        triggers?.get()?.trackPoint(triggerPoint)
        return true
    }

    override fun onPoint(triggerPointOld: LegacyTriggerPoint) {
        monitor.logTriggerPoint(triggerPointOld.name)
    }

    override fun onPointAttribute(triggerPointOld: LegacyTriggerPoint, name: String, value: String) {
        monitor.logTriggerPoint("${triggerPointOld.name} $name=$value")
    }

    override fun onPointValue(triggerPointOld: LegacyTriggerPoint, value: String) {
        monitor.logTriggerPoint("${triggerPointOld.name} $value")
    }
}

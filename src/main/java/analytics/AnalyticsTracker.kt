package analytics

import events.Screen
import events.Tracker
import events.UserAction

/**
 * The analytics events that are raised where no tracker is injected (a link that opens the
 * messages or one of their tabs, a completed tutorial mission). Each goes to the tracker that the
 * application hands in when its graph is built; until then nothing is sent.
 */
object AnalyticsTracker {

    @JvmStatic
    var tracker: Tracker? = null

    fun trackMessagesOpened() {
        tracker?.track(Screen.SUB_MESSAGES, UserAction.OPEN, null, null, null)
    }

    fun trackMessagesTab(tabId: Long) {
        tracker?.track(Screen.SUB_MESSAGES, UserAction.OPEN, "Tab", mapOf("tab_id" to tabId), null)
    }

    fun onTutorialMissionCompleted() {
        tracker?.track(Screen.TUTORIAL, UserAction.CLOSE, "MissionCompleted", null, null)
    }
}

/*
 * Forwards each logged event to the analytics tracker. onEvent unpacks the event's fields, and
 * sendEvent stores the four optional ones, each passed through orEmptyIfBlank, under short keys,
 * then tracks a new event named by the action.
 */
package app.analytics

import analytics.BaseTracker
import app.holder.LogEvent
import app.log.NoOpTracker
import app.deeplink.orEmptyIfBlank

internal class EventTracker : NoOpTracker() {
    override fun onEvent(event: LogEvent) {
        sendEvent(
            event.screen,
            event.category,
            event.action,
            event.label,
            event.attr)
    }

    private fun sendEvent(screen: String?, category: String?, action: String, label: String?, attr: String?) {
        val map = hashMapOf<String, Any?>().let {
            it.put("sc", screen.orEmptyIfBlank())
            it.put("cat", category.orEmptyIfBlank())
            it.put("label", label.orEmptyIfBlank())
            it.put("attr", attr.orEmptyIfBlank())
            it
        }
        BaseTracker.newEvent(action, map).track()
    }
}

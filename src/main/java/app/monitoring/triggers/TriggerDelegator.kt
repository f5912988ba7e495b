package app.monitoring.triggers

import app.util2.Logger
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint
import events.Tracker

/**
 * Forwards trigger points to the [triggerables], keyed by their id.
 */
class TriggerDelegator(
    private val triggerables: Map<String, Tracker>
): Tracker {

    override fun trackPoint(triggerPoint: TriggerPoint): Boolean {
        // If specifically assigned to a triggerable client, send it only to that one
        triggerPoint.options?.get("triggerDelegator#triggerable")?.let {
            Logger.debug("triggerDelegator", "$it [ $triggerPoint ]")
            // An id missing from the map returns false; the other triggerables are not tried.
            return triggerables[it]?.trackPoint(triggerPoint) ?: false
        }
        // otherwise continue batch sending until the first success returned
        var sent = false
        triggerables.forEach { (id, triggerer) ->
            Logger.debug("triggerDelegator", "$id [ $triggerPoint ]")
            // After the first success, short-circuiting skips trackPoint for the rest, though each
            // is still logged. The order is the map's iteration order.
            if (sent || triggerer.trackPoint(triggerPoint)) {
                sent = true
            }
        }
        // An empty map gives false.
        return sent
    }

    companion object

}

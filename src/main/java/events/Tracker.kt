/*
 * Defines a tracking interface in which every convenience method funnels into trackPoint: track
 * turns its arguments into a Trigger, trackTrigger wraps that Trigger and the options Bundle in a
 * TriggerPoint, and trackPoint, the only abstract member, does the work.
 */
package events

import android.os.Bundle
import com.valvilio.check.lib.monitoring.analytics.Trigger
import com.valvilio.check.lib.monitoring.analytics.TriggerPoint

interface Tracker {
    /**
     * Each attribute value becomes a one-string array (its toString) before the Trigger is built, and a
     * null map stays null.
     */
    fun track(
        screen: Screen,
        action: UserAction,
        label: String?,
        attributes: Map<String, Any>?,
        options: Bundle?
    ): Boolean =
        trackTrigger(
            Trigger(screen, action, label, attributes?.mapValues { arrayOf(it.value.toString()) }),
            options
        )

    /**
     * trackAction, trackEvent and trigger all forward unchanged to track, so they behave
     * identically.
     */
    fun trackAction(
        screen: Screen, action: UserAction, label: String?, attributes: Map<String, Any>?, options: Bundle?
    ): Boolean = track(screen, action, label, attributes, options)

    fun trackEvent(
        screen: Screen, action: UserAction, label: String?, attributes: Map<String, Any>?, options: Bundle?
    ): Boolean = track(screen, action, label, attributes, options)

    fun trigger(
        screen: Screen, action: UserAction, label: String?, attributes: Map<String, Any>?, options: Bundle?
    ): Boolean = track(screen, action, label, attributes, options)

    fun trackTrigger(trigger: Trigger, options: Bundle?): Boolean =
        trackPoint(TriggerPoint(trigger, options))

    /**
     * Implementers supply this; its Boolean is returned unchanged by every method above.
     */
    fun trackPoint(triggerPoint: TriggerPoint): Boolean
}

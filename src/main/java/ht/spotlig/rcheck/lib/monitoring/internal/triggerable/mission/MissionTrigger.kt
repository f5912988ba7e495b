package ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission

import com.valvilio.check.lib.monitoring.analytics.Trigger
import events.Screen
import events.UserAction

/**
 * Base trigger class for all mission related triggers.
 */
abstract class MissionTrigger(
    screen: Screen,
    action: UserAction,
    label: String?,
    attributes: Map<String, Array<String>>?
) : Trigger(screen, action, label, attributes)

package app.monitoring

import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTrigger

/**
 * A trigger listener to monitor a trigger complete a mission.
 *
 */
interface TriggerListener {
    /**
     * Handle all the triggers and keep track of what path user
     * is taking. Look for the specific path to complete a mission.
     */
    fun onTrigger(trigger: MissionTrigger): Boolean
}

/*
 * Tracks progress through one tutorial mission by matching incoming triggers against one trigger
 * built per step. onTrigger moves a step index forward only when the expected trigger arrives. It
 * returns a guide for the next step or, after the last step, a completion result, and null for any
 * trigger that does not match.
 */
package app.monitoring

import app.util2.Logger
import com.valvilio.check.lib.monitoring.analytics.OptionsTrigger
import com.valvilio.check.lib.monitoring.analytics.Trigger
import events.Screen
import events.UserAction
import ht.spotlig.rcheck.api.model.TutorialMission
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.AutomaticCompletedMissionTrigger
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.CompletedMissionTrigger
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTrigger
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.NextMissionStepTrigger

/**
 * Mission session
 */
open class MissionSession(
    val mission: TutorialMission,
    private val imageBaseUrl: String?
) {
    /**
     * Set by the start trigger and never cleared here, so a later start trigger does not restart
     * the session.
     */
    private var started = false

    private var stepIndex = 0

    /**
     * Index i matches mission.steps[i]; Trigger equality decides whether an incoming event
     * completes that step.
     */
    private val triggers = mission.steps.map {
        val screen = Screen.fromLabel(it.screen)
        val action = UserAction.fromLabel(it.action)
        Trigger(screen, action, it.label, it.attributes)
    }

    companion object {
        private const val TAG = "missionSession"

        @JvmField
        val startTrigger = Trigger(Screen.TUTORIAL, UserAction.START)

        @JvmField
        val stopTrigger = Trigger(Screen.TUTORIAL, UserAction.STOP)
    }

    val missionId: Long get() = mission.id

    private fun extractCompletion(trigger: Trigger): TutorialMissionCompletion? {
        // Only an OptionsTrigger whose options bundle holds a parcelable under this key yields a
        // completion; any other trigger gives null.
        return (trigger as? OptionsTrigger)?.options?.getParcelable("missionTriggerProcessor#completed")
    }

    fun createAutomaticCompletion(trigger: Trigger): AutomaticCompletedMissionTrigger? {
        // Compares with the final step's trigger whatever stepIndex is; with no steps, last()
        // throws NoSuchElementException.
        return if (trigger == triggers.last()) {
            AutomaticCompletedMissionTrigger(mission, extractCompletion(trigger))
        } else null
    }

    fun onTrigger(trigger: Trigger): MissionTrigger? {
        // With three steps, start guides step 0; triggers[0] moves stepIndex to 1 and guides step
        // 1; triggers[1] moves it to 2; triggers[2] makes it 3, equal to size, so a completion is
        // returned and later triggers fail the bounds check and give null.
        return if (!started && trigger == startTrigger) {
            Logger.debug(TAG, "mission session start triggered")
            started = true
            stepIndex = 0
            NextMissionStepTrigger(
                startTrigger,
                mission.steps[stepIndex],
                imageBaseUrl
            )
        } else if (started && stepIndex < triggers.size && trigger == triggers[stepIndex]) {
            Logger.debug(TAG, "next step triggered")
            ++stepIndex
            if (stepIndex == triggers.size) {
                CompletedMissionTrigger(mission, extractCompletion(trigger))
            } else {
                // The guide is for the step about to be performed, not the one just finished.
                NextMissionStepTrigger(
                    trigger,
                    mission.steps[stepIndex],
                    imageBaseUrl
                )
            }
        } else {
            Logger.debug(TAG, "nothing triggered")
            null
        }
    }

    override fun toString(): String {
        // Lists the mission id and title, then each step trigger on its own line.
        return "mission id: $missionId | title: ${mission.title}\n" +
            triggers.joinToString("\n") { it.toString() }
    }
}

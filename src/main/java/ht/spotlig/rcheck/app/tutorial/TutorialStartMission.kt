/*
 * Builds a fixed four-step tutorial mission with the given id. The steps are: open the
 * sub-messages screen, open the given tab there, open the missions screen matching the given
 * mission ids, then start on that screen. Every step shares one title and places its guide at the
 * bottom; only the descriptions differ. Parcelling writes a single placeholder int, and restoring
 * returns a fresh mission, so the id and steps set by create do not survive a Parcel.
 */
package ht.spotlig.rcheck.app.tutorial

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import events.Screen
import events.UserAction
import ht.spotlig.rakutenchk.R
import ht.spotlig.rcheck.api.model.TutorialMission
import ht.spotlig.rcheck.api.model.TutorialMissionStep
import ht.spotlig.rcheck.api.model.TutorialMissionStepGuide

class TutorialStartMission: TutorialMission() {

    class TutorialStartMissionCreator : Parcelable.Creator<TutorialStartMission> {
        /**
         * Reading exactly the one int that writeToParcel wrote keeps the Parcel's read position
         * aligned for any data that follows. The returned mission has no id or steps set by this
         * class.
         */
        override fun createFromParcel(source: Parcel): TutorialStartMission {
            // Skip the placeholder value
            source.readInt()
            return TutorialStartMission()
        }
        override fun newArray(size: Int) = arrayOfNulls<TutorialStartMission>(size)
    }
    companion object TutorialStartMissionFactory {

        fun create(res: Resources, tabId: Long, tutorialId: Long, missionIds: LongArray) : TutorialStartMission {

            return TutorialStartMission().apply {
                id=tutorialId
                // Looked up once and reused by all four guides.
                val title= res.getString(R.string.tutorial_start_mission_step_title)
                steps = listOf(

                    TutorialMissionStep().apply {

                        screen = Screen.SUB_MESSAGES.label
                        action = UserAction.OPEN.label
                        guide = TutorialMissionStepGuide().apply {

                            // The explicit receiver is needed because plain title here resolves to
                            // the local val. That val cannot be reassigned, so this. targets the
                            // guide's own property instead.
                            this.title=title
                            description = res.getString(R.string.tutorial_start_mission_step_1_description)
                            position = TutorialMissionStepGuide.Position.BOTTOM
                        }
                    },

                    TutorialMissionStep().apply {

                        screen = Screen.SUB_MESSAGES.label
                        action = UserAction.OPEN.label
                        label = "Tab"

                        // The tab id is stored as a one-element string array; for example, tabId
                        // 12 gives id -> ["12"].
                        attributes = mapOf("id" to arrayOf(tabId.toString()))
                        guide = TutorialMissionStepGuide().apply {

                            this.title=title
                            description = res.getString(R.string.tutorial_start_mission_step_2_description)
                            position = TutorialMissionStepGuide.Position.BOTTOM
                        }
                    },

                    TutorialMissionStep().apply {

                        screen = Screen.MISSIONS.label
                        action = UserAction.OPEN.label

                        // Each mission id becomes a string, in the same order; for example, [5, 7]
                        // gives ["5", "7"]. An empty LongArray yields an empty array, not a
                        // missing attribute.
                        attributes = mapOf("id" to missionIds.map { it.toString() }.toTypedArray())
                        guide = TutorialMissionStepGuide().apply {

                            this.title=title
                            description = res.getString(R.string.tutorial_start_mission_step_3_description)
                            position = TutorialMissionStepGuide.Position.BOTTOM
                        }
                    },

                    TutorialMissionStep().apply {

                        screen = Screen.MISSIONS.label
                        // This is the only step whose action is START instead of OPEN.
                        action = UserAction.START.label
                        guide = TutorialMissionStepGuide().apply {

                            this.title=title
                            description = res.getString(R.string.tutorial_start_mission_step_4_description)
                            position = TutorialMissionStepGuide.Position.BOTTOM
                        }
                    }
                )
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TutorialStartMission> = TutorialStartMissionCreator()
    }

    // Writes a placeholder value; the mission itself is not parcelled
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(1)
    }
}

/*
 * A CompletedMissionTrigger whose runtime type marks the completion as automatic;
 * MissionTriggerResponseProcessor checks for this type and, during an active session, sends the
 * completion straight to the tutorial api. The two-argument constructor takes screen, action,
 * label and attributes from MissionSession.stopTrigger. Its own writeToParcel,
 * AutomaticTriggerCreator and CREATOR let a parcelled instance come back as this subclass instead
 * of the parent.
 */
package ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission

import android.os.Parcel
import android.os.Parcelable
import events.Screen
import events.UserAction
import ht.spotlig.rcheck.api.model.TutorialMission
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion
import app.monitoring.MissionSession

class AutomaticCompletedMissionTrigger :
    CompletedMissionTrigger {
    override val screen: Screen
    override val action: UserAction
    override val label: String?
    override var attributes: Map<String, Array<String>>?
    override val mission: TutorialMission
    override val completion: TutorialMissionCompletion?

    constructor(mission: TutorialMission, completion: TutorialMissionCompletion?) : this(
        MissionSession.stopTrigger.screen,
        MissionSession.stopTrigger.action,
        MissionSession.stopTrigger.label,
        MissionSession.stopTrigger.attributes,
        mission,
        completion
    )

    /**
     * Every argument goes both to the superclass constructor and into this class's overriding
     * properties, so the parent's fields and these overrides start with the same values.
     */
    constructor(
        screen: Screen,
        action: UserAction,
        label: String?,
        attributes: Map<String, Array<String>>?,
        mission: TutorialMission,
        completion: TutorialMissionCompletion?
    ) : super(screen, action, label, attributes, mission, completion) {
        this.screen = screen
        this.action = action
        this.label = label
        this.attributes = attributes
        this.mission = mission
        this.completion = completion
    }

    /**
     * The new instance shares the current attributes map, mission and completion references rather
     * than duplicating them.
     */
    override fun copy(): AutomaticCompletedMissionTrigger {
        return AutomaticCompletedMissionTrigger(screen, action, label, attributes, mission, completion)
    }

    /**
     * Layout: screen name, action name, label, attribute flag, then the count and key/array pairs,
     * then mission and completion; createFromParcel reads in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(screen.name)
        out.writeString(action.name)
        out.writeString(label)

        // A local val lets Kotlin smart-cast the mutable attributes property to non-null.
        val currentAttributes = attributes
        if (currentAttributes == null) {
            out.writeInt(0)
        } else {
            // For example {"a": ["x", "y"]} writes 1, then 1, then "a" and the two-element array.
            out.writeInt(1)
            out.writeInt(currentAttributes.size)
            val itr: Iterator<Map.Entry<String, Array<String>?>> =
                currentAttributes.entries.iterator()
            while (itr.hasNext()) {
                val entry: Map.Entry<String, Array<String>?> = itr.next()
                out.writeString(entry.key)
                out.writeStringArray(entry.value)
            }
        }
        out.writeParcelable(mission, flags)
        out.writeParcelable(completion, flags)
    }

    class AutomaticTriggerCreator : Parcelable.Creator<AutomaticCompletedMissionTrigger> {
        override fun createFromParcel(parcel: Parcel): AutomaticCompletedMissionTrigger {
            // valueOf throws if the stored name matches no enum constant, and the !! throws on a
            // null string.
            val screen = Screen.valueOf(parcel.readString()!!)
            val action = UserAction.valueOf(parcel.readString()!!)
            val label = parcel.readString()
            var attributes: MutableMap<String, Array<String>>? = null
            val containsAttributes = parcel.readInt()
            if (containsAttributes != 0) {
                val attributeCount = parcel.readInt()
                attributes = LinkedHashMap(
                    attributeCount
                )
                for (i in 0 until attributeCount) {
                    val key = parcel.readString()
                    val values = parcel.createStringArray()
                    attributes.put(key!!, values!!)
                }
            }

            val mission = parcel.readParcelable<TutorialMission>(
                AutomaticCompletedMissionTrigger::class.java.classLoader
            )
            val mcTask = parcel.readParcelable<TutorialMissionCompletion>(
                AutomaticCompletedMissionTrigger::class.java.classLoader
            )
            // A null mission throws here; a null completion is allowed.
            return AutomaticCompletedMissionTrigger(screen, action, label, attributes, mission!!, mcTask)
        }

        override fun newArray(size: Int): Array<AutomaticCompletedMissionTrigger?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AutomaticCompletedMissionTrigger> = AutomaticTriggerCreator()
    }
}

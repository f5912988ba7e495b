/*
 * Carries the screen, action, label and attributes of a Trigger together with the completed
 * mission and its optional completion, and can pass through a Parcel. The two-argument constructor
 * takes the first four from MissionSession.stopTrigger through the private Trigger constructor,
 * which unpacks them into the full constructor. writeToParcel and CompletedTriggerCreator must
 * keep the same field order, and copy builds a fresh instance from the current values.
 */
package ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission

import android.os.Parcel
import android.os.Parcelable
import com.valvilio.check.lib.monitoring.analytics.Trigger
import events.Screen
import events.UserAction
import ht.spotlig.rcheck.api.model.TutorialMission
import ht.spotlig.rcheck.api.model.TutorialMissionCompletion
import app.monitoring.MissionSession

/**
 * Trigger for when a mission is completed, containing reference to the mission that has been completed,
 * and the corresponding mission completion task.
 */
open class CompletedMissionTrigger : MissionTrigger {
    override val screen: Screen
    override val action: UserAction
    override val label: String?
    override var attributes: Map<String, Array<String>>?
    open val mission: TutorialMission
    open val completion: TutorialMissionCompletion?

    constructor(
        mission: TutorialMission,
        completion: TutorialMissionCompletion?
    ) : this(MissionSession.stopTrigger, mission, completion)

    /**
     * Only used to unpack a Trigger's four fields into the full constructor.
     */
    private constructor(
        trigger: Trigger,
        mission: TutorialMission,
        completion: TutorialMissionCompletion?
    ) : this(trigger.screen, trigger.action, trigger.label, trigger.attributes, mission, completion)

    constructor(
        screen: Screen,
        action: UserAction,
        label: String?,
        attributes: Map<String, Array<String>>?,
        mission: TutorialMission,
        completion: TutorialMissionCompletion?
    ) : super(
        screen,
        action,
        label,
        attributes
    ) {
        this.screen = screen
        this.action = action
        this.label = label
        this.attributes = attributes
        this.mission = mission
        this.completion = completion
    }

    override fun copy(): CompletedMissionTrigger {
        return CompletedMissionTrigger(screen, action, label, attributes, mission, completion)
    }

    /**
     * Zero declares that the parcelled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(screen.name)
        out.writeString(action.name)
        out.writeString(label)

        // Copied to a local val because the var property cannot be smart-cast to non-null.
        val currentAttributes = attributes
        if (currentAttributes == null) {
            // A single 0 stands for a null map; otherwise 1 is followed by the entry count and the
            // pairs.
            out.writeInt(0)
        } else {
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
        // writeParcelable records each object's class name so the reader can find its CREATOR; a
        // null completion is written as a null marker.
        out.writeParcelable(mission, flags)
        out.writeParcelable(completion, flags)
    }

    class CompletedTriggerCreator : Parcelable.Creator<CompletedMissionTrigger> {
        override fun createFromParcel(parcel: Parcel): CompletedMissionTrigger {
            val screen = Screen.valueOf(parcel.readString()!!)
            val action = UserAction.valueOf(parcel.readString()!!)
            val label = parcel.readString()
            var attributes: MutableMap<String, Array<String>>? = null
            val containsAttributes = parcel.readInt()
            if (containsAttributes != 0) {
                val attributeCount = parcel.readInt()
                // A LinkedHashMap keeps entries in parcel order and is sized up front from the
                // count.
                attributes = LinkedHashMap(
                    attributeCount
                )
                for (i in 0 until attributeCount) {
                    val key = parcel.readString()
                    // An array written as null comes back null here, and the !! on the next line
                    // then throws.
                    val values = parcel.createStringArray()
                    attributes.put(key!!, values!!)
                }
            }

            // This class's loader resolves the mission and completion classes.
            val mission = parcel.readParcelable<TutorialMission>(
                CompletedMissionTrigger::class.java.classLoader
            )
            val mcTask = parcel.readParcelable<TutorialMissionCompletion>(
                CompletedMissionTrigger::class.java.classLoader
            )
            return CompletedMissionTrigger(screen, action, label, attributes, mission!!, mcTask)
        }

        override fun newArray(size: Int): Array<CompletedMissionTrigger?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompletedMissionTrigger> = CompletedTriggerCreator()
    }
}

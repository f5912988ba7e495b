/*
 * Carries a mission trigger together with the next tutorial step and an optional image base URL,
 * and flattens it into an Android Parcel. writeToParcel and CREATOR.createFromParcel form a pair:
 * fields are written and read back in one fixed order, so a change to one side must be mirrored in
 * the other.
 */
package ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission

import android.os.Parcel
import android.os.Parcelable
import com.valvilio.check.lib.monitoring.analytics.Trigger
import events.Screen
import events.UserAction
import ht.spotlig.rcheck.api.model.TutorialMissionStep

class NextMissionStepTrigger(
    override val screen: Screen,
    override val action: UserAction,
    override val label: String?,
    override var attributes: Map<String, Array<String>>?,
    val nextStep: TutorialMissionStep,
    val imageBaseUrl: String?
) :
    MissionTrigger(screen, action, label, attributes) {
    /**
     * Takes screen, action, label and attributes from an existing Trigger.
     */
    constructor(trigger: Trigger, nextStep: TutorialMissionStep, imageBaseUrl: String?) : this(
        trigger.screen,
        trigger.action,
        trigger.label,
        trigger.attributes,
        nextStep,
        imageBaseUrl
    )

    /**
     * The new object shares the same attributes map and nextStep references rather than
     * duplicating them.
     */
    override fun copy(): NextMissionStepTrigger =
        NextMissionStepTrigger(
            screen,
            action,
            label,
            attributes,
            nextStep,
            imageBaseUrl
        )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Enum names, not labels, are written, because the reader restores them with valueOf;
        // STORE_INFO travels as "STORE_INFO", not "StoreDetail".
        out.writeString(screen.name)
        out.writeString(action.name)
        out.writeString(label)
        // A 1 or 0 marker records whether the map exists, followed by the entry count and
        // key-array pairs; a null map writes only 0.
        attributes?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            for ((key, value) in it) {
                out.writeString(key)
                out.writeStringArray(value)
            }
        } ?: out.writeInt(0)
        out.writeParcelable(nextStep, flags)
        out.writeString(imageBaseUrl)
    }

    companion object CREATOR : Parcelable.Creator<NextMissionStepTrigger> {
        override fun createFromParcel(parcel: Parcel): NextMissionStepTrigger =
            NextMissionStepTrigger(
                Screen.valueOf(parcel.readString()!!),
                UserAction.valueOf(parcel.readString()!!),
                parcel.readString(),
                attributes = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps entries in the order they were written.
                    LinkedHashMap<String, Array<String>>(size).also { res ->
                        repeat(size) {
                            res[parcel.readString()!!] = parcel.createStringArray()!!
                        }
                    }
                },
                parcel.readParcelable<TutorialMissionStep>(
                    NextMissionStepTrigger::class.java
                        .classLoader
                )!!,
                parcel.readString()
            )

        override fun newArray(size: Int): Array<out NextMissionStepTrigger?> =
            arrayOfNulls(size)
    }
}

/*
 * Extends Trigger with an optional Bundle of options that can travel through a Parcel.
 * writeToParcel writes the Trigger fields and then the Bundle, and OptionsTriggerCreator reads
 * them back in that same order, so the two must change together. equals and hashCode come from
 * Trigger, so options play no part in equality.
 */
package com.valvilio.check.lib.monitoring.analytics

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import events.Screen
import events.UserAction

/**
 * Meant to act as a specialized [Trigger] that can have additional options to be supplied with.
 *
 * @param options - Additional values carried with this trigger
 */
class OptionsTrigger(
    override val screen: Screen,
    override val action: UserAction,
    override val label: String?,
    override var attributes: Map<String, Array<String>>?,
    val options: Bundle?
) : Trigger(screen, action, label, attributes) {

    /**
     * Wraps an existing Trigger and takes its attributes map by reference rather than copying it.
     */
    constructor(trigger: Trigger, options: Bundle?) : this(
        trigger.screen,
        trigger.action,
        trigger.label,
        trigger.attributes,
        options
    )

    /**
     * The copy shares the same attributes map and options Bundle with this instance.
     */
    override fun copy() = OptionsTrigger(screen, action, label, attributes, options)

    override fun toString(): String {
        return "${super.toString()} | Options: $options"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(screen.name)
        dest.writeString(action.name)
        dest.writeString(label)

        // After the label comes 1, the entry count, then each key and its value array; a null map
        // writes only 0. Example: {foo=[a,b]} writes 1, 1, "foo", [a,b].
        attributes?.let { attr ->
            dest.writeInt(1) // a sentinel value to determine if this map is null
            // save size so the counterpart can pre-allocate
            dest.writeInt(attr.size)
            for ((k, v) in attr) {
                dest.writeString(k)
                dest.writeStringArray(v)
            }
        } ?: dest.writeInt(0)

        dest.writeBundle(options)
    }

    class OptionsTriggerCreator : Parcelable.Creator<OptionsTrigger> {
        override fun createFromParcel(parcel: Parcel): OptionsTrigger {
            // valueOf throws if the stored name is not a Screen constant, and !! throws if the
            // string read is null.
            val screen = Screen.valueOf(parcel.readString()!!)
            val action = UserAction.valueOf(parcel.readString()!!)
            val label = parcel.readString()
            val hasValue = parcel.readInt() != 0
            val attributes = if (hasValue) {
                val size = parcel.readInt()
                mutableMapOf<String, Array<String>>().apply {
                    repeat(size) {
                        this[parcel.readString()!!] = parcel.createStringArray()!!
                    }
                }
            } else null
            // The Bundle is read with this class's loader so Parcelable values inside it can be
            // resolved.
            val options = parcel.readBundle(OptionsTrigger::class.java.classLoader)
            return OptionsTrigger(screen, action, label, attributes, options)
        }

        override fun newArray(size: Int): Array<OptionsTrigger?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = OptionsTriggerCreator()
    }
}

package com.valvilio.check.lib.monitoring.analytics

import android.os.Parcel
import android.os.Parcelable
import events.Screen
import events.UserAction
import events.toQueryString

/**
 * Used as a reference for triggering events for certain analytics events.
 *
 * Make sure equals() and toString() methods are implemented.
 *
 * Trigger equality is determined by the screen, action type, label, and attributes.
 * Equality is order-independent for the keys and values of attributes' mappings.
 *
 * ⚠️ <B>Special Considerations</B>:
 * Attribute values are compared case-insensitively, and the smaller set of values only has to be contained in the larger one.
 * Values of equal attributes' keys that are "any" are considered equal to all values associated with their associated key.
 * e.g. attribute key `foo` maps to { "bar", "baz", "qux" } is equal to attributes of the same key where `foo` maps to "any" */
open class Trigger (
    open val screen: Screen,
    open val action: UserAction,
    open val label: String? = null,
    open var attributes: Map<String, Array<String>>? = null
) : Parcelable {

    open fun copy() = Trigger(screen, action, label, attributes)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Subclasses pass this check and options are never compared, so an OptionsTrigger can
        // equal a plain Trigger.
        if (other !is Trigger) return false

        if (screen != other.screen) return false
        if (action != other.action) return false
        if (label != other.label) return false

        // Only entered when both maps are non-null; otherwise control falls through to the elvis
        // below.
        attributes?.let { myAttributes ->
            other.attributes?.let otherAttributes@{ otherAttributes ->
                if (myAttributes.size != otherAttributes.size) return false
                // Key counts already match, so a key missing on the other side means the key sets
                // differ.
                for ((key, values) in myAttributes) {
                    // convert to lowercase before comparing
                    val mine = values.map { value -> value.lowercase() }
                    val theirs = otherAttributes[key]?.map { value -> value.lowercase() } ?: return false

                    // Skip if either contains "any". Otherwise, compare smaller set with larger set
                    if (mine.contains("any") || theirs.contains("any")) {
                        continue
                    } else if (mine.size < theirs.size) {
                        for (value in mine) {
                            if (!theirs.contains(value)) {
                                return false
                            }
                        }
                    } else { // don't care if equal
                        for (value in theirs) {
                            if (!mine.contains(value)) {
                                return false
                            }
                        }
                    }
                }
                return true
            }
        }
            // Both null attributes or both 0 count
            ?: return ((attributes?.size ?: 0) == 0) && ((other.attributes?.size ?: 0) == 0)
    }

    override fun hashCode(): Int {
        // Attributes are left out because they match loosely (case, subsets, "any"); equal
        // triggers still share screen, action and label, so their hashes agree.
        return screen.hashCode() + action.hashCode() + (label?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "${javaClass.simpleName}" +
                " | Screen: ${screen.label}" +
                " | Action: ${action.label}" +
                " | Label: $label" +
                " | Attributes: ${attributes.toQueryString()}"
    }

    companion object
    {
        @JvmStatic
        fun create(
            screen: Screen,
            action: UserAction,
            label: String? = null,
            attributes: Map<String, String>? = null
        ): Trigger {
            // Each single value becomes a one-element array; a null map stays null.
            val attrs = attributes?.let {
                mutableMapOf<String, Array<String>>().apply {
                    it.forEach { (key, value) ->
                        this[key] = arrayOf(value)
                    }
                }
            }
            return Trigger(screen, action, label, attrs)
        }

        @JvmField
        val CREATOR = TriggerCreator()
    }

    // Parcel support

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This field order is the parcel layout TriggerCreator reads back in the same order; both
        // must change together.
        dest.writeString(screen.name)
        dest.writeString(action.name)
        dest.writeString(label)

        attributes?.let { attr ->
            dest.writeInt(1) // a sentinel value to determine if this map is null
            // save size so the counterpart can pre-allocate
            dest.writeInt(attr.size)
            for ((k, v) in attr) {
                dest.writeString(k)
                dest.writeStringArray(v)
            }
        } ?: dest.writeInt(0)
    }

    class TriggerCreator : Parcelable.Creator<Trigger> {
        override fun createFromParcel(parcel: Parcel): Trigger {
            // Screen and action come back from the names written by writeToParcel.
            val screen = Screen.valueOf(parcel.readString()!!)
            val action = UserAction.valueOf(parcel.readString()!!)
            val label = parcel.readString()
            // Matches the 1/0 sentinel: nonzero means a count and entries follow.
            val hasValue = parcel.readInt() != 0
            val attributes = if (hasValue) {
                val size = parcel.readInt()
                mutableMapOf<String, Array<String>>().apply {
                    repeat(size) {
                        this[parcel.readString()!!] = parcel.createStringArray()!!
                    }
                }
            } else null
            return Trigger(screen, action, label, attributes)
        }

        override fun newArray(size: Int): Array<Trigger?> {
            return arrayOfNulls(size)
        }
    }
}

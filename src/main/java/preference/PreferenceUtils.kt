/*
 * Lets group[i] fetch a child preference, and throws IndexOutOfBoundsException when getPreference
 * returns null.
 */
package preference

import androidx.preference.Preference
import androidx.preference.PreferenceGroup

operator fun PreferenceGroup.get(index: Int): Preference {
    return getPreference(index)
        ?: throw IndexOutOfBoundsException("Index: $index, Size: $preferenceCount")
}

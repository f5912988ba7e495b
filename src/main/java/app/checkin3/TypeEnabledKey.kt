/*
 * A value key pairing a beacon type with an enabled flag, so equal pairs match in hash-based maps
 * and sets.
 */
package app.checkin3

import checkin.BeaconType

internal class TypeEnabledKey(
    private val type: BeaconType,
    private val enabled: Boolean
) {
    override fun equals(other: Any?): Boolean =
        other is TypeEnabledKey && type == other.type && enabled == other.enabled

    override fun hashCode(): Int = type.hashCode() + enabled.hashCode()
}

/*
 * Beacon kinds, each mapped to a PositionSource; FAKE has none.
 */
package checkin

import ht.spotlig.rcheck.api.model.PositionSource

enum class BeaconType(private val type: PositionSource?) {
    GPS(PositionSource.GPS),
    FAKE(null),
    ULTRASONIC(PositionSource.ULTRASONIC)
}

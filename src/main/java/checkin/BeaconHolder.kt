/*
 * Bundles a beacon with its store id and token for a check-in. The private constructor lets only
 * the three nested classes extend it, and each of them fixes its BeaconType. The GPS variant adds
 * a position, and the fake variant takes no token.
 */
package checkin

import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon
import ht.spotlig.rcheck.api.model.GpsBeacon
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.FakeBeacon

abstract class BeaconHolder<Beacon> private constructor(
    val type: BeaconType,
    val pfToken: String,
    val storeId: Long,
    val beacon: Beacon,
) {

    class GpsBeaconHolder(pfToken: String, storeId: Long, beacon: GpsBeacon, val lat: Double, val lon: Double)
        : BeaconHolder<GpsBeacon>(BeaconType.GPS, pfToken, storeId, beacon)
    class UltrasonicBeaconHolder(pfToken: String, storeId: Long, beacon: DetectedUltrasonicBeacon) :
        BeaconHolder<DetectedUltrasonicBeacon>(BeaconType.ULTRASONIC, pfToken, storeId, beacon)
    class FakeBeaconHolder(storeId: Long, beacon: FakeBeacon) :
        BeaconHolder<FakeBeacon>(BeaconType.FAKE, "", storeId, beacon)
}

/*
 * BeaconDetectorManager that adds nothing; it hands on the ultrasonic, GPS and fake detectors plus
 * one DetectorObserver.
 */
package checkin

import app.checkin.ui.BeaconDetectorManager
import app.checkin.ui.FakeBeaconDetector
import app.checkin.ui.UltrasonicBeaconDetector
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.GpsBeaconDetector

class CompositeDetector(
    ultrasonicDetector: UltrasonicBeaconDetector,
    gpsDetector: GpsBeaconDetector,
    fakeDetector: FakeBeaconDetector,
    beaconDetectorObserver: DetectorObserver
) : BeaconDetectorManager(ultrasonicDetector, gpsDetector, fakeDetector, beaconDetectorObserver)

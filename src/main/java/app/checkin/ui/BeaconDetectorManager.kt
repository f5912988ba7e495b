/*
 * Points the ultrasonic, GPS and fake detectors at a target beacon and subscribes the shared
 * observer to the ones that fit it. startDetection records the beacon and the mode;
 * subscribeDetectors reads that same beacon, so it must run after startDetection to pick the
 * matching detectors. A beacon of no known type, including null, sets both the ultrasonic and GPS
 * detectors with no beacon and only the store id.
 */
package app.checkin.ui

import android.os.Parcelable
import checkin.DetectorObserver
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon
import ht.spotlig.rcheck.api.model.GpsBeacon
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.FakeBeacon
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.GpsBeaconDetector

abstract class BeaconDetectorManager(
    private val ultrasonicDetector: UltrasonicBeaconDetector,
    private val gpsDetector: GpsBeaconDetector,
    private val fakeDetector: FakeBeaconDetector,
    private val beaconDetectorObserver: DetectorObserver
) {

    /**
     * Starts as OFF; only startDetection changes it, and stopDetectors leaves it unchanged.
     */
    var detectionMode = DetectionMode.OFF
        private set

    private var lastBeacon: Parcelable? = null

    open fun startDetection(beacon: Parcelable?, storeId: Long) {
        lastBeacon = beacon
        if (beacon is UltrasonicBeacon) {
            ultrasonicDetector.setUltrasonicTarget(beacon, storeId)
            detectionMode = DetectionMode.ULTRASONIC
        } else if (beacon is GpsBeacon) {
            gpsDetector.setTarget(beacon, storeId)
            detectionMode = DetectionMode.GPS
        } else if (beacon is FakeBeacon) {
            fakeDetector.setTarget(beacon, storeId)
            detectionMode = DetectionMode.FAKE
        } else {
            // always use combined ultrasonic/gps detector
            ultrasonicDetector.setUltrasonicTarget(null, storeId)
            gpsDetector.setTarget(null, storeId)
            detectionMode = DetectionMode.GLOBAL
        }
    }

    open fun subscribeDetectors() {
        val beacon = lastBeacon
        when (beacon) {
            is UltrasonicBeacon -> {
                ultrasonicDetector.subscribe(beaconDetectorObserver)
            }
            is GpsBeacon -> {
                gpsDetector.subscribe(beaconDetectorObserver)
            }
            is FakeBeacon -> {
                fakeDetector.subscribe(beaconDetectorObserver)
            }
            else -> {
                // Before any startDetection call lastBeacon is null, so this branch subscribes
                // both detectors.
                ultrasonicDetector.subscribe(beaconDetectorObserver)
                gpsDetector.subscribe(beaconDetectorObserver)
            }
        }
    }

    /**
     * Completes all three detectors whatever the current mode.
     */
    open fun stopDetectors() {
        ultrasonicDetector.complete()
        gpsDetector.complete()
        fakeDetector.complete()
    }
}

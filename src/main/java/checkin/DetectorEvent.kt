/*
 * What a BeaconDetector sends to its observers, each tagged with a beacon type: started, progress,
 * an error with its failure, or a result with the holder and an optional scan result.
 */
package checkin

import ht.spotlig.lightsdk.ultrasonic.model.ScanResult

sealed class DetectorEvent(private val type: BeaconType) {

    fun getType() = type

    class StartedEvent(type: BeaconType) : DetectorEvent(type)

    class ProgressEvent(type: BeaconType, val progress: Float) : DetectorEvent(type)

    class ErrorEvent(type: BeaconType, val error: CheckinFailure) : DetectorEvent(type)

    class ResultEvent(type: BeaconType, val checkinHolder: BeaconHolder<*>, val result: ScanResult?) : DetectorEvent(type)
}

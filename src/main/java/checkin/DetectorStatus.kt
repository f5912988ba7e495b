/*
 * BeaconDetector lifecycle: STOPPED, STARTING while deferred, STARTED, terminal COMPLETED.
 */
package checkin

internal enum class DetectorStatus {

    STOPPED,
    STARTING,
    STARTED,
    COMPLETED,
}

/*
 * Names which detector set BeaconDetectorManager last targeted, each with a label.
 */
package app.checkin.ui

enum class DetectionMode(val label: String) {
    OFF("off"),
    GLOBAL("global"),
    ULTRASONIC("ultrasonic"),
    GPS("gps"),
    FAKE("fake")
}

/*
 * UltrasonicFailure that carries the UltrasonicBeacon record status behind it.
 */
package app.checkin.ui

import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon

class UltrasonicError(val reason: UltrasonicBeacon.RecordStatus): UltrasonicFailure()

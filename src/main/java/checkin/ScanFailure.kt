/*
 * Rejection that can carry a ScanResult, null by default.
 */
package checkin

import ht.spotlig.lightsdk.ultrasonic.model.ScanResult

class ScanFailure(private val result: ScanResult? = null) : RejectedCheckin() {
        fun getResult() = result
}

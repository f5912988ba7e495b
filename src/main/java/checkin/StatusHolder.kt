/*
 * Mutable status starting at STOPPED; BeaconDetector also locks on it.
 */
package checkin

internal class StatusHolder(private var status: DetectorStatus = DetectorStatus.STOPPED) {

    fun getStatus() = status

    fun setStatus(status: DetectorStatus) {
        this.status = status
    }
}

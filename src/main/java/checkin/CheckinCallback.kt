/*
 * Host operations the check-in flow calls: scheduling lifecycle tasks by priority, reporting store
 * details, errors and detections, dismissing, and querying Bluetooth.
 */
package checkin

import lifecycle.LifecycleTask
import ht.spotlig.rcheck.api.model.StoreDetail

interface CheckinCallback {
    fun schedule(runnable: LifecycleTask, priority: LifecycleTask.Priority): Boolean
    fun onStoreDetail(storeDetail: StoreDetail?)
    /**
     * Overrides cannot declare a default, so false always applies.
     */
    fun dismiss(ignoreExceptions: Boolean = false)
    fun onError(error: String, beaconHolder: BeaconHolder<*>?)
    fun isBluetoothAvailable(): Boolean
    fun onCheckinDetected(type: BeaconType?, storeName: String?, storeId: String?)
}

/*
 * Implements CheckinCallback by turning check-in events into actions on a ScanBeaconDialog. Store
 * selections go to the hosting activity, errors stop the scan indicator and show a network error,
 * and lifecycle tasks are logged and then handed to the ActivityWatcher. A detected check-in is
 * mapped to a LegacyTriggerPoint from its beacon type and the first-check-in flag. That point is
 * then reported to the trigger listener with whatever store data is present. Most entry points
 * return early once the dialog has been dismissed.
 */
package app.checkin.ui

import app.beacon2.BleAvailability
import app.checkin3.ScanBeaconDialog
import app.checkin3.StoreSelectListener
import lifecycle.LifecycleTask
import dialogs.BeaconMismatchTask
import dialogs.OverhastyTask
import checkin.BeaconHolder
import checkin.BeaconType
import checkin.CheckinCallback
import events.EventCategory
import events.LegacyTriggerPoint
import events.Loggable
import events.TriggerPointListener
import events.UserAction
import ht.spotlig.rcheck.api.model.StoreDetail
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule

class CheckinFlowCallback(
    private val dialog: ScanBeaconDialog,
    private val activityWatcher: ActivityWatcher,
    private val rPrefsModule: RPrefsModule,
    private val loggable: Loggable,
    private val triggerableOld: TriggerPointListener,
    private val discoveryUtils: BleAvailability
) : CheckinCallback {
    override fun onStoreDetail(storeDetail: StoreDetail?) {
        // Nothing happens unless the hosting activity is a StoreSelectListener and storeDetail is
        // non-null.
        val listener = dialog.activity as? StoreSelectListener ?: return
        listener.onStoreSelected(storeDetail ?: return)
    }

    /**
     * When ignoreExceptions is true, a failure to dismiss is logged and swallowed; when it is
     * false, the throwable is rethrown without being logged.
     */
    override fun dismiss(ignoreExceptions: Boolean) {
        try {
            dialog.dismissAllowingStateLoss()
        } catch (t: Throwable) {
            if (!ignoreExceptions) {
                throw t
            }

            loggable.logException(t)
        }
    }

    override fun onError(error: String, beaconHolder: BeaconHolder<*>?) {
        if (dialog.isDismissed()) return

        dialog.scanView?.scanIndicator?.stop()
        loggable.logEvent(EventCategory.CHECKIN, UserAction.DENY, "Failure", error, false)
        dialog.showNetworkError(beaconHolder)
    }

    /**
     * Besides answering, this shows the not-supported dialog whenever Bluetooth is unavailable, so
     * a caller gets both the result and the user-facing message.
     */
    override fun isBluetoothAvailable(): Boolean {
        return if (discoveryUtils.isBluetoothAvailable(dialog.requireContext())) {
            true
        } else {
            dialog.showNotSupportedDialog()
            false
        }
    }

    override fun onCheckinDetected(type: BeaconType?, storeName: String?, storeId: String?) {
        if (dialog.isDismissed()) return

        // Example: on the first check-in, GPS gives FIRST_GPS_CHECKIN; on a later check-in,
        // ultrasonic gives ULTRASONIC_CHECKIN. Any other type, including null, returns here, which
        // leaves the first-check-in flag set.
        val point = if (rPrefsModule.isFirstCheckin()) {
            when (type) {
                BeaconType.ULTRASONIC -> LegacyTriggerPoint.FIRST_ULTRASONIC_CHECKIN
                BeaconType.GPS -> LegacyTriggerPoint.FIRST_GPS_CHECKIN
                else -> return
            }
        } else {
            when (type) {
                BeaconType.ULTRASONIC -> LegacyTriggerPoint.ULTRASONIC_CHECKIN
                BeaconType.GPS -> LegacyTriggerPoint.GPS_CHECKIN
                else -> return
            }
        }

        if (rPrefsModule.isFirstCheckin()) {
            rPrefsModule.setFirstCheckin(false)
        }

        // The richest overload that the data allows is used: name and id go to onPointAttribute,
        // an id alone goes to onPointValue, and a name alone or nothing goes to onPoint.
        if (storeName != null && storeId != null) {
            triggerableOld.onPointAttribute(point, storeName, storeId)
        } else {
            if (storeId != null) {
                triggerableOld.onPointValue(point, storeId)
            } else {
                triggerableOld.onPoint(point)
            }
        }
    }

    /**
     * Returns false and schedules nothing if the dialog is gone. Otherwise it logs overhasty and
     * beacon-mismatch tasks under their own categories, forwards every task, and returns true.
     */
    override fun schedule(runnable: LifecycleTask, priority: LifecycleTask.Priority): Boolean {
        if (dialog.isDismissed()) return false

        if (runnable is OverhastyTask) {
            loggable.logEvent(EventCategory.CHECKIN, UserAction.DENY, "Overhasty")
        } else if (runnable is BeaconMismatchTask) {
            loggable.logEvent(EventCategory.BEACON, UserAction.DETECT, "NotMatch")
        }

        activityWatcher.schedule(runnable, priority)
        return true
    }
}

/*
 * Sends a check-in request for a detected beacon and turns the server's answer into scheduled
 * dialog tasks. startCheckin stores the holder and picks the request by holder subtype, passing
 * this object as the response callback, so one of onSuccess, onDenied, onValidationError or
 * onFailure follows. Those handlers build tasks through the view factory and hand them to the
 * callback with a priority, then in most paths dismiss. beaconHolder is shared state that
 * onSuccess and onFailure read, so startCheckin must run before any response arrives.
 */
package app.checkin.ui

import api.CheckinApi
import app.network.ErrorMessages
import app.util2.Logger
import checkin.BeaconHolder
import checkin.CheckinCallback
import checkin.CheckinViewFactory
import app.util.INVALID_VALUE
import ht.spotlig.lightsdk.ultrasonic.model.DetectedUltrasonicBeacon
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult
import ht.spotlig.rcheck.api.model.CheckinDenied
import ht.spotlig.rcheck.api.model.CheckinDeniedView
import ht.spotlig.rcheck.api.model.CheckinDeniedViewNotMatch
import ht.spotlig.rcheck.api.model.CheckinDeniedViewOverhasty
import ht.spotlig.rcheck.api.model.CheckinSuccess
import ht.spotlig.rcheck.api.model.CheckinSuccessView
import ht.spotlig.rcheck.api.model.CheckinSuccessViewFake
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMessage
import ht.spotlig.rcheck.api.model.CheckinSuccessViewMissions
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPartner
import ht.spotlig.rcheck.api.model.CheckinSuccessViewPoints
import ht.spotlig.rcheck.api.model.GpsBeacon
import ht.spotlig.rcheck.api.model.ValidationError
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.FakeBeacon
import lifecycle.LifecycleTask
import tasks.CheckinTask

abstract class BeaconCheckin(
    private val checkinApi: CheckinApi,
    private val callback: CheckinCallback,
    private val factory: CheckinViewFactory
) : CheckinApi.CheckinCallback {

    /**
     * Set only by startCheckin; reading it earlier throws UninitializedPropertyAccessException,
     * which onSuccess and onFailure would hit.
     */
    protected lateinit var beaconHolder: BeaconHolder<*>

    private fun handleFakeCheckin(storeId: Long, holder: FakeBeacon) {
        Logger.debug(LOG_TAG, "fake checkin: $storeId | ${holder.tutorialMissionId}")
        // storeId is only logged. The request carries just the tutorial mission id, and it goes
        // out as a check-in on the fake channel.
        checkinApi.checkinTutorialMission(holder.tutorialMissionId, this)
    }

    private fun handleUltrasonicCheckin(pfToken: String, storeId: Long, holder: DetectedUltrasonicBeacon) {
        // INVALID_VALUE marks a missing target store. In that case the checkin is sent by beacon
        // alone.
        val label = if (storeId == Long.INVALID_VALUE) "no target" else storeId.toString()
        Logger.debug(LOG_TAG, "ultrasonic checkin: $label")
        // Example: storeId 42 gives the label "42" and checkinUltrasonic sends the store and the
        // beacon together.
        if (storeId != Long.INVALID_VALUE)
            checkinApi.checkinUltrasonic(storeId, holder, pfToken, this)
        else
            checkinApi.checkinUltrasonicBeacon(holder, pfToken, this)
    }

    private fun handleGpsCheckin(pfToken: String, storeId: Long, holder: GpsBeacon, userLatitude: Double, userLongitude: Double) {
        Logger.debug(LOG_TAG, "gps checkin: $storeId | ${holder.beaconInfo.id} | $userLatitude,$userLongitude")
        // Unlike the ultrasonic path, storeId is passed without an INVALID_VALUE check, together
        // with the beacon's info id and the user's coordinates.
        checkinApi.checkinGps(storeId, holder.beaconInfo.id, userLatitude, userLongitude, pfToken, this)
    }

    /**
     * Runs after the success views are scheduled, so a session view lands behind them in the same
     * queue unless priority reorders it.
     */
    private fun handleBleSession(success: CheckinSuccess) {
        val session = success.sessionStatus
        if (session != null) {
            Logger.debug(LOG_TAG, "ble session exists")
            // While Bluetooth is unavailable, no session view is scheduled and dismiss is not
            // called.
            if (!callback.isBluetoothAvailable()) return
            when (session) {
                // Both cases schedule the full success view at HIGH priority before dismiss(true)
                // is called.
                CheckinSuccess.SessionStatus.REQUIRES_BLE_CHECKIN, CheckinSuccess.SessionStatus.REQUIRES_HEARTBEAT -> {
                    val task = factory.createSuccessView(success)
                    callback.schedule(task, LifecycleTask.Priority.HIGH)
                    callback.dismiss(true)
                }
                // Schedules nothing and does not call dismiss here.
                CheckinSuccess.SessionStatus.ALREADY_EXISTS -> {
                }
            }
        } else {
            Logger.debug(LOG_TAG, "no ble session")
            callback.dismiss(true)
        }
    }

    /**
     * Each cast relies on view.type matching the view's subclass; a mismatch throws
     * ClassCastException. UNSUPPORTED leaves task null, so nothing is scheduled for it.
     */
    private fun showSuccessViews(storeName: String?, storeColor: String?, views: List<CheckinSuccessView>) {
        for (view in views) {
            var task: CheckinTask? = null
            when (view.type) {
                CheckinSuccessView.SuccessViewKind.POINTS -> task = factory.createPointsView(storeName, storeColor, view as CheckinSuccessViewPoints)
                CheckinSuccessView.SuccessViewKind.MESSAGE -> task = factory.createMessageView(view as CheckinSuccessViewMessage)
                CheckinSuccessView.SuccessViewKind.MISSIONS -> task = factory.createMissionsView(view as CheckinSuccessViewMissions)
                CheckinSuccessView.SuccessViewKind.PARTNER -> task = factory.createPartnerView(view as CheckinSuccessViewPartner)
                CheckinSuccessView.SuccessViewKind.FAKE -> task = factory.createFakeView(view as CheckinSuccessViewFake)
                CheckinSuccessView.SuccessViewKind.UNSUPPORTED -> {
                }
            }
            if (task != null) {
                // The task's own isHighPriority flag decides between HIGH and MID.
                callback.schedule(task, if (task.isHighPriority) LifecycleTask.Priority.HIGH else LifecycleTask.Priority.MID)
            }
        }
        // A default view is scheduled last at MID on every success, even when views is empty.
        val task = factory.createDefaultView()
        callback.schedule(task, LifecycleTask.Priority.MID)
    }

    /**
     * A holder of any other subtype is stored but sends no request, so no response callback
     * follows.
     */
    open fun startCheckin(holder: BeaconHolder<*>) {
        beaconHolder = holder
        val pfToken = holder.pfToken
        val storeId = holder.storeId
        if (holder is BeaconHolder.UltrasonicBeaconHolder)
            handleUltrasonicCheckin(pfToken, storeId, holder.beacon)
        else if (holder is BeaconHolder.GpsBeaconHolder)
            handleGpsCheckin(pfToken, storeId, holder.beacon, holder.lat, holder.lon)
        else if (holder is BeaconHolder.FakeBeaconHolder)
            handleFakeCheckin(storeId, holder.beacon)
    }

    override fun onValidationError(requestId: Long, error: ValidationError) {
        Logger.debug(LOG_TAG, "validation failed")
        callback.dismiss()
    }

    /**
     * Schedules one HIGH task per non-null denied view, in list order, then dismisses.
     */
    override fun onDenied(requestId: Long, error: CheckinDenied) {
        Logger.debug(LOG_TAG, "denied: ${error.views.size} views")
        for (view in error.views) {
            if (view == null) continue
            var task: CheckinTask? = null
            when (view.type) {
                CheckinDeniedView.DeniedViewKind.OVERHASTY -> {
                    val overhasty = view as CheckinDeniedViewOverhasty
                    task = factory.createIntervalView(overhasty.waitTimeUntilNextCheckinInS)
                }
                CheckinDeniedView.DeniedViewKind.NOTMATCH -> {
                    val notMatch = view as CheckinDeniedViewNotMatch
                    task = factory.createStoreView(notMatch.detectedStore)
                }
                CheckinDeniedView.DeniedViewKind.UNSUPPORTED -> {
                }
            }
            if (task != null) {
                callback.schedule(task, LifecycleTask.Priority.HIGH)
            }
            // The check comes after scheduling, so the NOTMATCH view is shown and later ones are
            // skipped. Example: [OVERHASTY, NOTMATCH, OVERHASTY] schedules an interval view and a
            // store view, and the last entry is ignored.
            if (view.type == CheckinDeniedView.DeniedViewKind.NOTMATCH) break
        }
        // Runs once after the loop, even when no task was scheduled.
        callback.dismiss()
    }

    /**
     * Order: report the detection, schedule the success views, handle the BLE session (which may
     * schedule a HIGH session view and dismiss), then pass on the store detail, which may be null.
     */
    override fun onSuccess(requestId: Long, checkinSuccess: CheckinSuccess) {
        Logger.debug(LOG_TAG, "success: ${checkinSuccess.storeDetail?.store?.storeId ?: "no store id"}, ${checkinSuccess.views.size} views")
        // Becomes a string, or null when storeDetail, store or storeId is missing.
        val storeId = checkinSuccess.storeDetail?.store?.storeId?.toString()
        val storeName = checkinSuccess.storeDetail?.store?.name
        callback.onCheckinDetected(beaconHolder.type, storeName, storeId)
        val topColor = checkinSuccess.storeDetail?.store?.color
        showSuccessViews(storeName, topColor, checkinSuccess.views)
        handleBleSession(checkinSuccess)
        callback.onStoreDetail(checkinSuccess.storeDetail)
    }

    override fun onFailure(requestId: Long, message: String, throwable: Throwable) {
        Logger.debug(LOG_TAG, "error: $message")
        // The request id and throwable are turned into an error message, which is passed on with
        // the current beaconHolder.
        val error = ErrorMessages.formatError(requestId, throwable)
        callback.onError(error, beaconHolder)
    }

    fun logDiagnostics(result: ScanResult) {
        Logger.debug(LOG_TAG, "diag")
        // Sent with no response callback, so nothing in this class reacts to the result.
        checkinApi.checkinScan(result)
    }

    /**
     * The callback parameter shadows the constructor's callback; results go only to the one passed
     * here. The query is limited to the AVAILABLE show filter.
     */
    fun requestNearbyGpsBeacon(lat: Double, lon: Double,
                               callback: CheckinApi.NearbyGpsCallback) {
        Logger.debug(LOG_TAG, "nearbyGpsBeacon")
        checkinApi.nearbyGpsBeacons(lat, lon, RPrefsModule.ShowFilter.AVAILABLE.value, callback)
    }

    companion object {
        private const val LOG_TAG = "BeaconCheckin"
    }
}

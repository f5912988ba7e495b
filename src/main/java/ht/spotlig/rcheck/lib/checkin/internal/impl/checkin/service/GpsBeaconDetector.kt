/*
 * Finds and tracks a GPS check-in target in two phases. With no target held, checkPreconditions
 * asks for one location fix and sends its coordinates through the CheckinDetector to look up a
 * nearby GPS beacon. It then stores the result with setTarget and calls start again. With a target
 * held, it starts a GpsCheckinLocationTracker on the target's position. The tracker's
 * LocationListener callbacks then report progress, fail the attempt, or turn a position fix plus
 * the first non-empty token into a success.
 */
package ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service

import android.content.Context
import android.location.Location

import com.valvilio.check.lib.utils.LocationObservable

import app.location.LocationListener
import app.location.LocationMode

import checkin.BeaconDetector
import checkin.BeaconHolder
import checkin.BeaconType
import checkin.CancelledFailure
import checkin.CheckinDetector
import checkin.CheckinOutcome
import checkin.DelayedCheckin
import checkin.ScanFailure
import checkin.TimeoutFailure

import api.CheckinApi

import app.checkin.ui.Idle
import app.checkin.ui.ReasonedState

import app.util2.Logger
import app.util2.NonEmptyPredicates

import ht.spotlig.rcheck.api.model.GpsBeacon
import ht.spotlig.rcheck.api.model.NearbyGpsBeacon
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.gps.GpsCheckinLocationTracker

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GpsBeaconDetector(
    private val beaconCheckin: CheckinDetector, private val locationModule: MyLocationModule,
    private val pfTokenObservable: Observable<String>
) : BeaconDetector<GpsBeacon>(), LocationListener {
    override val tag = "GpsBeaconDetector"
    override val type = BeaconType.GPS

    private val locationTracker: GpsCheckinLocationTracker =
        GpsCheckinLocationTracker(locationModule, 2)

    /**
     * Pending wait for a non-empty token after a position fix. It is replaced on each fix and
     * disposed in stopScanning.
     */
    private var tokenSubscription: Disposable? = null

    /**
     * Returns DelayedCheckin wrapping the location subscription when the module accepts the
     * request, or a reasonless ReasonedState when it does not. The beacon lookup result arrives
     * later through the callback.
     */
    private fun requestLocation(context: Context): CheckinOutcome {
        // Once this composite is disposed, onSubscribe disposes any subscription that arrives
        // afterwards instead of keeping it.
        val subscriptions = CompositeDisposable()
        val callback = object : CheckinApi.NearbyGpsCallback {
            // No beacon near the reported location ends the attempt with Idle rather than a
            // failure state.
            override fun onNoResults(requestId: Long) {
                fail(Idle)
            }

            override fun onSuccess(requestId: Long, beacon: NearbyGpsBeacon) {
                Logger.debug(tag, "retrieved nearby gps beacon | store id: ${beacon.storeId}, beacon id: ${beacon.gpsBeacon.beaconInfo.id}, location: [${beacon.gpsBeacon.beaconInfo.latitude}, ${beacon.gpsBeacon.beaconInfo.longitude}]")
                setTarget(beacon.gpsBeacon, beacon.storeId)
                // Restarts the detector now that setTarget has stored the found beacon and its
                // store id.
                this@GpsBeaconDetector.start(context)
            }
        }

        val observer = object : LocationObservable.LocationConsumer {
            lateinit var subscription: Disposable

            override fun accept(location: Location?) {
                // Ignores emissions after the request was disposed, so a cancelled attempt neither
                // asks for a nearby beacon nor fails.
                if (subscription.isDisposed) return
                if (location != null) {
                    beaconCheckin.requestNearbyGpsBeacon(
                        location.latitude, location.longitude,
                        callback
                    )
                } else {
                    fail(ReasonedState())
                }
            }

            override fun onSubscribe(subscription: Disposable) {
                this.subscription = subscription
                if (!subscriptions.isDisposed) {
                    subscriptions.add(subscription)
                } else subscription.dispose()
            }
        }

        return if (locationModule.requestLocationIfReady(context, observer))
            DelayedCheckin(subscriptions)
        else
            ReasonedState()
    }

    /**
     * Picks the phase by whether a target beacon is held. The tracking branch passes the target's
     * coordinates and accuracy together with the constants 100.0f and 20000L.
     */
    override fun checkPreconditions(context: Context): CheckinOutcome? {
        val target = targetHolder?.target?.beaconInfo

        return if (target == null) {
            requestLocation(context)
        } else {
            locationTracker.start(
                context, this,
                target.latitude, target.longitude, target.accuracy.toFloat(),
                100.0f, 20000L
            )
            Logger.debug(tag, "location tracker started")
            // Null is returned once tracking has started; from here, outcomes come through the
            // listener callbacks.
            null
        }
    }

    /**
     * Dropping the token wait as well prevents a token arriving late from reporting success after
     * scanning stops.
     */
    override fun stopScanning() {
        locationTracker.stop()
        tokenSubscription?.dispose()
        tokenSubscription = null
        Logger.debug(tag, "location tracker stopped")
    }

    override fun onModeChanged(reason: LocationMode) {
        Logger.debug(tag, "onLocationDisabled: ${reason.name}")
        // A location mode change fails the check-in, with the mode carried as the reason.
        fail(ReasonedState(reason))
    }

    override fun onLocationReset() {
        resend()
    }

    override fun onFixUpdated(lat: Double, lon: Double, accuracy: Float) {
        Logger.debug(tag, "location unfixed")
    }

    override fun onPositionUpdated(lat: Double, lon: Double, accuracy: Float) {
        // Captured once, so the success built later from the token uses the target held at this
        // fix.
        val holder = targetHolder
        if (holder == null) {
            fail(TimeoutFailure)
            return
        }

        Logger.debug(tag, "location fixed")
        // Disposing the earlier wait first means only the latest fix's wait can report success.
        tokenSubscription?.dispose()
        tokenSubscription = pfTokenObservable
            .filter(NonEmptyPredicates.getNonEmptyPredicate())
            .firstElement()
            .subscribe({ pfToken ->
                notifySuccess(
                    BeaconHolder.GpsBeaconHolder(
                        pfToken,
                        holder.storeId,
                        holder.target,
                        lat,
                        lon
                    )
                )
            }, { fail(CancelledFailure) })
    }

    override fun onStatusUpdated(
        progress: Int,
        inRange: Boolean,
        adjustedDistance: Float,
        userLocation: Location,
        targetLocation: Location
    ) {
        Logger.debug(tag, "distance to target: $adjustedDistance")
        // Divides the tracker's progress by five, so progress 3 reports 0.6 and 5 reports 1.0.
        notifyProgress(progress.toFloat() / 5)
    }

    override fun onLocationChanged(targetLoc: Location) {
        // Any call here ends the attempt with a ScanFailure.
        fail(ScanFailure())
    }
}

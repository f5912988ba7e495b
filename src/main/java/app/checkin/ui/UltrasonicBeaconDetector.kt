/*
 * Runs an ultrasonic beacon scan through the LightSdk wrapper and reports outcomes to the
 * BeaconDetector base. It does so through notifyStart, notifyProgress, notifySuccess and fail. A
 * scan needs a token: checkPreconditions first waits for a non-empty value from pfTokenObservable,
 * stores it and calls start again. An optional store target set by setUltrasonicTarget selects a
 * targeted scan; otherwise a location scan runs. The SDK then calls back through BeaconListener
 * with mic status, progress and results.
 */
package app.checkin.ui

import android.content.Context
import ultrasonic.BeaconListener
import errors.LightSdkException
import app.state.MatchResult
import app.state.MicError
import app.util.INVALID_VALUE
import app.util2.Logger
import app.util2.NonEmptyPredicates
import checkin.BeaconDetector
import checkin.BeaconHolder
import checkin.BeaconType
import checkin.CancelledFailure
import checkin.CheckinFailure
import checkin.CheckinOutcome
import checkin.DelayedCheckin
import checkin.ScanFailure
import checkin.StoreTarget
import checkin.TimeoutFailure
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule
import io.reactivex.Observable

class UltrasonicBeaconDetector(
        private val locationModule: MyLocationModule,
        lightSdkModule: LightSdkModule,
        private val pfTokenObservable: Observable<String>
) : BeaconDetector<UltrasonicBeacon>(), BeaconListener {
    /**
     * Null until the observable delivers a non-empty value, which makes checkPreconditions defer
     * the scan.
     */
    private var pfToken: String? = null
    private val logTag = "UltrasonicBeaconDetector"

    private val checkinType = BeaconType.ULTRASONIC
    override val type get() = this.checkinType

    override val tag get() = this.logTag

    private val lightSdk: LightSdkModule.LightSdkWrapper = lightSdkModule.wrapper

    override fun onStatus(error: MicError) {
        this.fail(ReasonError(error))
    }

    override fun onProgress(progress: Float) {
        this.notifyProgress(progress)
    }

    /**
     * FOUND and NOTMATCH are handled alike apart from the debug text. Both succeed only when both
     * a detected beacon and the token exist, and otherwise fail with TimeoutFailure. Any other
     * status fails with a ScanFailure carrying the result.
     */
    override fun onResult(result: ScanResult) {
        when (result.status) {
            MatchResult.FOUND, MatchResult.NOTMATCH -> {
                Logger.debug(this.tag, "beacon found${
                if (result.status == MatchResult.NOTMATCH)
                    " but not match"
                else
                    ""}")

                val beacon = result.detectedBeacon

                val token = this.pfToken

                if (beacon != null && token != null) {
                    // Without a target holder, the store id is Long.INVALID_VALUE.
                    this.notifySuccess(
                            BeaconHolder.UltrasonicBeaconHolder(
                                    token,
                                    this.targetHolder?.storeId ?: Long.INVALID_VALUE,
                                    beacon
                            ),
                            result
                    )
                } else {
                    this.fail(TimeoutFailure)
                }
            }
            else -> {
                this.fail(ScanFailure(result))
            }
        }
    }

    /**
     * While the token is missing, this returns a DelayedCheckin wrapping the subscription. The
     * subscriber stores the token and calls start again, and a stream error becomes
     * CancelledFailure. With a token, it returns startScan's result directly.
     */
    override fun checkPreconditions(context: Context): CheckinOutcome? {
        val token = this.pfToken

        return if (token == null) {
            val disposable = this.pfTokenObservable
                    .filter(NonEmptyPredicates.getNonEmptyPredicate())
                    .subscribe({
                        this.pfToken = it
                        this.start(context)
                    }, {
                        this.fail(CancelledFailure)
                    })

            DelayedCheckin(disposable)
        } else {
            startScan(context, token)
        }
    }

    override fun stopScanning() {
        this.lightSdk.stopScan()
        Logger.debug(this.tag, "light sdk scan stopped")
    }

    /**
     * Rebuilds the beacon with createBeaconToday from the target's id, name and version. A null
     * target clears the holder, so the next scan is a location scan.
     */
    fun setUltrasonicTarget(target: UltrasonicBeacon?, storeId: Long) {
        val holder = if (target != null) {
            val beacon = UltrasonicBeacon.BeaconFactory.createBeaconToday(
                    target.id,
                    target.name,
                    target.version
            )
            StoreTarget(storeId, beacon)
        } else {
            null
        }
        this.setTargetHolder(holder)
    }

    /**
     * A null result means the scan started. An SDK status other than NONE becomes UltrasonicError,
     * and a LightSdkException becomes ExceptionError.
     */
    private fun startScan(context: Context, pfToken: String): CheckinFailure? {
        val location = this.locationModule.lastLocation

        return try {
            var status = this.targetHolder?.let {
                this.lightSdk.scanForBeacon(
                        context,
                        pfToken,
                        location,
                        it.target,
                        this
                )
            }
            // Reached when no target is set, or when the targeted call yields null.
            if (status == null) {
                status = this.lightSdk.scanForLocation(context, pfToken, location, this)
            }

            if (status == UltrasonicBeacon.RecordStatus.NONE) {
                val s = if (this.targetHolder == null) "no target" else targetHolder?.storeId.toString()
                Logger.debug(this.tag, "light sdk scan started: $s")
                this.notifyStart()
                null
            } else {
                UltrasonicError(status!!)
            }

        } catch (e: LightSdkException) {
            ExceptionError(e)
        }
    }
}

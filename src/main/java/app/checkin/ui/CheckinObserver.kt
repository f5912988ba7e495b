/*
 * Observes a CheckinDetector and drives the ScanBeaconDialog from its events. Progress and start
 * events update the scan indicator and mode, and failures are split by kind into toasts, mic error
 * screens or dismissal. A success vibrates, logs, animates the view and starts the network
 * check-in. Each Disposable from onSubscribe is kept in one CompositeDisposable. While more than
 * one is held, non-ultrasonic events leave the dialog alone. onSuccess clears that set and uses
 * CheckinState so that only the first success starts a check-in.
 */
package app.checkin.ui

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.Toast
import app.checkin3.ScanBeaconDialog
import app.checkin3.ServiceState
import app.state.MicError
import app.toast.ToastHelper
import checkin.BeaconHolder
import checkin.BeaconType
import checkin.CancelledFailure
import checkin.CheckinDetector
import checkin.CheckinFailure
import checkin.DetectorObserver
import checkin.RejectedCheckin
import checkin.ScanFailure
import events.EventCategory
import events.Loggable
import events.UserAction
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult
import ht.spotlig.lightsdk.ultrasonic.model.UltrasonicBeacon
import ht.spotlig.rakutenchk.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CheckinObserver(
        private val dialog: ScanBeaconDialog,
        private val beaconCheckin: CheckinDetector,
        private val loggable: Loggable
) : DetectorObserver() {
    /**
     * Set to SUBSCRIBED on each onSubscribe and to SUCCESSFUL on the first success; a later
     * onSubscribe moves it back to SUBSCRIBED.
     */
    private var state = CheckinState.WAITING
    private val subscriptions: CompositeDisposable = CompositeDisposable()

    override val context: Context? get() = this.dialog.context

    /**
     * Ultrasonic failures always act, while other types act only when at most one subscription is
     * held. A cancellation toasts and dismisses. A scan failure logs a type-specific event and any
     * diagnostics, then starts the trigger before dismissing. Any other rejection only dismisses.
     */
    private fun handleCheckinError(type: BeaconType, error: RejectedCheckin) {
        if (error is CancelledFailure) {
            if (type == BeaconType.ULTRASONIC || !hasPendingSubscriptions()) {
                ToastHelper.showToast(this.dialog.context,
                        R.string.checkin_dlg_toast_label_checkin_failure, Toast.LENGTH_SHORT)
                this.dialog.dismissAllowingStateLoss()
            }
        } else if (error is ScanFailure) {
            this.loggable.logEvent(EventCategory.BEACON,
                    UserAction.DETECT,
                    if (type == BeaconType.GPS) {
                        "GpsFail"
                    } else {
                        "UltrasonicFail"
                    })

            val result = error.getResult()

            if (result != null) {
                this.beaconCheckin.logDiagnostics(result)
            }

            if (type == BeaconType.ULTRASONIC || !hasPendingSubscriptions()) {
                dialog.startTrigger()
                this.dialog.dismissAllowingStateLoss()
            }
        } else {
            if (type == BeaconType.ULTRASONIC || !hasPendingSubscriptions()) {
                this.dialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * A ReasonedState with a reason sets the indicator speed to -1 and switches the dialog to
     * GPS-off mode. Without a reason, it toasts and dismisses. Other states, or any state while
     * other subscriptions are held, are ignored.
     */
    private fun handleGpsError(error: DetectorState) {
        if (error is ReasonedState && !hasPendingSubscriptions()) {
            if (error.reason != null) {
                this.dialog.scanView?.scanIndicator?.setSpeed(-1.0f)
                this.dialog.setMode(BeaconType.GPS, false)
            } else {
                ToastHelper.showToast(this.context,
                        R.string.checkin_dlg_toast_label_checkin_failure, Toast.LENGTH_SHORT)
                this.dialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Every ultrasonic failure ends in dismissal. Only busy hardware, or a mic that is not
     * responding or has low signal, shows a mic error first, and an exception shows a toast first.
     */
    private fun handleUltrasonicError(error: UltrasonicFailure) {
        if (error is UltrasonicError) {
            if (error.reason == UltrasonicBeacon.RecordStatus.ULTRASONIC_HARDWARE_BUSY) {
                this.dialog.showMicError(ServiceState.BUSY)
            }
        } else if (error is ExceptionError) {
            ToastHelper.showToast(this.context, R.string.checkin_dlg_toast_label_checkin_failure, Toast.LENGTH_SHORT)
        } else if (error is ReasonError) {
            when (error.reason) {
                MicError.MIC_NOT_RESPONDING, MicError.MIC_LOW_SIGNAL -> {
                    this.dialog.showMicError(ServiceState.DEAD)
                }
                else -> { }
            }
        }

        this.dialog.dismissAllowingStateLoss()
    }

    /**
     * True only with two or more registered disposables; once onSuccess has cleared the set, it
     * stays false until new subscriptions arrive.
     */
    private fun hasPendingSubscriptions(): Boolean {
        return subscriptions.size() > 1
    }

    override fun onFailure(type: BeaconType, error: CheckinFailure) {
        if (this.dialog.isDismissed()) return

        if (error is RejectedCheckin) {
            handleCheckinError(type, error)
        } else if (error is UltrasonicFailure) {
            handleUltrasonicError(error)
        } else if (error is DetectorState) {
            handleGpsError(error)
        }
    }

    override fun onProgress(type: BeaconType, progress: Float) {
        if (this.dialog.isDismissed()) return
        when (type) {
            BeaconType.ULTRASONIC -> {
                // Example: progress 0.5 sets speed 0, while progress 1.0 or above is passed
                // through as the speed.
                if (progress < 1.0f) {
                    this.dialog.scanView?.scanIndicator?.setSpeed(0.0f)
                } else {
                    this.dialog.scanView?.scanIndicator?.setSpeed(progress)
                }
            }
            BeaconType.GPS, BeaconType.FAKE -> {
                if (!hasPendingSubscriptions()) {
                    this.dialog.scanView?.scanIndicator?.setSpeed(progress)
                }
            }
            else -> { }
        }
    }

    override fun onStarted(type: BeaconType) {
        if (this.dialog.isDismissed()) return
        when (type) {
            BeaconType.GPS -> {
                if (!hasPendingSubscriptions()) {
                    this.dialog.setMode(BeaconType.GPS, true)
                }
            }
            else -> { }
        }
    }

    /**
     * Synchronized with onSubscribe, so the clear and the state check-and-set cannot interleave
     * with a new subscription. Subscriptions are cleared even if the dialog is already dismissed.
     * A second success, of any type, stops at the state check.
     */
    @Synchronized
    override fun onSuccess(
            type: BeaconType,
            checkinHolder: BeaconHolder<*>,
            result: ScanResult?
    ) {
        this.subscriptions.clear()
        if (this.dialog.isDismissed()) return
        if (this.state == CheckinState.SUCCESSFUL) return
        this.state = CheckinState.SUCCESSFUL

        val vibrator = this.context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        // VibrationEffect exists from API 26; older releases use the duration overload, and both
        // vibrate for 300 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val effect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator?.vibrate(effect)
        } else {
            vibrator?.vibrate(300)
        }

        val event = when (type) {
            BeaconType.GPS -> "GpsSuccess"
            BeaconType.FAKE -> "FakeSuccess"
            else -> "UltrasonicSuccess"
        }

        this.loggable.logEvent(EventCategory.BEACON, UserAction.DETECT, event)

        this.dialog.scanView?.let { scanView ->
            scanView.fadeVisualizer()
            scanView.fadeViews()
            scanView.scanIndicator.setFullCircle(true)
        }

        this.dialog.setLabel(R.string.network_requesting)

        // The check-in request starts only after the view is switched to its requesting label, and
        // diagnostics are logged afterwards.
        this.beaconCheckin.startCheckin(checkinHolder)

        if (result != null) {
            this.beaconCheckin.logDiagnostics(result)
        }
    }

    override fun onComplete() {
        this.dialog.dismissAllowingStateLoss()
    }

    @Synchronized
    override fun onSubscribe(d: Disposable) {
        this.subscriptions.add(d)
        this.state = CheckinState.SUBSCRIBED
    }

    override fun onError(e: Throwable) {
        // errors are ignored
    }
}

/*
 * Observer base that BeaconDetector requires: subscribeActual rejects any other kind and reads
 * context for the precondition check. When context is null, the subscription fails with
 * MissingContextFailure. onNext unpacks each event into one typed callback, while onSubscribe,
 * onError and onComplete are left to subclasses.
 */
package checkin

import android.content.Context
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult
import io.reactivex.Observer

abstract class DetectorObserver : Observer<DetectorEvent> {

    /**
     * The Context may be null
     */
    abstract val context: Context?
    abstract fun onStarted(type: BeaconType)
    abstract fun onProgress(type: BeaconType, progress: Float)
    abstract fun onFailure(type: BeaconType, error: CheckinFailure)
    abstract fun onSuccess(type: BeaconType, checkinHolder: BeaconHolder<*>, result: ScanResult?)

    override fun onNext(callback: DetectorEvent) {
        val type = callback.getType()
        when (callback) {
            is DetectorEvent.StartedEvent -> onStarted(type)
            is DetectorEvent.ProgressEvent -> onProgress(type, callback.progress)
            is DetectorEvent.ResultEvent -> onSuccess(type, callback.checkinHolder, callback.result)
            is DetectorEvent.ErrorEvent -> onFailure(type, callback.error)
        }
    }
}

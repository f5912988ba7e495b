/*
 * Runs one beacon scan as an RxJava Observable that several DetectorObservers share. A
 * StatusHolder holds the status and also serves as the lock around each status change. The first
 * subscription while STOPPED checks the subclass's preconditions and moves to STARTING, then
 * STARTED; later subscribers just join. Subclasses report through notifyStart, notifyProgress,
 * notifySuccess and fail. Success or failure returns the detector to STOPPED and disposes the
 * current subscriptions, while complete ends it for good.
 */
package checkin

import android.content.Context
import app.util2.Logger
import ht.spotlig.lightsdk.ultrasonic.model.ScanResult
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BeaconDetector<Beacon> : Observable<DetectorEvent>(), CoroutineScope {

    /**
     * Changed only while the state lock is held; removing the last observer stops scanning.
     */
    private val observers: ArrayList<DetectorObserver> = ArrayList()
    /**
     * Holds each subscriber's disposable and the deferral disposables added by start. It is
     * replaced with a new instance on every clear.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()
    private val state: StatusHolder = StatusHolder()

    private var target: StoreTarget<Beacon>? = null

    /**
     * type stamps every event sent; tag only labels log lines.
     */
    protected abstract val tag: String
    protected abstract val type: BeaconType
    /**
     * Returns null when scanning may begin now, a DelayedCheckin when it must wait, or a
     * CheckinFailure to reject. Any other outcome is turned into UnknownFailure.
     */
    protected abstract fun checkPreconditions(context: Context): CheckinOutcome?
    protected abstract fun stopScanning()

    /**
     * Only the Default dispatcher, with no Job, so the launched clears have no parent that could
     * cancel them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * A null beacon clears the target; otherwise the beacon is stored together with storeId.
     */
    open fun setTarget(target: Beacon?, storeId: Long) {
        this.target = target?.let { StoreTarget(storeId, it) }
    }

    protected val targetHolder: StoreTarget<Beacon>?
        get() = target

    protected fun setTargetHolder(target: StoreTarget<Beacon>?) {
        this.target = target
    }

    /**
     * Neither synchronized nor gated on status, so the caller decides when a start event makes
     * sense.
     */
    protected fun notifyStart() {
        observers.forEach { it.onNext(DetectorEvent.StartedEvent(type)) }
        Logger.debug(tag, "onStart")
    }

    /**
     * Dropped unless STARTED, so no progress reaches observers during STARTING or after success,
     * failure or completion.
     */
    protected fun notifyProgress(progress: Float) {
        synchronized(state) {
            if (state.getStatus() == DetectorStatus.STARTED) {
                observers.forEach { it.onNext(DetectorEvent.ProgressEvent(type, progress)) }
            }
        }
    }

    /**
     * Sends while holding the lock, so a subscribe from another thread waits until every observer
     * has the result.
     */
    protected fun notifySuccess(checkinHolder: BeaconHolder<*>, result: ScanResult? = null) {
        synchronized(state) {
            Logger.debug(tag, "onSuccess")
            // Stopped and cleared before observers are called, so an observer that resubscribes
            // from its callback starts a new scan, which the clear leaves running.
            state.setStatus(DetectorStatus.STOPPED)
            clearDisposablesAsync()
            ArrayList(observers).forEach {
                it.onNext(DetectorEvent.ResultEvent(type, checkinHolder, result))
            }
        }
    }

    /**
     * Entry point for subclass failures; notifyError needs the caller to hold the lock.
     */
    protected fun fail(error: CheckinFailure) {
        synchronized(state) {
            notifyError(error)
        }
    }

    /**
     * Idempotent: a second call finds COMPLETED and does nothing. Afterwards subscribeActual
     * ignores new observers and start has no effect.
     */
    fun complete() {
        synchronized(state) {
            if (state.getStatus() != DetectorStatus.COMPLETED) {
                state.setStatus(DetectorStatus.COMPLETED)
                stopScanning()
                observers.forEach { it.onComplete() }
                clearDisposablesAsync()
                Logger.debug(tag, "completed")
            }
        }
    }

    /**
     * Retry point for a deferred start. It does nothing unless the status is still STARTING, so a
     * late call after failure, success or completion is ignored. A further deferral goes into the
     * detector-wide disposables, so the next clear disposes it.
     */
    protected fun start(context: Context) {
        synchronized(state) {
            if (state.getStatus() == DetectorStatus.STARTING) {
                when (val outcome = checkPreconditions(context)) {
                    is DelayedCheckin -> {
                        Logger.debug(tag, "delaying start again")
                        disposables.add(outcome.getDisposable())
                    }
                    is CheckinFailure -> notifyError(outcome)
                    null -> {
                        state.setStatus(DetectorStatus.STARTED)
                        Logger.debug(tag, "delayed started")
                    }
                    else -> notifyError(UnknownFailure)
                }
            }
        }
    }

    /**
     * Sends the started event again in STARTING, STARTED and COMPLETED.
     */
    protected fun resend() {
        synchronized(state) {
            if (state.getStatus() != DetectorStatus.STOPPED) {
                notifyStart()
            }
        }
    }

    /**
     * Throws before taking the lock when the observer is not a DetectorObserver.
     */
    override fun subscribeActual(observer: Observer<in DetectorEvent>) {
        if (observer !is DetectorObserver) {
            throw IllegalArgumentException()
        }

        synchronized(state) {
            when (state.getStatus()) {
                DetectorStatus.STOPPED -> {
                    // Holds both the observer's removal and any deferral, so disposing the
                    // subscription disposes the deferral too.
                    val disposable = CompositeDisposable()
                    addObserver(observer, disposable)

                    val context = observer.context
                    // With no context the observer is still registered and receives the
                    // ErrorEvent, and the status stays STOPPED.
                    if (context == null) {
                        notifyError(MissingContextFailure)
                        return
                    }
                    // Set before the precondition check, so a deferred start() finds STARTING when
                    // it fires.
                    state.setStatus(DetectorStatus.STARTING)

                    disposable.add(createObserverDisposable(observer))
                    when (val outcome = checkPreconditions(context)) {
                        is DelayedCheckin -> {
                            Logger.debug(tag, "delaying start")
                            disposable.add(outcome.getDisposable())
                        }
                        is CheckinFailure -> notifyError(outcome)
                        null -> {
                            state.setStatus(DetectorStatus.STARTED)
                            Logger.debug(tag, "started")
                        }
                        else -> notifyError(UnknownFailure)
                    }
                }
                // Joins a pending or running scan without a StartedEvent of its own; resend can
                // repeat that event.
                DetectorStatus.STARTING, DetectorStatus.STARTED -> {
                    addObserver(observer, createObserverDisposable(observer))
                }
                // The observer is neither added nor given onSubscribe.
                DetectorStatus.COMPLETED -> {
                    Logger.warn(tag, "detector already completed")
                }
            }
        }
    }

    /**
     * Registers before onSubscribe, so a dispose from inside onSubscribe finds the observer in the
     * list.
     */
    private fun addObserver(observer: DetectorObserver, disposable: Disposable) {
        observers.add(observer)
        disposables.add(disposable)
        observer.onSubscribe(disposable)
        Logger.debug(tag, "subscribed")
    }

    // Clears the disposables collected up to this call from a coroutine launched in this scope; a
    // subscription made after the call keeps its own
    private fun clearDisposablesAsync() {
        // Swapping before the launch lets the caller add to a fresh set at once. Each removal
        // runnable waits for the state lock until the caller's synchronized block ends.
        val collected = disposables
        disposables = CompositeDisposable()
        launch {
            collected.clear()
        }
    }

    /**
     * Example: with two subscribers, the first dispose leaves one and scanning goes on; the second
     * empties the list and calls stopScanning.
     */
    private fun createObserverDisposable(observer: DetectorObserver): Disposable {
        return Disposables.fromRunnable {
            synchronized(state) {
                Logger.debug(tag, "observer disposed")
                observers.remove(observer)
                if (observers.size == 0) {
                    Logger.debug(tag, "no more observers, stopping")
                    stopScanning()
                }
            }
        }
    }

    /**
     * Callers hold the state lock. Resetting to STOPPED lets the next subscription run the
     * precondition check again.
     */
    private fun notifyError(error: CheckinFailure) {
        Logger.debug(tag, "onError: " + error.javaClass.simpleName)
        state.setStatus(DetectorStatus.STOPPED)
        clearDisposablesAsync()
        // Iterates over a copy, as notifySuccess does, for observers that resubscribe from it.
        ArrayList(observers).forEach { it.onNext(DetectorEvent.ErrorEvent(type, error)) }
    }
}

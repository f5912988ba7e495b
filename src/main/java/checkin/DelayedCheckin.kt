/*
 * Deferred start; BeaconDetector stores its disposable so a clear disposes it.
 */
package checkin

import io.reactivex.disposables.Disposable

class DelayedCheckin(private val disposable: Disposable) : CheckinOutcome() {
    fun getDisposable() = disposable
}

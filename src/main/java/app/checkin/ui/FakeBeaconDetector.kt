/*
 * Simulates a detection by posting timed ticks to a handler and reporting the target as a fake
 * beacon when the last tick arrives. checkPreconditions starts the ticks, notifies start and
 * returns no outcome. stopScanning removes any pending ticks.
 */
package app.checkin.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import checkin.BeaconDetector
import checkin.BeaconHolder
import checkin.BeaconType
import checkin.CheckinOutcome
import checkin.TimeoutFailure
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.FakeBeacon

class FakeBeaconDetector : BeaconDetector<FakeBeacon>(), Handler.Callback {

    /**
     * Null if the constructing thread has no Looper; then no ticks are posted.
     */
    private val handler = Looper.myLooper()?.let { Handler(it, this) }

    override fun checkPreconditions(context: Context): CheckinOutcome? {
        handler?.sendEmptyMessageDelayed(0, 200)
        notifyStart()
        return null
    }

    override fun stopScanning() {
        handler?.removeCallbacksAndMessages(null)
    }

    override fun handleMessage(msg: Message): Boolean {
        // msg.what counts the ticks; the 15th tick reports the target beacon
        if (msg.what == 15) {
            val holder = targetHolder
            if (holder != null) {
                val beacon = BeaconHolder.FakeBeaconHolder(holder.storeId, holder.target)
                notifySuccess(beacon, null)
            } else {
                fail(TimeoutFailure)
            }
        } else {
            // Tick n reports n/15 progress; for example, tick 3 gives 0.2. Each tick posts the
            // next one 200 ms later, so the result arrives about 3.2 s after start.
            notifyProgress(msg.what / 15f)
            handler?.sendEmptyMessageDelayed(msg.what + 1, 200)
        }
        return true
    }

    override val tag: String = "FakeBeaconDetector"

    override val type: BeaconType = BeaconType.FAKE
}

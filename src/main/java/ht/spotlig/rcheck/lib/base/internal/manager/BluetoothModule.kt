/*
 * Publishes whether Bluetooth use is allowed through a process-wide BehaviorSubject. The subject
 * starts at true and is updated when create runs; start and stop do nothing.
 */
package ht.spotlig.rcheck.lib.base.internal.manager

import android.app.Application
import android.os.Build
import app.beacon2.BleAvailability
import ht.spotlig.lib.appmodule.AppLifecycleModule
import io.reactivex.subjects.BehaviorSubject

class BluetoothModule(
    private val application: Application,
    private val discoveryUtils: BleAvailability
) : AppLifecycleModule {

    companion object {
        private val enabledState: BehaviorSubject<Boolean> =
            BehaviorSubject.createDefault(true)

        @JvmStatic
        val subject: BehaviorSubject<Boolean>
            get() = enabledState
    }

    override fun create() {
        // From Android 12 (API 31) Bluetooth needs runtime permissions, so the value reflects
        // whether they are granted; older versions always report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            enabledState.onNext(
                discoveryUtils.hasBluetoothPermissions(application)
            )
        } else {
            enabledState.onNext(true)
        }
    }

    override fun start() {
    }

    override fun stop() {
    }
}

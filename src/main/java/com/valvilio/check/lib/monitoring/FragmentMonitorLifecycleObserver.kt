package com.valvilio.check.lib.monitoring

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.holder.StringHolder
import app.startup.Labeled
import app.startup.SdkInitializer

/**
 * Internal lifecycle observer that dispatches [Lifecycle.Event]s for a given [Fragment],
 * invoking corresponding lifecycle callbacks on all [SdkInitializer]s belonging to the parent [Application].
 *
 * The [SdkInitializer]s will receive a [StringHolder] holding the tracker label for this Fragment.
 */
internal class FragmentMonitorLifecycleObserver(
    private val monitorable: Labeled,
    private val modules: List<SdkInitializer>
) : LifecycleObserver {

    /**
     * One holder is built per observer from the label and handed to every module on each event, so
     * all callbacks for this fragment receive the same instance.
     */
    private val tracker = StringHolder(monitorable.label)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Modules are called in list order; an exception from one module stops the remaining
        // modules for that event.
        modules.forEach { module ->
            module.onScreenCreate(tracker, monitorable)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        modules.forEach { module ->
            module.onScreenDestroy(tracker, monitorable)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        modules.forEach { module ->
            module.onScreenStart(tracker, monitorable)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        modules.forEach { module ->
            module.onScreenStop(tracker, monitorable)
        }
    }
}

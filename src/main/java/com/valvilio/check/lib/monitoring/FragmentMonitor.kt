package com.valvilio.check.lib.monitoring

import androidx.fragment.app.Fragment
import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication
import app.startup.Labeled
import app.startup.SdkInitializer

/**
 * Used to dispatch [Lifecycle.Event]s for a [Fragment].
 *
 * Attach a [FragmentMonitorLifecycleObserver] for all [Fragment] dispatch monitor events.
 */
object FragmentMonitor {

    /**
     * Null when the fragment has no activity or the application is not the
     * RakutenCheckBaseApplication; modules that are not SdkInitializer are dropped.
     */
    private fun collectModules(fragment: Fragment): List<SdkInitializer>? {
        return fragment.activity
            ?.application
            ?.let { it as? RakutenCheckBaseApplication }
            ?.modules
            ?.filterIsInstance<SdkInitializer>()
    }

    /**
     * Does nothing for fragments that are not Labeled, have a null label, or yield no module list.
     */
    fun register(fragment: Fragment) {
        (fragment as? Labeled)?.takeIf { it.label != null }
            ?.let { labeled ->
                collectModules(fragment)
                    ?.let { modules ->
                        // Inject chain from LifecycleAwareApplication -> SdkInitializer
                        fragment.lifecycle.addObserver(FragmentMonitorLifecycleObserver(labeled, modules))
                    }
            }
    }
}

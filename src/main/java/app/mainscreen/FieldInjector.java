package app.mainscreen;

import app.beacon2.BleAvailability;
import app.monitoring.MissionGuideConfigurer;
import permission.SessionManager;
import lifecycle.ContainerCallbacks;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Static setters that write MainScreenBaseActivity fields directly, overwriting any earlier value.
 */
public final class FieldInjector {
    public static void setReceiver(MainScreenBaseActivity instance, BleAvailability b) {
        instance.discoveryUtils = b;
    }

    public static void setCallbacks(MainScreenBaseActivity instance, Set<ContainerCallbacks> callbacks) {
        instance.featureModules = callbacks;
    }

    public static void setObserver(MainScreenBaseActivity instance, MissionGuideConfigurer observer) {
        instance.guideConfigurer = observer;
    }

    /**
     * Primary goes to ioDispatcher and secondary to mainDispatcher. Both take a CoroutineDispatcher, so swapped
     * arguments still compile.
     */
    public static void setPrimaryStore(MainScreenBaseActivity instance, CoroutineDispatcher c) {
        instance.ioDispatcher = c;
    }

    public static void setSecondaryStore(MainScreenBaseActivity instance, CoroutineDispatcher c) {
        instance.mainDispatcher = c;
    }

    public static void setPrefsModule(MainScreenBaseActivity instance, RPrefsModule m) {
        instance.prefs2 = m;
    }

    public static void setHandler(MainScreenBaseActivity instance, SessionManager s) {
        instance.sessionManager = s;
    }
}

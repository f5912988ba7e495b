/*
 * Static setters that write dependencies directly into fields of a MainScreenBaseActivity, one
 * field per method. They do no checks, so a null argument is stored as given, and a later call
 * overwrites the earlier value.
 */
package app.mainscreen;

import app.beacon2.BleAvailability;
import app.monitoring.MissionGuideConfigurer;
import permission.SessionManager;
import lifecycle.ContainerCallbacks;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FieldInjector {
    public static void setDiscoveryUtils(MainScreenBaseActivity instance, BleAvailability discoveryUtils) {
        instance.discoveryUtils = discoveryUtils;
    }

    public static void setFeatureModules(MainScreenBaseActivity instance, Set<ContainerCallbacks> featureModules) {
        instance.featureModules = featureModules;
    }

    public static void setGuideConfigurer(MainScreenBaseActivity instance, MissionGuideConfigurer guideConfigurer) {
        instance.guideConfigurer = guideConfigurer;
    }

    /**
     * Both dispatchers take a CoroutineDispatcher, so swapped arguments still compile.
     */
    public static void setIoDispatcher(MainScreenBaseActivity instance, CoroutineDispatcher ioDispatcher) {
        instance.ioDispatcher = ioDispatcher;
    }

    public static void setMainDispatcher(MainScreenBaseActivity instance, CoroutineDispatcher mainDispatcher) {
        instance.mainDispatcher = mainDispatcher;
    }

    public static void setPrefsModule(MainScreenBaseActivity instance, RPrefsModule prefs) {
        // The prefs module is stored in the field named prefs2.
        instance.prefs2 = prefs;
    }

    public static void setSessionManager(MainScreenBaseActivity instance, SessionManager sessionManager) {
        instance.sessionManager = sessionManager;
    }
}

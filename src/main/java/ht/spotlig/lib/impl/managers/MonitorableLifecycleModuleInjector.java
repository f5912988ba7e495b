package ht.spotlig.lib.impl.managers;

import android.app.Application;
import android.content.Context;

import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModule;

/**
 * Hands the application and its context to the monitor module after it is built.
 */
public final class MonitorableLifecycleModuleInjector {

    private MonitorableLifecycleModuleInjector() {
    }

    public static void setApplication(AppMonitorModule instance, Application application) {
        instance.setApplication(application);
    }

    public static void setContext(AppMonitorModule instance, Context context) {
        instance.setContext(context);
    }
}

package ht.spotlig.lib.di.app;

import java.util.Set;

import dagger.android.DispatchingAndroidInjector;
import ht.spotlig.lib.appmodule.AppModule;
import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication;

/**
 * Writes the graph's injector and module set into the application.
 */
public final class BaseApplicationInjector {

    private BaseApplicationInjector() {
    }

    public static void injectInjector(RakutenCheckBaseApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }

    public static void injectModules(RakutenCheckBaseApplication instance, Set<AppModule> modules) {
        instance.modules = modules;
    }
}

/*
 * Static setters that give a SettingsFragment an AppVerificationModule, a LightSdkModule and a
 * Loggable by writing its fields directly, so those fields must be visible to this package.
 * Nothing is null-checked, and each call overwrites the value set before.
 */
package app.injection2;

import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule;

import events.Loggable;

public final class ComponentInjector {
    public static void injectAppVerificationModule(SettingsFragment settingsFragment, AppVerificationModule appVerificationModule) {
        settingsFragment.appVerificationModule = appVerificationModule;
    }

    public static void injectLightSdkModule(SettingsFragment settingsFragment, LightSdkModule lightSdkModule) {
        settingsFragment.lightSdkModule = lightSdkModule;
    }

    public static void injectLoggable(SettingsFragment settingsFragment, Loggable loggable) {
        settingsFragment.loggable = loggable;
    }
}

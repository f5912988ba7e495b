package app.injection2;

import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import events.Loggable;

import api.RetireApi;

import javax.inject.Provider;

import permission.SessionManager;

/**
 * Static setters writing straight into SettingsFragment2 fields, which must stay visible to
 * this package. Each call overwrites the previous value.
 */
public final class ServiceInjector {
    public static void injectLoggable(SettingsFragment2 settingsFragment2, Loggable loggable) {
        settingsFragment2.loggable = loggable;
    }

    public static void injectRPrefsModule(SettingsFragment2 settingsFragment2, RPrefsModule rPrefsModule) {
        settingsFragment2.rPrefsModule = rPrefsModule;
    }

    /**
     * Stores the Provider itself, so the fragment obtains a RetireApi only when it calls get(),
     * not at injection time.
     */
    public static void injectRetireApiProvider(SettingsFragment2 settingsFragment2, Provider<RetireApi> provider) {
        settingsFragment2.retireApiProvider = provider;
    }

    public static void injectSessionManager(SettingsFragment2 settingsFragment2, SessionManager sessionManager) {
        settingsFragment2.sessionManager = sessionManager;
    }

    public static void injectUserInfoModule(SettingsFragment2 settingsFragment2, UserInfoModule userInfoModule) {
        settingsFragment2.userInfoModule = userInfoModule;
    }
}

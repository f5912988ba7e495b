/*
 * Hands five dependencies to a SettingsRootFragment: a Loggable, an RPrefsModule, a provider of
 * RetireApi, a SessionManager and a UserInfoModule. The setters do not depend on one another, so
 * they may run in any order, and none of them checks its argument for null.
 */
package app.injection2;

import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import events.Loggable;

import api.RetireApi;

import javax.inject.Provider;

import permission.SessionManager;

/**
 * Static setters writing straight into SettingsRootFragment fields, which must stay visible to
 * this package. Each call overwrites the previous value.
 */
public final class ServiceInjector {
    public static void injectLoggable(SettingsRootFragment settingsRootFragment, Loggable loggable) {
        settingsRootFragment.loggable = loggable;
    }

    public static void injectRPrefsModule(SettingsRootFragment settingsRootFragment, RPrefsModule rPrefsModule) {
        settingsRootFragment.rPrefsModule = rPrefsModule;
    }

    /**
     * Stores the Provider itself rather than a RetireApi, so no API instance is obtained here; any
     * get() happens wherever the fragment calls it.
     */
    public static void injectRetireApiProvider(SettingsRootFragment settingsRootFragment, Provider<RetireApi> provider) {
        settingsRootFragment.retireApiProvider = provider;
    }

    public static void injectSessionManager(SettingsRootFragment settingsRootFragment, SessionManager sessionManager) {
        settingsRootFragment.sessionManager = sessionManager;
    }

    public static void injectUserInfoModule(SettingsRootFragment settingsRootFragment, UserInfoModule userInfoModule) {
        settingsRootFragment.userInfoModule = userInfoModule;
    }
}

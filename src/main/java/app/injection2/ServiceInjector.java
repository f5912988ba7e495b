package app.injection2;

import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import events.Loggable;

import api.RetireApi;

import javax.inject.Provider;

import permission.SessionManager;

/**
 * Static setters writing straight into AccountSettingsFragment fields, which must stay visible to
 * this package. Each call overwrites the previous value.
 */
public final class ServiceInjector {
    public static void injectLoggable(AccountSettingsFragment accountSettingsFragment, Loggable loggable) {
        accountSettingsFragment.loggable = loggable;
    }

    public static void injectRPrefsModule(AccountSettingsFragment accountSettingsFragment, RPrefsModule rPrefsModule) {
        accountSettingsFragment.rPrefsModule = rPrefsModule;
    }

    /**
     * Stores the Provider itself, so the fragment obtains a RetireApi only when it calls get(),
     * not at injection time.
     */
    public static void injectRetireApiProvider(AccountSettingsFragment accountSettingsFragment, Provider<RetireApi> provider) {
        accountSettingsFragment.retireApiProvider = provider;
    }

    public static void injectSessionManager(AccountSettingsFragment accountSettingsFragment, SessionManager sessionManager) {
        accountSettingsFragment.sessionManager = sessionManager;
    }

    public static void injectUserInfoModule(AccountSettingsFragment accountSettingsFragment, UserInfoModule userInfoModule) {
        accountSettingsFragment.userInfoModule = userInfoModule;
    }
}

/*
 * Dagger factory that supplies the HeaderProvider by taking one value from each of its five
 * providers and passing them to ApiHeaders.headersProvider. The returned lambda captures the
 * prefs, user-info and location instances resolved at get time. Their contents are read again on
 * every header request.
 */
package apiclient;

import api.repository2.HeaderProvider;

import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the HeaderProvider; the fourth provider supplies the user agent and the fifth
 * the application id.
 */
public final class ApiHeadersFactory implements Factory<HeaderProvider> {
    private final Provider<RPrefsModule> prefsProvider;
    private final Provider<UserInfoModule> userInfoProvider;
    private final Provider<MyLocationModule> locationProvider;
    private final Provider<String> userAgentProvider;
    private final Provider<String> applicationIdProvider;


    public ApiHeadersFactory(Provider<RPrefsModule> prefsProvider, Provider<UserInfoModule> userInfoProvider, Provider<MyLocationModule> locationProvider, Provider<String> userAgentProvider, Provider<String> applicationIdProvider) {
        this.prefsProvider = prefsProvider;
        this.userInfoProvider = userInfoProvider;
        this.locationProvider = locationProvider;
        this.userAgentProvider = userAgentProvider;
        this.applicationIdProvider = applicationIdProvider;
    }

    /**
     * create only stores the providers; nothing is resolved until get is called.
     */
    public static ApiHeadersFactory create(Provider<RPrefsModule> prefsProvider, Provider<UserInfoModule> userInfoProvider, Provider<MyLocationModule> locationProvider, Provider<String> userAgentProvider, Provider<String> applicationIdProvider) {
        return new ApiHeadersFactory(prefsProvider, userInfoProvider, locationProvider, userAgentProvider, applicationIdProvider);
    }

    /**
     * Resolves all five providers on every call, so each get builds a new HeaderProvider lambda.
     */
    @Override
    public HeaderProvider get() {
        return provideHeaders(prefsProvider.get(), userInfoProvider.get(), locationProvider.get(), userAgentProvider.get(), applicationIdProvider.get());
    }
    /**
     * Dagger's checkNotNullFromProvides throws a NullPointerException on a null result; a lambda
     * from headersProvider is never null, so the check always passes here.
     */
    public static HeaderProvider provideHeaders(RPrefsModule rPrefs, UserInfoModule userInfo, MyLocationModule myLocationManager, String userAgent, String applicationId) {
        return Preconditions.checkNotNullFromProvides(ApiHeaders.headersProvider(rPrefs, userInfo, myLocationManager, userAgent, applicationId));
    }
}

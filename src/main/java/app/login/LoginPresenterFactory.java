/*
 * Supplies LoginPresenterImpl instances for dependency injection. It keeps one Provider per
 * constructor dependency, and on each get() it asks every provider for a value and passes the
 * values to the presenter constructor. Providers are only stored at construction, so their values
 * are resolved each time a presenter is requested, not when the factory is made.
 */
package app.login;

import api.LoginApi;
import app.deeplink.UrlRouter;
import dagger.internal.Factory;
import navigation.IntentFactory;
import javax.inject.Provider;
import events.Loggable;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

public final class LoginPresenterFactory implements Factory<LoginPresenterImpl> {
    private final Provider<Loggable> analyticsProvider;
    private final Provider<LoginApi> loginApiProvider;
    private final Provider<IntentFactory> routerProvider;
    private final Provider<NetworkResponseReceiver> networkReceiverProvider;
    private final Provider<RPrefsModule> prefsProvider;
    private final Provider<UserInfoModule> userInfoProvider;
    private final Provider<UrlRouter> deepLinksProvider;

    /**
     * Stores the providers without calling them, so building the factory creates none of the
     * dependencies.
     */
    public LoginPresenterFactory(Provider<Loggable> analyticsProvider, Provider<LoginApi> loginApiProvider,
                              Provider<IntentFactory> routerProvider,
                              Provider<NetworkResponseReceiver> networkReceiverProvider,
                              Provider<RPrefsModule> prefsProvider, Provider<UserInfoModule> userInfoProvider,
                              Provider<UrlRouter> deepLinksProvider) {
        this.analyticsProvider = analyticsProvider;
        this.loginApiProvider = loginApiProvider;
        this.routerProvider = routerProvider;
        this.networkReceiverProvider = networkReceiverProvider;
        this.prefsProvider = prefsProvider;
        this.userInfoProvider = userInfoProvider;
        this.deepLinksProvider = deepLinksProvider;
    }

    /**
     * Static entry point equal to the constructor; both take the providers in the same order as
     * the presenter's constructor parameters.
     */
    public static LoginPresenterFactory create(Provider<Loggable> analyticsProvider,
                                            Provider<LoginApi> loginApiProvider,
                                            Provider<IntentFactory> routerProvider,
                                            Provider<NetworkResponseReceiver> networkReceiverProvider,
                                            Provider<RPrefsModule> prefsProvider,
                                            Provider<UserInfoModule> userInfoProvider,
                                            Provider<UrlRouter> deepLinksProvider) {
        return new LoginPresenterFactory(analyticsProvider, loginApiProvider, routerProvider,
                networkReceiverProvider, prefsProvider, userInfoProvider, deepLinksProvider);
    }

    /**
     * Builds a presenter directly from ready values; it can reach the protected constructor
     * because it is in the same package.
     */
    public static LoginPresenterImpl newInstance(Loggable analytics, LoginApi loginApi,
                                        IntentFactory router, NetworkResponseReceiver networkReceiver,
                                        RPrefsModule prefs, UserInfoModule userInfo, UrlRouter deepLinks) {
        return new LoginPresenterImpl(analytics, loginApi, router, networkReceiver, prefs, userInfo, deepLinks);
    }

    /**
     * Each call builds a new presenter and calls get() once on each of the seven providers, in the
     * order the presenter constructor lists its dependencies.
     */
    @Override
    public LoginPresenterImpl get() {
        return newInstance(analyticsProvider.get(), loginApiProvider.get(), routerProvider.get(),
                networkReceiverProvider.get(), prefsProvider.get(), userInfoProvider.get(), deepLinksProvider.get());
    }
}

/*
 * Dagger factory that builds AppUtils from providers of the Loggable and the UrlRouter. get() asks
 * both providers on each call and passes the results to newInstance, so each call yields a new
 * AppUtils. newInstance sits in the same package, so it can reach the protected constructor.
 */
package app.deeplink;

import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUtilsFactory implements Factory<AppUtils> {

    private final Provider<Loggable> trackerProvider;
    private final Provider<UrlRouter> linkResolverProvider;

    public AppUtilsFactory(Provider<Loggable> trackerProvider,
                           Provider<UrlRouter> linkResolverProvider) {
        this.trackerProvider = trackerProvider;
        this.linkResolverProvider = linkResolverProvider;
    }

    public static AppUtilsFactory create(Provider<Loggable> trackerProvider,
                                         Provider<UrlRouter> linkResolverProvider) {
        return new AppUtilsFactory(trackerProvider, linkResolverProvider);
    }

    public static AppUtils newInstance(Loggable tracker, UrlRouter linkResolver) {
        return new AppUtils(tracker, linkResolver);
    }

    @Override
    public AppUtils get() {
        return newInstance(trackerProvider.get(), linkResolverProvider.get());
    }
}

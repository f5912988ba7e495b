/*
 * Supplies UrlRouter instances to dependency injection by pulling the logger, tracker, intent
 * factory and prefs from their providers. get builds a new router on each call, passing the
 * current provider values to newInstance, which reaches the router's protected constructor from
 * the same package. create wraps the four providers into a factory.
 */
package app.deeplink;

import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import dagger.internal.Factory;
import events.Loggable;
import events.Tracker;
import navigation.IntentFactory;
import javax.inject.Provider;

/**
 * This class creates the router for urls in the application
 */
public final class UrlRouterFactory implements Factory<UrlRouter> {

    /**
     * Providers are read only when get runs, not when the factory is built.
     */
    private final Provider<Loggable> loggerProvider;
    private final Provider<Tracker> trackerProvider;
    private final Provider<IntentFactory> intentFactoryProvider;
    private final Provider<RPrefsModule> prefsProvider;

    public UrlRouterFactory(Provider<Loggable> loggerProvider,
                            Provider<Tracker> trackerProvider,
                            Provider<IntentFactory> intentFactoryProvider,
                            Provider<RPrefsModule> prefsProvider) {
        this.loggerProvider = loggerProvider;
        this.trackerProvider = trackerProvider;
        this.intentFactoryProvider = intentFactoryProvider;
        this.prefsProvider = prefsProvider;
    }

    public static UrlRouterFactory create(Provider<Loggable> loggerProvider,
                                          Provider<Tracker> trackerProvider,
                                          Provider<IntentFactory> intentFactoryProvider,
                                          Provider<RPrefsModule> prefsProvider) {
        return new UrlRouterFactory(loggerProvider, trackerProvider, intentFactoryProvider, prefsProvider);
    }

    public static UrlRouter newInstance(Loggable logger, Tracker tracker, IntentFactory factory, RPrefsModule prefs) {
        return new UrlRouter(logger, tracker, factory, prefs);
    }

    /**
     * No instance is cached, so each call returns a separate router.
     */
    @Override
    public UrlRouter get() {
        return newInstance(loggerProvider.get(), trackerProvider.get(), intentFactoryProvider.get(), prefsProvider.get());
    }
}

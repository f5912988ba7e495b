/*
 * Builds NearbyPlacesListPresenterImpl for dependency injection. The factory holds one Provider
 * per constructor argument. Each get() pulls a value from each provider and passes it through
 * newInstance, so every call yields a new presenter. newInstance also lets code that already holds
 * the four dependencies skip the providers. Because the factory shares the presenter's package, it
 * can reach the package-private constructor.
 */
package ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.presenter;

import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import api.StoresApi;
import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NearbyPlacesListPresenterImplFactory implements Factory<NearbyPlacesListPresenterImpl> {

    /**
     * Each provider is asked again on every get(), so any scoping of the dependencies is left to
     * the providers.
     */
    private final Provider<StoresApi> repositoryProvider;

    private final Provider<Loggable> analyticsProvider;

    private final Provider<MyLocationModule> locationModuleProvider;

    private final Provider<RPrefsModule> prefsProvider;


    public NearbyPlacesListPresenterImplFactory(final Provider<StoresApi> repositoryProvider,
                                                final Provider<Loggable> analyticsProvider,
                                                final Provider<MyLocationModule> locationModuleProvider,
                                                final Provider<RPrefsModule> prefsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.locationModuleProvider = locationModuleProvider;
        this.prefsProvider = prefsProvider;
    }

    public static NearbyPlacesListPresenterImplFactory create(
            final Provider<StoresApi> repositoryProvider,
            final Provider<Loggable> analyticsProvider,
            final Provider<MyLocationModule> locationModuleProvider,
            final Provider<RPrefsModule> prefsProvider) {
        // Same as the public constructor; it exists as a static entry point that takes the four
        // providers.
        return new NearbyPlacesListPresenterImplFactory(repositoryProvider, analyticsProvider,
                locationModuleProvider,
                prefsProvider);
    }

    public static NearbyPlacesListPresenterImpl newInstance(final StoresApi repository,
                                                            final Loggable analytics,
                                                            final MyLocationModule locationModule,
                                                            final RPrefsModule rPrefsModule) {
        // Arguments are passed in constructor order: repository, analytics, location module,
        // prefs.
        return new NearbyPlacesListPresenterImpl(repository, analytics, locationModule, rPrefsModule);
    }

    @Override
    public NearbyPlacesListPresenterImpl get() {
        // No instance is cached here, so two get() calls give two presenters.
        return newInstance(repositoryProvider.get(), analyticsProvider.get(), locationModuleProvider.get(),
                prefsProvider.get());
    }
}

package app.onboarding.factory;

import api.OnboardingApi;
import app.beacon2.BleAvailability;
import dagger.internal.Factory;
import ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.presenter.OnboardingPlacesPresenterImpl;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import javax.inject.Provider;

/**
 * Builds the suggested places presenter from the onboarding API, location, prefs, the user agent
 * that signs the request and the bluetooth prompt.
 */
public final class OnboardingPlacesPresenterFactory implements Factory<OnboardingPlacesPresenterImpl> {
    private final Provider<OnboardingApi> apiProvider;
    private final Provider<MyLocationModule> locationProvider;
    private final Provider<RPrefsModule> prefsProvider;
    private final Provider<String> userAgentProvider;
    private final Provider<BleAvailability> bleProvider;

    public OnboardingPlacesPresenterFactory(Provider<OnboardingApi> apiProvider,
            Provider<MyLocationModule> locationProvider, Provider<RPrefsModule> prefsProvider,
            Provider<String> userAgentProvider, Provider<BleAvailability> bleProvider) {
        this.apiProvider = apiProvider;
        this.locationProvider = locationProvider;
        this.prefsProvider = prefsProvider;
        this.userAgentProvider = userAgentProvider;
        this.bleProvider = bleProvider;
    }

    @Override
    public OnboardingPlacesPresenterImpl get() {
        return new OnboardingPlacesPresenterImpl(apiProvider.get(), locationProvider.get(),
                prefsProvider.get(), userAgentProvider.get(), bleProvider.get());
    }

    public static OnboardingPlacesPresenterFactory create(Provider<OnboardingApi> apiProvider,
            Provider<MyLocationModule> locationProvider, Provider<RPrefsModule> prefsProvider,
            Provider<String> userAgentProvider, Provider<BleAvailability> bleProvider) {
        return new OnboardingPlacesPresenterFactory(apiProvider, locationProvider, prefsProvider,
                userAgentProvider, bleProvider);
    }
}

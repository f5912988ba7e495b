package app.onboarding.factory;

import api.GeofenceApi;
import dagger.internal.Factory;
import events.Loggable;
import ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.presenter.OnboardingPresenterImpl;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import javax.inject.Provider;

/**
 * Builds the onboarding activity's presenter; the API provider itself is handed on, so the
 * referrer request reads it only when it is sent.
 */
public final class OnboardingPresenterFactory implements Factory<OnboardingPresenterImpl> {
    private final Provider<MyLocationModule> locationProvider;
    private final Provider<UserInfoModule> userInfoProvider;
    private final Provider<GeofenceApi> systemApiProvider;
    private final Provider<Loggable> loggableProvider;

    public OnboardingPresenterFactory(Provider<MyLocationModule> locationProvider,
            Provider<UserInfoModule> userInfoProvider, Provider<GeofenceApi> systemApiProvider,
            Provider<Loggable> loggableProvider) {
        this.locationProvider = locationProvider;
        this.userInfoProvider = userInfoProvider;
        this.systemApiProvider = systemApiProvider;
        this.loggableProvider = loggableProvider;
    }

    @Override
    public OnboardingPresenterImpl get() {
        return new OnboardingPresenterImpl(locationProvider.get(), userInfoProvider.get(),
                systemApiProvider, loggableProvider.get());
    }

    public static OnboardingPresenterFactory create(Provider<MyLocationModule> locationProvider,
            Provider<UserInfoModule> userInfoProvider, Provider<GeofenceApi> systemApiProvider,
            Provider<Loggable> loggableProvider) {
        return new OnboardingPresenterFactory(locationProvider, userInfoProvider, systemApiProvider,
                loggableProvider);
    }
}

/*
 * Factory that builds GeofenceUpdaterWorker.GeofenceUpdaterWorkerFactory objects from four
 * injection providers. get() resolves the light SDK, user info and remote config providers each
 * time it is called. It passes the GeofenceApi provider through unresolved. create only stores the
 * providers, while the static newInstance performs the construction from values already in hand.
 */
package ht.spotlig.rcheck.lib.discovery.discovery;

import api.GeofenceApi;

import dagger.internal.Factory;

import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import javax.inject.Provider;

/**
 * This outer class has the same simple name as the nested type it builds, so the built type is
 * always written fully qualified.
 */
public final class GeofenceUpdaterWorkerFactory implements Factory<GeofenceUpdaterWorker.GeofenceUpdaterWorkerFactory> {
    /**
     * Kept as a Provider and forwarded as one, unlike the other three, which get() resolves first.
     */
    private final Provider<GeofenceApi> dataProvider;

    private final Provider<LightSdkModule> lightSdkProvider;

    private final Provider<UserInfoModule> userInfoProvider;

    private final Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> remoteConfigProvider;

    public GeofenceUpdaterWorkerFactory(Provider<GeofenceApi> dataProvider,
                                        Provider<LightSdkModule> lightSdkProvider,
                                        Provider<UserInfoModule> userInfoProvider, Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> remoteConfigProvider) {
        this.dataProvider = dataProvider;
        this.lightSdkProvider = lightSdkProvider;
        this.userInfoProvider = userInfoProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static GeofenceUpdaterWorkerFactory create(Provider<GeofenceApi> dataProvider,
                                                      Provider<LightSdkModule> lightSdkProvider,
                                                      Provider<UserInfoModule> userInfoProvider, Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> remoteConfigProvider) {
        return new GeofenceUpdaterWorkerFactory(dataProvider, lightSdkProvider, userInfoProvider, remoteConfigProvider);
    }

    /**
     * get() delegates here; every argument is a resolved value except dataProvider, which stays a
     * Provider.
     */
    public static GeofenceUpdaterWorker.GeofenceUpdaterWorkerFactory newInstance(Provider<GeofenceApi> dataProvider, LightSdkModule lightSdk, UserInfoModule userInfo, com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig) {
        return new GeofenceUpdaterWorker.GeofenceUpdaterWorkerFactory(dataProvider, lightSdk, userInfo, remoteConfig);
    }

    @Override
    public GeofenceUpdaterWorker.GeofenceUpdaterWorkerFactory get() {
        // Every call asks the three providers again, so whether instances are shared between built
        // objects depends on how those providers are scoped.
        return newInstance(dataProvider, lightSdkProvider.get(), userInfoProvider.get(), remoteConfigProvider.get());
    }
}

/*
 * Supplies FootprintUploader instances for injection. The factory keeps five providers, and get()
 * builds a new uploader on every call. Only the location provider is resolved at that moment; the
 * host, power-save, error-handler and API providers are passed through unresolved, so the uploader
 * reads them when it needs them.
 */
package app.analytics;

import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;

import dagger.internal.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import javax.inject.Provider;

import api.GeofenceApi;

/**
 * Provide an object which uploads analytics via batch
 */
public final class FootprintUploaderFactory implements Factory<FootprintUploader> {
    private final Provider<Observable<String>> hostProvider;
    private final Provider<Boolean> powerSaveProvider;
    private final Provider<Consumer<Throwable>> errorHandlerProvider;
    /**
     * Unlike the other four, this is a Provider here but becomes a plain MyLocationModule once
     * get() resolves it.
     */
    private final Provider<MyLocationModule> locationProvider;
    private final Provider<GeofenceApi> apiProvider;

    public FootprintUploaderFactory(
            Provider<Observable<String>> hostProvider,
            Provider<Boolean> powerSaveProvider,
            Provider<Consumer<Throwable>> errorHandlerProvider,
            Provider<MyLocationModule> locationProvider, Provider<GeofenceApi> apiProvider) {
        this.hostProvider = hostProvider;
        this.powerSaveProvider = powerSaveProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.locationProvider = locationProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Static equivalent of the constructor.
     */
    public static FootprintUploaderFactory create(
            Provider<Observable<String>> hostProvider,
            Provider<Boolean> powerSaveProvider,
            Provider<Consumer<Throwable>> errorHandlerProvider,
            Provider<MyLocationModule> locationProvider, Provider<GeofenceApi> apiProvider) {
        return new FootprintUploaderFactory(hostProvider, powerSaveProvider, errorHandlerProvider, locationProvider, apiProvider);
    }

    /**
     * Static path that builds an uploader from an already resolved location module, without
     * needing a factory instance.
     */
    public static FootprintUploader provideUploader(
            Provider<Observable<String>> hostProvider,
            Provider<Boolean> powerSaveProvider,
            Provider<Consumer<Throwable>> errorHandlerProvider,
            MyLocationModule locationModule, Provider<GeofenceApi> apiProvider) {
        return new FootprintUploader(hostProvider, powerSaveProvider, errorHandlerProvider, locationModule, apiProvider);
    }

    @Override
    public FootprintUploader get() {
        // Nothing is cached, so each call yields a separate uploader with its own queue pipeline;
        // sharing one instance must be arranged by the caller's scoping.
        return provideUploader(hostProvider, powerSaveProvider, errorHandlerProvider, locationProvider.get(), apiProvider);
    }
}

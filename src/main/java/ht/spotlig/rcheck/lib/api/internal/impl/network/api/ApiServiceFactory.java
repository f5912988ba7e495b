/*
 * Builds ApiServiceImpl instances from four injected providers in the shape of a Dagger factory.
 * The constructor and create only store the providers. get resolves all four and hands them to
 * newInstance, which is where the implementation's protected constructor is called.
 */
package ht.spotlig.rcheck.lib.api.internal.impl.network.api;

import events.Loggable;

import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.repository2.ApiRepository;

public final class ApiServiceFactory implements Factory<ApiServiceImpl> {

    private final Provider<Loggable> analyticsProvider;
    private final Provider<ApiRepository> requesterProvider;
    private final Provider<MyLocationModule> locationModuleProvider;
    private final Provider<NetworkResponseReceiver> responseReceiverProvider;

    public ApiServiceFactory(
            final Provider<Loggable> _analyticsProvider,
            final Provider<ApiRepository> _requesterProvider,
            final Provider<MyLocationModule> _locationModuleProvider,
            final Provider<NetworkResponseReceiver> _responseReceiverProvider
    ) {
        analyticsProvider = _analyticsProvider;
        requesterProvider = _requesterProvider;
        locationModuleProvider = _locationModuleProvider;
        responseReceiverProvider = _responseReceiverProvider;
    }

    /**
     * Static entry equivalent to the constructor; no provider is resolved here, so creating the
     * factory builds no dependency.
     */
    public static ApiServiceFactory create(
            final Provider<Loggable> _analyticsProvider,
            final Provider<ApiRepository> _requesterProvider,
            final Provider<MyLocationModule> _locationModuleProvider,
            final Provider<NetworkResponseReceiver> _responseReceiverProvider
    ) {
        return new ApiServiceFactory(
                _analyticsProvider,
                _requesterProvider,
                _locationModuleProvider,
                _responseReceiverProvider
        );
    }

    /**
     * Builds an instance from dependencies that are already resolved, passed in the constructor's
     * order: analytics, requester, location module, response receiver.
     */
    public static ApiServiceImpl newInstance(
            final Loggable _analytics,
            final ApiRepository _requester,
            final MyLocationModule _locationModule,
            final NetworkResponseReceiver _responseReceiver
    ) {
        return new ApiServiceImpl(_analytics, _requester, _locationModule, _responseReceiver);
    }

    /**
     * Calls every provider on each invocation, so each get returns a new ApiServiceImpl; whether
     * the dependencies themselves are shared depends on how each provider is scoped.
     */
    @Override
    public ApiServiceImpl get() {
        return newInstance(
                analyticsProvider.get(),
                requesterProvider.get(),
                locationModuleProvider.get(),
                responseReceiverProvider.get()
        );
    }
}

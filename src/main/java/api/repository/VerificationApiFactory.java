/*
 * Builds VerificationApi from two providers. get reads one instance from each provider per call
 * and hands them to newInstance. create wraps the providers in a new factory, and newInstance
 * calls the protected constructor directly.
 */
package api.repository;

import factory.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;
import javax.inject.Provider;

public final class VerificationApiFactory implements Factory<VerificationApi> {
    private final Provider<ApiRepository> api;

    private final Provider<NetworkResponseReceiver> receiver;

    public VerificationApiFactory(Provider<ApiRepository> api, Provider<NetworkResponseReceiver> receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public VerificationApi get() {
        return newInstance(api.get(), receiver.get());
    }

    public static VerificationApiFactory create(Provider<ApiRepository> api,
                                                Provider<NetworkResponseReceiver> receiver) {
        return new VerificationApiFactory(api, receiver);
    }

    public static VerificationApi newInstance(ApiRepository api, NetworkResponseReceiver receiver) {
        return new VerificationApi(api, receiver);
    }
}

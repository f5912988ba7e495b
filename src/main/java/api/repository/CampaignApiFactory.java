/*
 * Builds CampaignApi from two providers. get asks each provider for an instance at the moment it
 * is called and passes both to newInstance. create wraps the providers in a new factory, and
 * newInstance calls the package-private constructor directly without any provider.
 */
package api.repository;

import factory.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;
import javax.inject.Provider;

public final class CampaignApiFactory implements Factory<CampaignApi> {
    private final Provider<ApiRepository> api;

    private final Provider<NetworkResponseReceiver> receiver;

    public CampaignApiFactory(Provider<ApiRepository> api, Provider<NetworkResponseReceiver> receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public CampaignApi get() {
        return newInstance(api.get(), receiver.get());
    }

    public static CampaignApiFactory create(Provider<ApiRepository> api,
                                            Provider<NetworkResponseReceiver> receiver) {
        return new CampaignApiFactory(api, receiver);
    }

    public static CampaignApi newInstance(ApiRepository api, NetworkResponseReceiver receiver) {
        return new CampaignApi(api, receiver);
    }
}

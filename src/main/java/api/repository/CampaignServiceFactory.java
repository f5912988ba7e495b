/*
 * Builds TutorialMissionRepositoryImpl instances from providers of ApiRepository and
 * NetworkResponseReceiver. get pulls one instance from each provider on every call and hands them
 * to newInstance, which calls the constructor. create only wraps the two providers in a new
 * factory.
 */
package api.repository;

import factory.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;
import javax.inject.Provider;

public final class CampaignServiceFactory implements Factory<TutorialMissionRepositoryImpl> {
    private final Provider<ApiRepository> api;

    private final Provider<NetworkResponseReceiver> receiver;

    public CampaignServiceFactory(Provider<ApiRepository> api, Provider<NetworkResponseReceiver> receiver) {
        this.api = api;
        this.receiver = receiver;
    }

    @Override
    public TutorialMissionRepositoryImpl get() {
        // Each get call reads both providers again, so whatever the providers return at that
        // moment is used for the new instance.
        return newInstance(api.get(), receiver.get());
    }

    public static CampaignServiceFactory create(Provider<ApiRepository> api,
                                                Provider<NetworkResponseReceiver> receiver) {
        return new CampaignServiceFactory(api, receiver);
    }

    public static TutorialMissionRepositoryImpl newInstance(ApiRepository api, NetworkResponseReceiver receiver) {
        return new TutorialMissionRepositoryImpl(api, receiver);
    }
}

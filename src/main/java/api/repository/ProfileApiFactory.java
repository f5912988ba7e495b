/*
 * Builds ProfileApi from three providers. get asks the ApiRepository, NetworkResponseReceiver and
 * SessionManager providers for an instance on each call and passes them to newInstance. create
 * wraps the providers in a new factory, and newInstance calls the protected constructor directly
 * without any provider.
 */
package api.repository;

import factory.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import api.repository2.ApiRepository;
import javax.inject.Provider;
import permission.SessionManager;

public final class ProfileApiFactory implements Factory<ProfileApi> {
    private final Provider<ApiRepository> api;
    private final Provider<NetworkResponseReceiver> receiver;
    private final Provider<SessionManager> session;

    public ProfileApiFactory(Provider<ApiRepository> api, Provider<NetworkResponseReceiver> receiver, Provider<SessionManager> session) {
        this.api = api;
        this.receiver = receiver;
        this.session = session;
    }

    @Override
    public ProfileApi get() {
        // The provider order matches the constructor: repository, receiver, session.
        return newInstance(api.get(), receiver.get(), session.get());
    }

    public static ProfileApiFactory create(Provider<ApiRepository> api,
                                           Provider<NetworkResponseReceiver> receiver, Provider<SessionManager> session) {
        return new ProfileApiFactory(api, receiver, session);
    }

    public static ProfileApi newInstance(ApiRepository api, NetworkResponseReceiver receiver, SessionManager session) {
        return new ProfileApi(api, receiver, session);
    }
}

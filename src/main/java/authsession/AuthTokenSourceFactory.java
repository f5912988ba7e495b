package authsession;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.one.auth.SessionService;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import permission.SessionManager;

/**
 * Each get() builds a new SessionManager from the providers' current values. Nothing is cached in
 * this class.
 */
public final class AuthTokenSourceFactory implements Factory<SessionManager> {
    private final Provider<UserInfoModule> userInfoModuleProvider;
    private final Provider<SessionService> clientProvider;

    public AuthTokenSourceFactory(Provider<UserInfoModule> userInfoModuleProvider, Provider<SessionService> clientProvider) {
        this.userInfoModuleProvider = userInfoModuleProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public SessionManager get() {
        return new SessionManager(userInfoModuleProvider.get(), clientProvider.get());
    }

    public static AuthTokenSourceFactory create(Provider<UserInfoModule> userInfoModuleProvider, Provider<SessionService> clientProvider) {
        return new AuthTokenSourceFactory(userInfoModuleProvider, clientProvider);
    }
}

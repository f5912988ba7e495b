/*
 * Supplies a SessionService for injection: get() takes an Application from the provider and passes
 * it to provideAuthClient(), which builds the client through AuthProvider.INSTANCE and throws if
 * the result is null. create() is a static shortcut for the constructor.
 */
package app.auth.factory;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.one.auth.SessionService;

public final class AuthClientFactory implements Factory<SessionService> {
    private final Provider<Application> applicationProvider;

    public AuthClientFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public SessionService get() {
        // The Application is fetched from the provider on every call; only the provider is held.
        return provideAuthClient(applicationProvider.get());
    }

    public static SessionService provideAuthClient(Application application) {
        // The client is created from the shared AuthProvider instance, then passed through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(AuthProvider.INSTANCE.createAuthClient(application));
    }

    public static AuthClientFactory create(Provider<Application> applicationProvider) {
        return new AuthClientFactory(applicationProvider);
    }
}

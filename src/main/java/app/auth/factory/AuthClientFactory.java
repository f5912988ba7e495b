package app.auth.factory;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.one.auth.g_2;

/**
 * Each get() fetches the Application from the provider and calls provideAuthClient again. Nothing
 * is cached in this class.
 */
public final class AuthClientFactory implements e_2<g_2> {
    private final a_2<Application> applicationProvider;

    public AuthClientFactory(a_2<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public g_2 get() {
        return provideAuthClient(applicationProvider.get());
    }

    public static g_2 provideAuthClient(Application application) {
        // The client is created from the shared AuthProvider instance, then passed through j_2.f.
        return Preconditions.checkNotNullFromProvides(AuthProvider.instance.createAuthClient(application));
    }

    public static AuthClientFactory create(a_2<Application> applicationProvider) {
        return new AuthClientFactory(applicationProvider);
    }
}

package logtargets;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The id the crash and analytics targets report the app under: its package name.
 */
public final class ApplicationIdFactory implements Factory<String> {
    private final Provider<Application> applicationProvider;

    public ApplicationIdFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationIdFactory create(Provider<Application> applicationProvider) {
        return new ApplicationIdFactory(applicationProvider);
    }

    @Override
    public String get() {
        return applicationProvider.get().getPackageName();
    }
}

package analytics;

import app.startup.SdkInitializer;
import dagger.internal.Factory;
import ht.spotlig.rcheck.monitoring.providers.FirebaseAnalyticsApplicationMonitor;

import javax.inject.Provider;

public final class FirebaseTargetFactory implements Factory<SdkInitializer> {
    private final Provider<String> applicationIdProvider;

    public FirebaseTargetFactory(Provider<String> applicationIdProvider) {
        this.applicationIdProvider = applicationIdProvider;
    }

    public static FirebaseTargetFactory create(Provider<String> applicationIdProvider) {
        return new FirebaseTargetFactory(applicationIdProvider);
    }

    @Override
    public SdkInitializer get() {
        return new FirebaseAnalyticsApplicationMonitor(
                FirebaseAnalyticsApplicationMonitor.bundleWithUserId(applicationIdProvider.get()));
    }
}

package analytics;

import app.startup.SdkInitializer;
import dagger.internal.Factory;
import ht.spotlig.rcheck.monitoring.providers.CrashlyticsApplicationMonitor;

import javax.inject.Provider;

public final class CrashlyticsTargetFactory implements Factory<SdkInitializer> {
    private final Provider<String> applicationIdProvider;

    public CrashlyticsTargetFactory(Provider<String> applicationIdProvider) {
        this.applicationIdProvider = applicationIdProvider;
    }

    public static CrashlyticsTargetFactory create(Provider<String> applicationIdProvider) {
        return new CrashlyticsTargetFactory(applicationIdProvider);
    }

    @Override
    public SdkInitializer get() {
        return new CrashlyticsApplicationMonitor(
                CrashlyticsApplicationMonitor.bundleWithUserId(applicationIdProvider.get()));
    }
}

package logtargets;

import app.startup.SdkInitializer;
import com.valvilio.check.lib.monitoring.providers.GAnalyticsApplicationMonitor;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleAnalyticsTargetFactory implements Factory<SdkInitializer> {
    private final Provider<String> applicationIdProvider;

    public GoogleAnalyticsTargetFactory(Provider<String> applicationIdProvider) {
        this.applicationIdProvider = applicationIdProvider;
    }

    public static GoogleAnalyticsTargetFactory create(Provider<String> applicationIdProvider) {
        return new GoogleAnalyticsTargetFactory(applicationIdProvider);
    }

    /**
     * The app ships no tracker configuration resource, so none (0) is named.
     */
    @Override
    public SdkInitializer get() {
        return new GAnalyticsApplicationMonitor(
                GAnalyticsApplicationMonitor.createArguments(applicationIdProvider.get(), 0));
    }
}

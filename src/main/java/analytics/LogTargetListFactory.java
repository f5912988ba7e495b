package analytics;

import android.app.Application;

import app.startup.SdkInitializer;
import dagger.internal.Factory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

/**
 * All log targets in one list: the tracking targets first, then the logging targets.
 */
public final class LogTargetListFactory implements Factory<List<SdkInitializer>> {
    private final Provider<Application> applicationProvider;
    private final Provider<Map<String, SdkInitializer>> trackingTargetsProvider;
    private final Provider<Map<String, SdkInitializer>> loggingTargetsProvider;

    public LogTargetListFactory(Provider<Application> applicationProvider,
                                Provider<Map<String, SdkInitializer>> trackingTargetsProvider,
                                Provider<Map<String, SdkInitializer>> loggingTargetsProvider) {
        this.applicationProvider = applicationProvider;
        this.trackingTargetsProvider = trackingTargetsProvider;
        this.loggingTargetsProvider = loggingTargetsProvider;
    }

    public static LogTargetListFactory create(Provider<Application> applicationProvider,
                                              Provider<Map<String, SdkInitializer>> trackingTargetsProvider,
                                              Provider<Map<String, SdkInitializer>> loggingTargetsProvider) {
        return new LogTargetListFactory(applicationProvider, trackingTargetsProvider, loggingTargetsProvider);
    }

    @Override
    public List<SdkInitializer> get() {
        final List<SdkInitializer> targets = new ArrayList<>(trackingTargetsProvider.get().values());
        targets.addAll(loggingTargetsProvider.get().values());
        return Collections.unmodifiableList(targets);
    }
}

package permissions;

import dagger.internal.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModule;

import javax.inject.Provider;

public final class PermissionManagerFactory implements Factory<PermissionManager> {
    private final Provider<ActivityWatcher> activityWatcherProvider;
    private final Provider<AppMonitorModule> monitorProvider;

    public PermissionManagerFactory(Provider<ActivityWatcher> activityWatcherProvider,
                                    Provider<AppMonitorModule> monitorProvider) {
        this.activityWatcherProvider = activityWatcherProvider;
        this.monitorProvider = monitorProvider;
    }

    public static PermissionManagerFactory create(Provider<ActivityWatcher> activityWatcherProvider,
                                                  Provider<AppMonitorModule> monitorProvider) {
        return new PermissionManagerFactory(activityWatcherProvider, monitorProvider);
    }

    @Override
    public PermissionManager get() {
        return new PermissionManager(activityWatcherProvider.get(), monitorProvider.get());
    }
}

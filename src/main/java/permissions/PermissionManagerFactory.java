package permissions;

import dagger.internal.Factory;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModule;
import events.Tracker;

import javax.inject.Provider;

public final class PermissionManagerFactory implements Factory<PermissionManager> {
    private final Provider<ActivityWatcher> activityWatcherProvider;
    private final Provider<AppMonitorModule> monitorProvider;
    private final Provider<Tracker> triggersProvider;

    public PermissionManagerFactory(Provider<ActivityWatcher> activityWatcherProvider,
                                    Provider<AppMonitorModule> monitorProvider, Provider<Tracker> triggersProvider) {
        this.activityWatcherProvider = activityWatcherProvider;
        this.monitorProvider = monitorProvider;
        this.triggersProvider = triggersProvider;
    }

    public static PermissionManagerFactory create(Provider<ActivityWatcher> activityWatcherProvider,
                                                  Provider<AppMonitorModule> monitorProvider) {
        return new PermissionManagerFactory(activityWatcherProvider, monitorProvider, null);
    }

    public static PermissionManagerFactory create(Provider<ActivityWatcher> activityWatcherProvider,
                                                  Provider<AppMonitorModule> monitorProvider, Provider<Tracker> triggersProvider) {
        return new PermissionManagerFactory(activityWatcherProvider, monitorProvider, triggersProvider);
    }

    @Override
    public PermissionManager get() {
        return new PermissionManager(activityWatcherProvider.get(), monitorProvider.get(), triggersProvider);
    }
}

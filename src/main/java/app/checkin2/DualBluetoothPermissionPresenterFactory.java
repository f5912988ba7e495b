package app.checkin2;

import dagger.internal.Factory;
import events.Loggable;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import javax.inject.Provider;

/**
 * Builds a new DualBluetoothPermissionPresenter on each get().
 */
public final class DualBluetoothPermissionPresenterFactory implements Factory<DualBluetoothPermissionPresenter> {

    private final Provider<Loggable> loggerProvider;
    private final Provider<MyLocationModule> locationModuleProvider;

    public DualBluetoothPermissionPresenterFactory(Provider<Loggable> loggerProvider,
            Provider<MyLocationModule> locationModuleProvider) {
        this.loggerProvider = loggerProvider;
        this.locationModuleProvider = locationModuleProvider;
    }

    @Override
    public DualBluetoothPermissionPresenter get() {
        return new DualBluetoothPermissionPresenter(loggerProvider.get(), locationModuleProvider.get());
    }

    public static DualBluetoothPermissionPresenterFactory create(Provider<Loggable> loggerProvider,
            Provider<MyLocationModule> locationModuleProvider) {
        return new DualBluetoothPermissionPresenterFactory(loggerProvider, locationModuleProvider);
    }
}

package app.checkin.ui;

import app.beacon2.BleAvailability;
import app.checkin3.ScanBeaconDialog;
import dagger.internal.Factory;
import events.Loggable;
import events.TriggerPointListener;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import javax.inject.Provider;

/**
 * Builds a new CheckinFlowCallback for the check-in dialog on each get().
 */
public final class CheckinCallbackImplFactory implements Factory<CheckinFlowCallback> {
  private final Provider<ScanBeaconDialog> dialogProvider;
  private final Provider<ActivityWatcher> activityWatcherProvider;
  private final Provider<RPrefsModule> rPrefsModuleProvider;
  private final Provider<Loggable> loggableProvider;
  private final Provider<TriggerPointListener> triggerableProvider;
  private final Provider<BleAvailability> discoveryUtilsProvider;

  public CheckinCallbackImplFactory(Provider<ScanBeaconDialog> dialogProvider,
      Provider<ActivityWatcher> activityWatcherProvider, Provider<RPrefsModule> rPrefsModuleProvider,
      Provider<Loggable> loggableProvider, Provider<TriggerPointListener> triggerableProvider,
      Provider<BleAvailability> discoveryUtilsProvider) {
    this.dialogProvider = dialogProvider;
    this.activityWatcherProvider = activityWatcherProvider;
    this.rPrefsModuleProvider = rPrefsModuleProvider;
    this.loggableProvider = loggableProvider;
    this.triggerableProvider = triggerableProvider;
    this.discoveryUtilsProvider = discoveryUtilsProvider;
  }

  @Override
  public CheckinFlowCallback get() {
    return new CheckinFlowCallback(dialogProvider.get(), activityWatcherProvider.get(),
        rPrefsModuleProvider.get(), loggableProvider.get(), triggerableProvider.get(),
        discoveryUtilsProvider.get());
  }

  public static CheckinCallbackImplFactory create(Provider<ScanBeaconDialog> dialogProvider,
      Provider<ActivityWatcher> activityWatcherProvider, Provider<RPrefsModule> rPrefsModuleProvider,
      Provider<Loggable> loggableProvider, Provider<TriggerPointListener> triggerableProvider,
      Provider<BleAvailability> discoveryUtilsProvider) {
    return new CheckinCallbackImplFactory(dialogProvider, activityWatcherProvider, rPrefsModuleProvider,
        loggableProvider, triggerableProvider, discoveryUtilsProvider);
  }
}

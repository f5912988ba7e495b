package app.checkin.ui;

import app.checkin3.ScanBeaconDialog;
import checkin.CheckinDetector;
import dagger.internal.Factory;
import events.Loggable;

import javax.inject.Provider;

/**
 * Builds a new CheckinObserver for the check-in dialog on each get().
 */
public final class DetectorObserverImplFactory implements Factory<CheckinObserver> {
  private final Provider<ScanBeaconDialog> dialogProvider;
  private final Provider<CheckinDetector> detectorProvider;
  private final Provider<Loggable> loggableProvider;

  public DetectorObserverImplFactory(Provider<ScanBeaconDialog> dialogProvider,
      Provider<CheckinDetector> detectorProvider, Provider<Loggable> loggableProvider) {
    this.dialogProvider = dialogProvider;
    this.detectorProvider = detectorProvider;
    this.loggableProvider = loggableProvider;
  }

  @Override
  public CheckinObserver get() {
    return new CheckinObserver(dialogProvider.get(), detectorProvider.get(), loggableProvider.get());
  }

  public static DetectorObserverImplFactory create(Provider<ScanBeaconDialog> dialogProvider,
      Provider<CheckinDetector> detectorProvider, Provider<Loggable> loggableProvider) {
    return new DetectorObserverImplFactory(dialogProvider, detectorProvider, loggableProvider);
  }
}

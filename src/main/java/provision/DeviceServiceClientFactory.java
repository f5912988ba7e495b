package provision;

import android.app.Application;

import dagger.internal.Factory;
import org.altbeacon.beacon.BeaconManager;

import javax.inject.Provider;

/**
 * The application's beacon manager.
 */
public final class DeviceServiceClientFactory implements Factory<BeaconManager> {
  private final Provider<Application> applicationProvider;

  public DeviceServiceClientFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BeaconManager get() {
    return BeaconManager.getInstanceForApplication(applicationProvider.get());
  }

  public static DeviceServiceClientFactory create(Provider<Application> applicationProvider) {
    return new DeviceServiceClientFactory(applicationProvider);
  }
}

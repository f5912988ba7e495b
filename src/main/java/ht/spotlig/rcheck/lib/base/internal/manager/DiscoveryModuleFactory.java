/*
 * Assembles a DiscoveryModule for dependency injection from eleven providers. Nothing is resolved
 * when the factory is made; get asks every provider for its current value and passes the values in
 * a fixed order to newInstance, which calls the DiscoveryModule constructor. newInstance can also
 * be called directly when the dependencies are already at hand.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import app.beacon2.BleAvailability;
import app.beacon2.DiscoveryHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

import org.altbeacon.beacon.BeaconManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import events.Loggable;

public final class DiscoveryModuleFactory implements Factory<DiscoveryModule> {
  /**
   * Each field holds a provider, not a value; values are fetched only inside get.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<Loggable> errorHandlerProvider;

  private final Provider<ActivityWatcher> activityWatcherProvider;

  private final Provider<DiscoveryHelper> discoveryHelperProvider;

  private final Provider<BleAvailability> bluetoothHelperProvider;

  private final Provider<LightSdkModule> lightSdkProvider;

  private final Provider<UserInfoModule> userInfoProvider;

  private final Provider<ServicesModule> servicesProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  private final Provider<BeaconManager> beaconManagerProvider;

  private final Provider<RPrefsModule> rPrefsProvider;

  public DiscoveryModuleFactory(
      Provider<Application> applicationProvider,
      Provider<Loggable> errorHandlerProvider,
      Provider<ActivityWatcher> activityWatcherProvider,
      Provider<DiscoveryHelper> discoveryHelperProvider,
      Provider<BleAvailability> bluetoothHelperProvider,
      Provider<LightSdkModule> lightSdkProvider,
      Provider<UserInfoModule> userInfoProvider,
      Provider<ServicesModule> servicesProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<BeaconManager> beaconManagerProvider,
      Provider<RPrefsModule> rPrefsProvider) {
    // No provider is called during construction, so the factory can be built before any dependency
    // is ready.
    this.applicationProvider = applicationProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.activityWatcherProvider = activityWatcherProvider;
    this.discoveryHelperProvider = discoveryHelperProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.lightSdkProvider = lightSdkProvider;
    this.userInfoProvider = userInfoProvider;
    this.servicesProvider = servicesProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.beaconManagerProvider = beaconManagerProvider;
    this.rPrefsProvider = rPrefsProvider;
  }

  /**
   * Same as the constructor with the same parameter order, offered as a static method.
   */
  public static DiscoveryModuleFactory create(
      Provider<Application> applicationProvider,
      Provider<Loggable> errorHandlerProvider,
      Provider<ActivityWatcher> activityWatcherProvider,
      Provider<DiscoveryHelper> discoveryHelperProvider,
      Provider<BleAvailability> bluetoothHelperProvider,
      Provider<LightSdkModule> lightSdkProvider,
      Provider<UserInfoModule> userInfoProvider,
      Provider<ServicesModule> servicesProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<BeaconManager> beaconManagerProvider,
      Provider<RPrefsModule> rPrefsProvider) {
    return new DiscoveryModuleFactory(
        applicationProvider,
        errorHandlerProvider,
        activityWatcherProvider,
        discoveryHelperProvider,
        bluetoothHelperProvider,
        lightSdkProvider,
        userInfoProvider,
        servicesProvider,
        remoteConfigProvider,
        beaconManagerProvider,
        rPrefsProvider);
  }

  /**
   * The parameters named config and configSource carry a DiscoveryHelper and a BeaconManager.
   * Values reach the DiscoveryModule constructor by position, not by name, so this order must
   * match that constructor's parameter list.
   */
  public static DiscoveryModule newInstance(
      Application application,
      Loggable errorHandler,
      ActivityWatcher activityWatcher,
      DiscoveryHelper config,
      BleAvailability bluetoothHelper,
      LightSdkModule lightSdk,
      UserInfoModule userInfo,
      ServicesModule services,
      FirebaseRemoteConfig remoteConfig,
      BeaconManager configSource,
      RPrefsModule rPrefs) {
    return new DiscoveryModule(
        application,
        errorHandler,
        activityWatcher,
        config,
        bluetoothHelper,
        lightSdk,
        userInfo,
        services,
        remoteConfig,
        configSource,
        rPrefs);
  }

  @Override
  public DiscoveryModule get() {
    // Each get call resolves all eleven providers in field order, left to right, and returns a
    // separate DiscoveryModule; whether the dependencies themselves are shared depends on the
    // providers passed in. If one provider throws, the later ones are not called.
    return newInstance(
        applicationProvider.get(),
        errorHandlerProvider.get(),
        activityWatcherProvider.get(),
        discoveryHelperProvider.get(),
        bluetoothHelperProvider.get(),
        lightSdkProvider.get(),
        userInfoProvider.get(),
        servicesProvider.get(),
        remoteConfigProvider.get(),
        beaconManagerProvider.get(),
        rPrefsProvider.get());
  }
}

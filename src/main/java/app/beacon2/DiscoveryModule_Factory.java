package app.beacon2;

import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;

import api.GeofenceApi;

import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() builds a new DiscoveryModule2 on each call.
 */
public final class DiscoveryModule_Factory implements Factory<DiscoveryModule2> {
  private final Provider<Loggable> contextProvider;

  private final Provider<BleAvailability> beaconMapperProvider;

  private final Provider<RPrefsModule> prefsProvider;

  private final Provider<ServicesModule> servicesProvider;

  private final Provider<GeofenceApi> apiProviderProvider;

  public DiscoveryModule_Factory(Provider<Loggable> contextProvider, Provider<BleAvailability> beaconMapperProvider, Provider<RPrefsModule> prefsProvider, Provider<ServicesModule> servicesProvider, Provider<GeofenceApi> apiProviderProvider) {
    this.contextProvider = contextProvider;
    this.beaconMapperProvider = beaconMapperProvider;
    this.prefsProvider = prefsProvider;
    this.servicesProvider = servicesProvider;
    this.apiProviderProvider = apiProviderProvider;
  }

  @Override
  public DiscoveryModule2 get() {
    // The first four dependencies are resolved at construction. The GeofenceApi provider itself is
    // passed on, so each beacon event fetches the API when it runs.
    return newInstance(contextProvider.get(), beaconMapperProvider.get(), prefsProvider.get(), servicesProvider.get(), apiProviderProvider);
  }

  public static DiscoveryModule_Factory create(Provider<Loggable> contextProvider, Provider<BleAvailability> beaconMapperProvider, Provider<RPrefsModule> prefsProvider, Provider<ServicesModule> servicesProvider, Provider<GeofenceApi> apiProviderProvider) {
    return new DiscoveryModule_Factory(contextProvider, beaconMapperProvider, prefsProvider, servicesProvider, apiProviderProvider);
  }

  public static DiscoveryModule2 newInstance(Loggable context, BleAvailability beaconMapper, RPrefsModule prefsModule, ServicesModule servicesModule, Provider<GeofenceApi> apiProvider) {
    return new DiscoveryModule2(context, beaconMapper, prefsModule, servicesModule, apiProvider);
  }
}

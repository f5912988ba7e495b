/*
 * Dagger factory for DiscoveryHelper. It holds one provider per constructor argument and resolves
 * them in get(), except for GeofenceApi, whose provider is handed over as is. This lets the helper
 * fetch an API object on each call.
 */
package app.beacon2;

import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;

import api.GeofenceApi;

import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() builds a new DiscoveryHelper on each call.
 */
public final class DiscoveryHelper_Factory implements Factory<DiscoveryHelper> {
  /**
   * Supplies the Loggable that becomes the helper's event tracker, despite the field's name.
   */
  private final Provider<Loggable> contextProvider;

  private final Provider<BleAvailability> beaconMapperProvider;

  private final Provider<RPrefsModule> prefsProvider;

  private final Provider<ServicesModule> servicesProvider;

  private final Provider<GeofenceApi> apiProviderProvider;

  public DiscoveryHelper_Factory(Provider<Loggable> contextProvider, Provider<BleAvailability> beaconMapperProvider, Provider<RPrefsModule> prefsProvider, Provider<ServicesModule> servicesProvider, Provider<GeofenceApi> apiProviderProvider) {
    this.contextProvider = contextProvider;
    this.beaconMapperProvider = beaconMapperProvider;
    this.prefsProvider = prefsProvider;
    this.servicesProvider = servicesProvider;
    this.apiProviderProvider = apiProviderProvider;
  }

  @Override
  public DiscoveryHelper get() {
    // The last argument is the provider itself, not apiProviderProvider.get().
    return newInstance(contextProvider.get(), beaconMapperProvider.get(), prefsProvider.get(), servicesProvider.get(), apiProviderProvider);
  }

  public static DiscoveryHelper_Factory create(Provider<Loggable> contextProvider, Provider<BleAvailability> beaconMapperProvider, Provider<RPrefsModule> prefsProvider, Provider<ServicesModule> servicesProvider, Provider<GeofenceApi> apiProviderProvider) {
    return new DiscoveryHelper_Factory(contextProvider, beaconMapperProvider, prefsProvider, servicesProvider, apiProviderProvider);
  }

  /**
   * Static path that builds a helper directly from resolved dependencies, skipping the providers.
   */
  public static DiscoveryHelper newInstance(Loggable context, BleAvailability beaconMapper, RPrefsModule prefsModule, ServicesModule servicesModule, Provider<GeofenceApi> apiProvider) {
    return new DiscoveryHelper(context, beaconMapper, prefsModule, servicesModule, apiProvider);
  }
}

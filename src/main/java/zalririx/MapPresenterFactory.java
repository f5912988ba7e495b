/*
 * Builds MapPresenterImpl objects from five providers: create wraps the constructor, get() pulls
 * one value from each provider and passes them to newInstance, and newInstance calls the presenter
 * constructor with ready values. Nothing is cached, so each get() yields a new presenter and a
 * fresh get() on every provider.
 */
package zalririx;

import ht.spotlig.rcheck.feature.map.internal.impl.map.presenter.MapPresenterImpl;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import api.StoresApi;
import api.DirectionsApi;
import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapPresenterFactory implements Factory<MapPresenterImpl> {
  /**
   * The five providers are stored unchanged and read only inside get().
   */
  private final Provider<StoresApi> mapDataProvider;

  private final Provider<DirectionsApi> directionsApiProvider;

  private final Provider<Loggable> analyticsProvider;

  private final Provider<MyLocationModule> locationProvider;

  private final Provider<RPrefsModule> prefsProvider;

  public MapPresenterFactory(
      Provider<StoresApi> mapDataProvider,
      Provider<DirectionsApi> directionsApiProvider,
      Provider<Loggable> analyticsProvider,
      Provider<MyLocationModule> locationProvider,
      Provider<RPrefsModule> prefsProvider) {
    this.mapDataProvider = mapDataProvider;
    this.directionsApiProvider = directionsApiProvider;
    this.analyticsProvider = analyticsProvider;
    this.locationProvider = locationProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public MapPresenterImpl get() {
    // Providers are called left to right in parameter order; an exception from one stops the rest
    // from being read.
    return newInstance(mapDataProvider.get(), directionsApiProvider.get(), analyticsProvider.get(), locationProvider.get(), prefsProvider.get());
  }

  public static MapPresenterFactory create(
      Provider<StoresApi> mapDataProvider,
      Provider<DirectionsApi> directionsApiProvider,
      Provider<Loggable> analyticsProvider,
      Provider<MyLocationModule> locationProvider,
      Provider<RPrefsModule> prefsProvider) {
    return new MapPresenterFactory(mapDataProvider, directionsApiProvider, analyticsProvider, locationProvider, prefsProvider);
  }

  /**
   * Lets callers build a presenter from values they already hold, without any provider.
   */
  public static MapPresenterImpl newInstance(StoresApi storesApi, DirectionsApi directionsApi, Loggable analytics, MyLocationModule locationModule, RPrefsModule prefsModule) {
    return new MapPresenterImpl(storesApi, directionsApi, analytics, locationModule, prefsModule);
  }
}

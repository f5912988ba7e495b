package zalririx;

import ht.spotlig.rcheck.feature.map.internal.impl.map.presenter.MapPresenterImpl;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import api.AuthService;
import api.DirectionsApi;
import events.Loggable;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() reads every provider again and builds a new MapPresenterImpl; nothing is kept between
 * calls.
 */
public final class MapPresenterFactory implements e_2<MapPresenterImpl> {
  private final a_2<AuthService> mapDataProvider;

  private final a_2<DirectionsApi> settingsProvider;

  private final a_2<Loggable> placesProvider;

  private final a_2<MyLocationModule> locationProvider;

  private final a_2<RPrefsModule> prefsProvider;

  public MapPresenterFactory(
      a_2<AuthService> mapDataProvider,
      a_2<DirectionsApi> settingsProvider,
      a_2<Loggable> placesProvider,
      a_2<MyLocationModule> locationProvider,
      a_2<RPrefsModule> prefsProvider) {
    this.mapDataProvider = mapDataProvider;
    this.settingsProvider = settingsProvider;
    this.placesProvider = placesProvider;
    this.locationProvider = locationProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public MapPresenterImpl get() {
    // Provider order must match newInstance's parameters, which pass straight through to the
    // MapPresenterImpl constructor.
    return newInstance(mapDataProvider.get(), settingsProvider.get(), placesProvider.get(), locationProvider.get(), prefsProvider.get());
  }

  /**
   * Same as calling the constructor; the providers stay unresolved until get().
   */
  public static MapPresenterFactory create(
      a_2<AuthService> mapDataProvider,
      a_2<DirectionsApi> settingsProvider,
      a_2<Loggable> placesProvider,
      a_2<MyLocationModule> locationProvider,
      a_2<RPrefsModule> prefsProvider) {
    return new MapPresenterFactory(mapDataProvider, settingsProvider, placesProvider, locationProvider, prefsProvider);
  }

  public static MapPresenterImpl newInstance(AuthService mapData, DirectionsApi settings, Loggable places, MyLocationModule mLoc, RPrefsModule rPrefs) {
    return new MapPresenterImpl(mapData, settings, places, mLoc, rPrefs);
  }
}

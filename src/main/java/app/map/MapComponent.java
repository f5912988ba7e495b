/*
 * Wires the map feature's activity and fragment from a parent app component. The static builder()
 * returns a factory whose builder(...) null-checks that component and builds this one, which wraps
 * five of its getters as providers. Those providers feed the fragment subcomponent's presenter
 * factory, while both subcomponents fetch every other dependency straight from the app component
 * at inject time. The subcomponent builders are inner classes, so each subcomponent reads the
 * provider fields and app component of the MapComponent that created it.
 */
package app.map;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import api.DirectionsApi;
import api.StoresApi;

import app.injection.DelegatingInjector;
import app.component.RakutenCheckComponent;
import base.PresenterFragment;
import app.base.ActivityInjection;

import events.Loggable;

import zalririx.MapPresenterFactory;
import ht.spotlig.rcheck.feature.map.internal.impl.map.presenter.MapPresenterImpl;
import ht.spotlig.rcheck.feature.map.internal.map.presenter.MapPresenter;
import ht.spotlig.rcheck.feature.map.map.MapAct;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import mapscreen.MapFragment;
import mapscreen.MapFragmentBinder;

import java.util.Collections;

import app.mvp.base.BaseActivityInjector;
import app.mvp.base.PresenterLocationInjector;

import javax.inject.Provider;

public final class MapComponent implements FeatureComponent {
  private final MapComponent self;

  /**
   * Kept for the inner subcomponents, which read most of their dependencies from it directly while
   * injecting.
   */
  private final RakutenCheckComponent appComponent;

  /**
   * The five provider fields are set by initialize() during construction and are read by every
   * MapFragmentComponent this component creates.
   */
  private Provider<StoresApi> storesApiProvider;

  private Provider<DirectionsApi> directionsApiProvider;

  private Provider<Loggable> loggableProvider;

  private Provider<MyLocationModule> locationProvider;

  private Provider<RPrefsModule> prefsProvider;

  /**
   * Private. Instances come from builder(), whose builder() checks the AppComponent before
   * construction.
   */
  private MapComponent(RakutenCheckComponent appComponentParam) {
    this.self = this;
    this.appComponent = appComponentParam;
    initialize(appComponentParam);
  }

  /**
   * Each call returns a new factory with no state; no component exists until its builder(...) is
   * called with an app component.
   */
  public static FeatureComponent.Factory builder() {
    return new MapComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final RakutenCheckComponent appComponentParam) {
    // Nothing is fetched from the app component here; each wrapper calls its getter on every
    // get(), so a null from the app component shows up only at first use, as a
    // NullPointerException from checkNotNullFromComponent. The wrapper names differ from what they
    // yield: AppStateProvider gives StoresApi, MapPresenterImplProvider gives DirectionsApi,
    // AppCoreProvider gives Loggable.
    this.storesApiProvider = new AppStateProvider(appComponentParam);
    this.directionsApiProvider = new MapPresenterImplProvider(appComponentParam);
    this.loggableProvider = new AppCoreProvider(appComponentParam);
    this.locationProvider = new LocationProvider(appComponentParam);
    this.prefsProvider = new PrefsProvider(appComponentParam);
  }

  /**
   * Returns a new builder on each call, and each create() yields a new MapActComponent.
   */
  @Override
  public MapInjector.MapInjectorBuilder getMapInjectorBuilder() {
    return new MapActFactory();
  }

  /**
   * Returns a new builder on each call, and each create() yields a new MapFragmentComponent with
   * its own presenter.
   */
  @Override
  public FeatureFragmentInjector.FeatureFragmentInjectorBuilder getFragmentInjectorBuilder() {
    return new MapFragmentFactory();
  }

  private static final class MapComponentBuilder implements FeatureComponent.Factory {
    /**
     * Each call makes a separate MapComponent with its own provider wrappers around the same app
     * component.
     */
    @Override
    public FeatureComponent builder(RakutenCheckComponent appComponentParam) {
      Preconditions.checkNotNull(appComponentParam);
      return new MapComponent(appComponentParam);
    }
  }

  /**
   * Holds no instance of its own: every get() asks the app component again, so whether the same
   * StoresApi comes back depends on how the app component scopes storesApi().
   */
  private static final class AppStateProvider implements Provider<StoresApi> {
    private final RakutenCheckComponent appComponent;

    AppStateProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StoresApi get() {
      return Preconditions.checkNotNullFromComponent(appComponent.storesApi());
    }
  }

  private static final class MapPresenterImplProvider implements Provider<DirectionsApi> {
    private final RakutenCheckComponent appComponent;

    MapPresenterImplProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DirectionsApi get() {
      return Preconditions.checkNotNullFromComponent(appComponent.directionsApi());
    }
  }

  private static final class AppCoreProvider implements Provider<Loggable> {
    private final RakutenCheckComponent appComponent;

    AppCoreProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Loggable get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getLoggable());
    }
  }

  private static final class LocationProvider implements Provider<MyLocationModule> {
    private final RakutenCheckComponent appComponent;

    LocationProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MyLocationModule get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getMyLocationModule());
    }
  }

  private static final class PrefsProvider implements Provider<RPrefsModule> {
    private final RakutenCheckComponent appComponent;

    PrefsProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RPrefsModule get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getRPrefsModule());
    }
  }

  /**
   * Inner rather than static, so the MapActComponent it builds can reach this MapComponent's
   * appComponent.
   */
  private final class MapActFactory implements MapInjector.MapInjectorBuilder {
    @Override
    public MapInjector create(MapAct mapAct) {
      Preconditions.checkNotNull(mapAct);
      return new MapActComponent(mapAct);
    }
  }

  private final class MapFragmentFactory implements FeatureFragmentInjector.FeatureFragmentInjectorBuilder {
    @Override
    public FeatureFragmentInjector create(MapFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MapFragmentComponent(fragment);
    }
  }

  /**
   * Per-fragment subcomponent owning a presenter factory built from the outer providers and a
   * caching wrapper around that factory.
   */
  private final class MapFragmentComponent implements FeatureFragmentInjector {
    private final MapFragmentComponent self;

    private Provider<MapPresenterImpl> mapPresenterImplProvider;

    private Provider<MapPresenter> mapPresenterProvider;

    private MapFragmentComponent(MapFragment fragment) {
      this.self = this;
      initialize(fragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MapFragment fragment) {
      // Positional arguments, in type order StoresApi, DirectionsApi, Loggable, MyLocationModule,
      // RPrefsModule.
      this.mapPresenterImplProvider = MapPresenterFactory.create(
          MapComponent.this.storesApiProvider,
          MapComponent.this.directionsApiProvider,
          MapComponent.this.loggableProvider,
          MapComponent.this.locationProvider,
          MapComponent.this.prefsProvider);
      // One presenter instance per fragment component.
      this.mapPresenterProvider =
          DoubleCheck.provider((Provider) mapPresenterImplProvider);
    }

    /**
     * Injecting twice through the same component gives the fragment the same presenter, because
     * mapPresenterProvider keeps its first result.
     */
    @Override
    public void inject(MapFragment fragment) {
      injectFragment(fragment);
    }

    /**
     * Fields are set in the order shown; if an app component getter returns null,
     * checkNotNullFromComponent throws and the fragment keeps only the fields already set.
     */
    private MapFragment injectFragment(MapFragment instance) {
      PresenterFragment.injectIntentFactory(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getIntentFactory()));
      PresenterFragment.injectFragmentFactory(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getFragmentFactory()));
      // The first get() on this component asks the presenter factory for a MapPresenterImpl and
      // DoubleCheck keeps it; later calls return that same instance.
      PresenterFragment.injectPresenter(
          instance, mapPresenterProvider.get());
      // Fetched from the app component directly rather than through locationProvider; both paths
      // end in the same getMyLocationModule() getter.
      PresenterLocationInjector.setLocationModule(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getMyLocationModule()));
      MapFragmentBinder.injectAnalytics(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getLoggable()));
      MapFragmentBinder.injectTracker(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getTracker()));
      return instance;
    }
  }

  /**
   * Activity subcomponent that holds no dependency of its own and reads each one from the app
   * component when injecting.
   */
  private final class MapActComponent implements MapInjector {
    private final MapActComponent self;

    private MapActComponent(MapAct mapAct) {
      this.self = this;
    }

    @Override
    public void inject(MapAct mapAct) {
      injectActivity(mapAct);
    }

    /**
     * Both maps are empty, so this injector carries no per-class injector factories; a new one is
     * built on every call.
     */
    private DispatchingAndroidInjector<Object> dispatchingInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(
          Collections.emptyMap(),
          Collections.emptyMap());
    }

    /**
     * A null from any app component getter throws from checkNotNullFromComponent and leaves the
     * later fields unset. Arguments go by position, so injectTracker receives the Loggable,
     * injectEventTracker the tracker and injectSettings the app utilities.
     */
    private MapAct injectActivity(MapAct instance) {
      ActivityInjection.injectInjector(
          instance, delegatingInjector());
      ActivityInjection.injectIntentFactory(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getIntentFactory()));
      ActivityInjection.injectFragmentFactory(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getFragmentFactory()));
      BaseActivityInjector.injectTracker(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getLoggable()));
      BaseActivityInjector.injectScreenTracker(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getScreenTracker()));
      BaseActivityInjector.injectEventTracker(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getTracker()));
      BaseActivityInjector.injectMissionProcessor(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getMissionTriggerResponseProcessor()));
      BaseActivityInjector.injectVerificationModule(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getAppVerificationModule()));
      BaseActivityInjector.injectSettings(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getAppUtils()));
      BaseActivityInjector.injectPrefs(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getRPrefsModule()));
      BaseActivityInjector.injectUserInfo(
          instance, Preconditions.checkNotNullFromComponent(appComponent.getUserInfoModule()));
      return instance;
    }

    /**
     * Built anew on each injection, pairing the empty dispatching injector with the app
     * component's base component, which is null-checked first.
     */
    private DelegatingInjector delegatingInjector() {
      return new DelegatingInjector(dispatchingInjector(), Preconditions.checkNotNullFromComponent(appComponent.getBaseComponent()));
    }
  }
}

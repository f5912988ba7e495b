package screen;

import base.InjectionHelper;
import component.AppComponent;
import app.injection.DelegatingInjector;
import app.mvp.base.ParcelableStateHostInjector;
import app.nearby.NearbyPlacesFragment;
import app.nearby.PrefsBinder;

import api.AuthService;
import events.Loggable;

import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter;
import ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.presenter.NearbyPlacesListPresenterImpl;
import ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.presenter.NearbyPlacesListPresenterImplFactory;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import ib.j_2;

import messagedetails.di.MessageDetailsPresenterProvider;

import mvp2.FragmentPresenterInjector;

import nearby.NearbyPlacesPresenterFactory;
import places.NearbyPlacesListFragment;
import nearby.places.ui.NearbyPlacesListFragmentInjector;

import java.util.Collections;
import java.util.Map;

/**
 * Injects the nearby places screen and its places list.
 */
public final class NearbyComponent implements ScreenController {

  private kj.a_2<MessageDetailsPresenterProvider.PresenterProviderBinding> nearbyPlacesListComponentBuilderProvider;
  private kj.a_2<NearbyPlacesPresenter> nearbyPresenterProvider;
  private kj.a_2<AuthService> dataSourceProvider;
  private kj.a_2<Loggable> cacheProvider;
  private kj.a_2<MyLocationModule> locationProvider;
  private kj.a_2<RPrefsModule> prefsProvider;
  private final AppComponent appComponent;
  /**
   * Gives the anonymous provider in initialize a reference to this component.
   */
  private final NearbyComponent self = this;

  private NearbyComponent(AppComponent appComponent, NearbyPlacesFragment nearbyPlacesFragment) {
    this.appComponent = appComponent;
    initialize(appComponent, nearbyPlacesFragment);
  }


  public static ScreenController.ScreenControllerFactory builder() {
    return new Builder();
  }

  /**
   * The Class-keyed map holds only the list-fragment entry; the second map is always empty.
   */
  private gb.c_2<Object> buildMapFactory() {
    return gb.d_2.a(providerMap(), Collections.emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent, final NearbyPlacesFragment nearbyPlacesFragment) {
    // Every get() returns a fresh builder bound to this component, so list components share its
    // providers.
    this.nearbyPlacesListComponentBuilderProvider = new kj.a_2<MessageDetailsPresenterProvider.PresenterProviderBinding>() {
      @Override
      public MessageDetailsPresenterProvider.PresenterProviderBinding get() {
        return new NearbyPlacesListComponentBuilder(self);
      }
    };
    this.nearbyPresenterProvider = ib.d_2.b(NearbyPlacesPresenterFactory.getInstance());
    // These four only hold appComponent; each get() asks it again instead of keeping a result.
    this.dataSourceProvider = new DataSourceProvider(appComponent);
    this.cacheProvider = new CacheProvider(appComponent);
    this.locationProvider = new LocationProvider(appComponent);
    this.prefsProvider = new PrefsProvider(appComponent);
  }

  /**
   * Reached through k(); every call builds a new DelegatingInjector, so nothing from an earlier
   * injection is reused.
   */
  private NearbyPlacesFragment injectView(NearbyPlacesFragment nearbyPlaces) {
    InjectionHelper.injectAndroidInjector(nearbyPlaces, delegatingInjector());
    InjectionHelper.injectDataStore(nearbyPlaces, j_2.e(appComponent.getDataStore()));
    InjectionHelper.injectPreferences(nearbyPlaces, j_2.e(appComponent.getPreferences()));
    FragmentPresenterInjector.injectPresenter( nearbyPlaces,
        nearbyPresenterProvider.get());
    ParcelableStateHostInjector.setDataManager( nearbyPlaces, j_2.e(appComponent.getLoggable()));
    ParcelableStateHostInjector.setServiceHolder( nearbyPlaces, j_2.e(appComponent.getServiceHolder()));
    ParcelableStateHostInjector.setActivityWatcher( nearbyPlaces, j_2.e(appComponent.getActivityWatcher()));
    ParcelableStateHostInjector.setPermissionHelper( nearbyPlaces, j_2.e(appComponent.getRepository()));
    PrefsBinder.bindPrefs( nearbyPlaces, j_2.e(appComponent.getRPrefsModule()));
    return nearbyPlaces;
  }

  private Map<Class<?>, kj.a_2<gb.b_2.a_2<?>>> providerMap() {
    // The raw cast lets the typed builder provider fill the map's value type; the entry is
    // unchecked.
    return Collections.<Class<?>, kj.a_2<gb.b_2.a_2<?>>>singletonMap(NearbyPlacesListFragment.class, (kj.a_2) nearbyPlacesListComponentBuilderProvider);
  }

  /**
   * Also used by NearbyPlacesListComponent, so both fragments resolve injectors through this
   * component's single-entry map.
   */
  private DelegatingInjector delegatingInjector() {
    return new DelegatingInjector(buildMapFactory(), j_2.e(appComponent.getInjectorDelegate()));
  }

  @Override
  public void k(NearbyPlacesFragment nearbyPlacesFragment) {
    injectView(nearbyPlacesFragment);
  }

  /**
   * Returned by builder(); each create() makes a new, independent component.
   */
  private static final class Builder implements ScreenController.ScreenControllerFactory {

    @Override
    public ScreenController create(final AppComponent appComponent, final NearbyPlacesFragment nearbyPlacesFragment) {
      j_2.b(appComponent);
      j_2.b(nearbyPlacesFragment);
      return new NearbyComponent(appComponent, nearbyPlacesFragment);
    }
  }

  private static final class NearbyPlacesListComponentBuilder implements MessageDetailsPresenterProvider.PresenterProviderBinding {

    private final NearbyComponent component;

    private NearbyPlacesListComponentBuilder(NearbyComponent component) {
      this.component = component;
    }

    /**
     * Each list fragment gets its own NearbyPlacesListComponent, and so its own presenter
     * providers.
     */
    @Override
    public MessageDetailsPresenterProvider a(NearbyPlacesListFragment nearbyPlacesListFragment) {
      j_2.b(nearbyPlacesListFragment);
      return new NearbyPlacesListComponent(component, nearbyPlacesListFragment);
    }
  }

  private static final class NearbyPlacesListComponent implements MessageDetailsPresenterProvider {

    private final NearbyComponent component;

    private final NearbyPlacesListComponent self = this;

    private kj.a_2<NearbyPlacesListPresenterImpl> presenterProvider;

    private kj.a_2<NearbyPlacesListPresenter> presenterInstance;

    @SuppressWarnings("unchecked")
    private NearbyPlacesListComponent(NearbyComponent component, NearbyPlacesListFragment nearbyPlacesListFragment) {
      this.component = component;
      initialize(nearbyPlacesListFragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NearbyPlacesListFragment nearbyPlacesListFragment) {
      // Reuses the parent's four providers; their order must match the factory's create().
      this.presenterProvider = NearbyPlacesListPresenterImplFactory.create( component.dataSourceProvider,  component.cacheProvider,  component.locationProvider,  component.prefsProvider);
      this.presenterInstance = ib.d_2.b((kj.a_2) presenterProvider);
    }

    /**
     * Repeats injectView's shared base fields, then adds the prefs, navigator and image loader
     * this fragment needs.
     */
    private NearbyPlacesListFragment injectFragment(NearbyPlacesListFragment nearbyPlacesListFragment) {
      InjectionHelper.injectAndroidInjector(nearbyPlacesListFragment, component.delegatingInjector());
      InjectionHelper.injectDataStore(nearbyPlacesListFragment, j_2.e(component.appComponent.getDataStore()));
      InjectionHelper.injectPreferences(nearbyPlacesListFragment, j_2.e(component.appComponent.getPreferences()));
      FragmentPresenterInjector.injectPresenter( nearbyPlacesListFragment,
          presenterInstance.get());
      ParcelableStateHostInjector.setDataManager( nearbyPlacesListFragment, j_2.e(component.appComponent.getLoggable()));
      ParcelableStateHostInjector.setServiceHolder( nearbyPlacesListFragment, j_2.e(component.appComponent.getServiceHolder()));
      ParcelableStateHostInjector.setActivityWatcher( nearbyPlacesListFragment, j_2.e(component.appComponent.getActivityWatcher()));
      ParcelableStateHostInjector.setPermissionHelper( nearbyPlacesListFragment, j_2.e(component.appComponent.getRepository()));
      NearbyPlacesListFragmentInjector.injectPrefs( nearbyPlacesListFragment, j_2.e(component.appComponent.getRPrefsModule()));
      NearbyPlacesListFragmentInjector.injectNavigator( nearbyPlacesListFragment, j_2.e(component.appComponent.getNavigator()));
      NearbyPlacesListFragmentInjector.injectImageLoader( nearbyPlacesListFragment, j_2.e(component.appComponent.getImageLoader()));
      return nearbyPlacesListFragment;
    }

    @Override
    public void k(NearbyPlacesListFragment nearbyPlacesListFragment) {
      injectFragment(nearbyPlacesListFragment);
    }
  }

  /**
   * Looks the AuthService up on appComponent at every get(); the result is not stored here.
   */
  private static final class DataSourceProvider implements kj.a_2<AuthService> {

    private final AppComponent appComponent;

    DataSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthService get() {
      return j_2.e(appComponent.getAuthService());
    }
  }

  /**
   * Supplies appComponent's Loggable, looked up again on every get().
   */
  private static final class CacheProvider implements kj.a_2<Loggable> {

    private final AppComponent appComponent;

    CacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Loggable get() {
      return j_2.e(appComponent.getLoggable());
    }
  }

  /**
   * Supplies appComponent's MyLocationModule, looked up again on every get().
   */
  private static final class LocationProvider implements kj.a_2<MyLocationModule> {

    private final AppComponent appComponent;

    LocationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MyLocationModule get() {
      return j_2.e(appComponent.getMyLocationModule());
    }
  }

  /**
   * Supplies appComponent's RPrefsModule, looked up again on every get().
   */
  private static final class PrefsProvider implements kj.a_2<RPrefsModule> {

    private final AppComponent appComponent;

    PrefsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RPrefsModule get() {
      return j_2.e(appComponent.getRPrefsModule());
    }
  }
}

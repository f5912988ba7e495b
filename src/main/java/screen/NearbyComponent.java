/*
 * Wires dependencies into a nearby places fragment and, through a nested subcomponent, into a
 * places list fragment. Builder.create checks its two arguments and builds the component, whose
 * initialize sets up the providers once. inject() then fills the fragment's fields from
 * appComponent. The DelegatingInjector handed to the fragment routes NearbyPlacesListFragment
 * instances to NearbyPlacesListComponentBuilder, which makes a NearbyPlacesListComponent sharing
 * this component's four data providers. The screen presenter is created once per NearbyComponent,
 * while each list component holds its own list presenter.
 */
package screen;

import app.base.FragmentInjection;
import app.component.RakutenCheckComponent;
import app.injection.DelegatingInjector;
import app.mvp.base.ParcelableStateHostInjector;
import app.nearby.NearbyPlacesFragment;
import app.nearby.PrefsBinder;

import api.StoresApi;
import events.Loggable;

import ht.spotlig.rcheck.feature.nearby.nearby.internal.nearby.presenter.NearbyPlacesPresenter;
import ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.presenter.NearbyPlacesListPresenterImpl;
import ht.spotlig.rcheck.feature.nearby.places.internal.impl.places.presenter.NearbyPlacesListPresenterImplFactory;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import dagger.internal.Preconditions;

import messagedetails.di.MessageDetailsPresenterProvider;

import mvp2.FragmentPresenterInjector;

import nearby.NearbyPlacesPresenterFactory;
import nearby.places.ui.NearbyPlacesListFragment;
import nearby.places.ui.NearbyPlacesListFragmentInjector;

import java.util.Collections;
import java.util.Map;

/**
 * Injects the nearby places screen and its places list.
 */
public final class NearbyComponent implements ScreenController {

  /**
   * Each get() returns a new NearbyPlacesListComponentBuilder bound to this component; it is the
   * only value placed in providerMap().
   */
  private javax.inject.Provider<MessageDetailsPresenterProvider.PresenterProviderBinding> nearbyPlacesListComponentBuilderProvider;
  /**
   * Memoized through DoubleCheck in initialize, so every inject() call on this component receives
   * the same NearbyPlacesPresenter.
   */
  private javax.inject.Provider<NearbyPlacesPresenter> nearbyPresenterProvider;
  /**
   * These four providers are handed to every list presenter factory; each one looks its value up
   * on appComponent when get() is called.
   */
  private javax.inject.Provider<StoresApi> dataSourceProvider;
  private javax.inject.Provider<Loggable> analyticsProvider;
  private javax.inject.Provider<MyLocationModule> locationProvider;
  private javax.inject.Provider<RPrefsModule> prefsProvider;
  /**
   * Source of every object injected here; the provider classes and both inject methods read from
   * it.
   */
  private final RakutenCheckComponent appComponent;
  /**
   * Set by the field initializer before the constructor body runs, and read later by the anonymous
   * provider built in initialize.
   */
  private final NearbyComponent self = this;

  /**
   * Private: instances come only from Builder.create, which has already rejected null arguments.
   */
  private NearbyComponent(RakutenCheckComponent appComponent, NearbyPlacesFragment nearbyPlacesFragment) {
    this.appComponent = appComponent;
    initialize(appComponent, nearbyPlacesFragment);
  }


  /**
   * Returns a new, stateless Builder on each call.
   */
  public static ScreenController.ScreenControllerFactory builder() {
    return new Builder();
  }

  /**
   * The class-keyed map holds one entry, for NearbyPlacesListFragment, and the second map is
   * empty, so the dispatching injector has a factory only for that fragment type.
   */
  private dagger.android.DispatchingAndroidInjector<Object> buildMapFactory() {
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(providerMap(), Collections.emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final RakutenCheckComponent appComponent, final NearbyPlacesFragment nearbyPlacesFragment) {
    this.nearbyPlacesListComponentBuilderProvider = new javax.inject.Provider<MessageDetailsPresenterProvider.PresenterProviderBinding>() {
      @Override
      public MessageDetailsPresenterProvider.PresenterProviderBinding get() {
        return new NearbyPlacesListComponentBuilder(self);
      }
    };
    // The raw cast adapts the factory to this provider's type; DoubleCheck creates the presenter
    // on the first get() and returns that same instance afterward.
    this.nearbyPresenterProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) NearbyPlacesPresenterFactory.getInstance());
    // Not wrapped in DoubleCheck, so each get() repeats the lookup on appComponent.
    this.dataSourceProvider = new DataSourceProvider(appComponent);
    this.analyticsProvider = new CacheProvider(appComponent);
    this.locationProvider = new LocationProvider(appComponent);
    this.prefsProvider = new PrefsProvider(appComponent);
  }

  /**
   * Reached through inject(); every call builds a new DelegatingInjector, so nothing from an earlier
   * injection is reused.
   */
  private NearbyPlacesFragment injectView(NearbyPlacesFragment nearbyPlaces) {
    // The injector is set first; because checkNotNullFromComponent throws on a null from
    // appComponent, a failure at any later step leaves the fields set before it in place.
    FragmentInjection.injectInjector(nearbyPlaces, delegatingInjector());
    FragmentInjection.injectIntentFactory(nearbyPlaces, Preconditions.checkNotNullFromComponent(appComponent.getIntentFactory()));
    FragmentInjection.injectFragmentFactory(nearbyPlaces, Preconditions.checkNotNullFromComponent(appComponent.getFragmentFactory()));
    // Gets the memoized screen presenter, so injecting the same or another fragment through this
    // component reuses it.
    FragmentPresenterInjector.injectPresenter( nearbyPlaces,
        nearbyPresenterProvider.get());
    // The four state-host fields come straight from appComponent, not from this component's
    // providers.
    ParcelableStateHostInjector.setLoggable( nearbyPlaces, Preconditions.checkNotNullFromComponent(appComponent.getLoggable()));
    ParcelableStateHostInjector.setTracker( nearbyPlaces, Preconditions.checkNotNullFromComponent(appComponent.getTracker()));
    ParcelableStateHostInjector.setActivityWatcher( nearbyPlaces, Preconditions.checkNotNullFromComponent(appComponent.getActivityWatcher()));
    ParcelableStateHostInjector.setAppUtils( nearbyPlaces, Preconditions.checkNotNullFromComponent(appComponent.getAppUtils()));
    // Reads the same component method, getRPrefsModule(), that prefsProvider calls for list
    // presenters.
    PrefsBinder.bindPrefs( nearbyPlaces, Preconditions.checkNotNullFromComponent(appComponent.getRPrefsModule()));
    return nearbyPlaces;
  }

  private Map<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>> providerMap() {
    // The raw cast lets the builder provider sit in the AndroidInjector.Factory-valued map; the
    // compiler does not check that match, so a wrong type would only show when the entry is used.
    return Collections.<Class<?>, javax.inject.Provider<dagger.android.AndroidInjector.Factory<?>>>singletonMap(NearbyPlacesListFragment.class, (javax.inject.Provider) nearbyPlacesListComponentBuilderProvider);
  }

  private DelegatingInjector delegatingInjector() {
    // Built anew on each call, combining a fresh dispatching injector with
    // appComponent.getBaseComponent(), which must not be null.
    return new DelegatingInjector(buildMapFactory(), Preconditions.checkNotNullFromComponent(appComponent.getBaseComponent()));
  }

  @Override
  public void inject(NearbyPlacesFragment nearbyPlacesFragment) {
    // Fills the fragment in place; the returned reference is dropped.
    injectView(nearbyPlacesFragment);
  }

  private static final class Builder implements ScreenController.ScreenControllerFactory {

    @Override
    public ScreenController create(final RakutenCheckComponent appComponent, final NearbyPlacesFragment nearbyPlacesFragment) {
      // Both checks throw before construction, so a component never holds a null appComponent.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(nearbyPlacesFragment);
      return new NearbyComponent(appComponent, nearbyPlacesFragment);
    }
  }

  /**
   * Serves as the factory for NearbyPlacesListFragment; each create() call builds an independent
   * NearbyPlacesListComponent against the same parent.
   */
  private static final class NearbyPlacesListComponentBuilder implements MessageDetailsPresenterProvider.PresenterProviderBinding {

    private final NearbyComponent component;

    private NearbyPlacesListComponentBuilder(NearbyComponent component) {
      this.component = component;
    }

    @Override
    public MessageDetailsPresenterProvider create(NearbyPlacesListFragment nearbyPlacesListFragment) {
      // Rejects a null fragment before any provider is set up.
      Preconditions.checkNotNull(nearbyPlacesListFragment);
      return new NearbyPlacesListComponent(component, nearbyPlacesListFragment);
    }
  }

  /**
   * Scope for one list fragment: its presenter is shared within one instance only, and all other
   * values come from the parent's providers or appComponent.
   */
  private static final class NearbyPlacesListComponent implements MessageDetailsPresenterProvider {

    private final NearbyComponent component;

    private final NearbyPlacesListComponent self = this;

    /**
     * Unscoped factory; each get() builds a new NearbyPlacesListPresenterImpl from the parent's
     * four providers.
     */
    private javax.inject.Provider<NearbyPlacesListPresenterImpl> presenterProvider;

    /**
     * DoubleCheck wrapper over presenterProvider; the first get() builds the presenter and later
     * calls on this instance return it.
     */
    private javax.inject.Provider<NearbyPlacesListPresenter> presenterInstance;

    @SuppressWarnings("unchecked")
    private NearbyPlacesListComponent(NearbyComponent component, NearbyPlacesListFragment nearbyPlacesListFragment) {
      this.component = component;
      initialize(nearbyPlacesListFragment);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NearbyPlacesListFragment nearbyPlacesListFragment) {
      // Reuses the parent's four provider objects rather than creating new ones, so each lookup
      // still goes through appComponent.
      this.presenterProvider = NearbyPlacesListPresenterImplFactory.create( component.dataSourceProvider,  component.analyticsProvider,  component.locationProvider,  component.prefsProvider);
      this.presenterInstance = dagger.internal.DoubleCheck.provider((javax.inject.Provider) presenterProvider);
    }

    /**
     * Repeats injectView's shared base fields, then adds the prefs, session manager and permission helper
     * this fragment needs.
     */
    private NearbyPlacesListFragment injectFragment(NearbyPlacesListFragment nearbyPlacesListFragment) {
      // Each list fragment gets its own DelegatingInjector built from the parent, with the same
      // single-entry routing map.
      FragmentInjection.injectInjector(nearbyPlacesListFragment, component.delegatingInjector());
      FragmentInjection.injectIntentFactory(nearbyPlacesListFragment, Preconditions.checkNotNullFromComponent(component.appComponent.getIntentFactory()));
      FragmentInjection.injectFragmentFactory(nearbyPlacesListFragment, Preconditions.checkNotNullFromComponent(component.appComponent.getFragmentFactory()));
      FragmentPresenterInjector.injectPresenter( nearbyPlacesListFragment,
          presenterInstance.get());
      ParcelableStateHostInjector.setLoggable( nearbyPlacesListFragment, Preconditions.checkNotNullFromComponent(component.appComponent.getLoggable()));
      ParcelableStateHostInjector.setTracker( nearbyPlacesListFragment, Preconditions.checkNotNullFromComponent(component.appComponent.getTracker()));
      ParcelableStateHostInjector.setActivityWatcher( nearbyPlacesListFragment, Preconditions.checkNotNullFromComponent(component.appComponent.getActivityWatcher()));
      ParcelableStateHostInjector.setAppUtils( nearbyPlacesListFragment, Preconditions.checkNotNullFromComponent(component.appComponent.getAppUtils()));
      // The last three values are set through NearbyPlacesListFragmentInjector and are each
      // checked for null, like the shared fields above.
      NearbyPlacesListFragmentInjector.setPrefsModule( nearbyPlacesListFragment, Preconditions.checkNotNullFromComponent(component.appComponent.getRPrefsModule()));
      NearbyPlacesListFragmentInjector.setSessionManager( nearbyPlacesListFragment, Preconditions.checkNotNullFromComponent(component.appComponent.getAuthTokenSource()));
      NearbyPlacesListFragmentInjector.setPermissionHelper( nearbyPlacesListFragment, Preconditions.checkNotNullFromComponent(component.appComponent.getBleAvailability()));
      return nearbyPlacesListFragment;
    }

    @Override
    public void inject(NearbyPlacesListFragment nearbyPlacesListFragment) {
      // Fills the fragment in place; the returned reference is dropped.
      injectFragment(nearbyPlacesListFragment);
    }
  }

  /**
   * Looks the StoresApi up on appComponent at every get(); the result is not stored here.
   */
  private static final class DataSourceProvider implements javax.inject.Provider<StoresApi> {

    private final RakutenCheckComponent appComponent;

    DataSourceProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StoresApi get() {
      return Preconditions.checkNotNullFromComponent(appComponent.storesApi());
    }
  }

  /**
   * Same pattern as DataSourceProvider, returning appComponent.getLoggable() on each get();
   * nothing is stored between calls.
   */
  private static final class CacheProvider implements javax.inject.Provider<Loggable> {

    private final RakutenCheckComponent appComponent;

    CacheProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Loggable get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getLoggable());
    }
  }

  /**
   * Reads appComponent.getMyLocationModule() on each get() and throws if it returns null.
   */
  private static final class LocationProvider implements javax.inject.Provider<MyLocationModule> {

    private final RakutenCheckComponent appComponent;

    LocationProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MyLocationModule get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getMyLocationModule());
    }
  }

  /**
   * Reads appComponent.getRPrefsModule() on each get(), the same method injectView and
   * injectFragment call directly.
   */
  private static final class PrefsProvider implements javax.inject.Provider<RPrefsModule> {

    private final RakutenCheckComponent appComponent;

    PrefsProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RPrefsModule get() {
      return Preconditions.checkNotNullFromComponent(appComponent.getRPrefsModule());
    }
  }
}

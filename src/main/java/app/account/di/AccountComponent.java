/*
 * Builds the dependency graph for one AccountFragment and fills its fields. The nested Factory
 * null-checks its arguments and constructs the component, whose initialize feeds five small
 * providers into AccountPresenterFactory and then a DoubleCheck wrapper. Each of those providers
 * reads one object from the app component on every get. All presenter lookups through one
 * component therefore share a single presenter. inject hands the fragment that presenter, a
 * DelegatingInjector built over the app's base component and further app-level objects fetched
 * when inject runs.
 */
package app.account.di;

import account.inject.AccountPresenterFactory;
import account.ui.AccountFragment;
import api.MeApi;
import app.base.FragmentInjection;
import app.component.RakutenCheckComponent;
import app.injection.DelegatingInjector;
import app.mvp.base.ParcelableStateHostInjector;
import events.Tracker;
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter;
import ht.spotlig.rcheck.feature.account.internal.impl.account.presenter.AccountPresenterImpl;
import dagger.internal.Preconditions;
import navigation.IntentFactory;
import mvp2.FragmentPresenterInjector;
import kotlinx.coroutines.CoroutineDispatcher;

import java.util.Collections;

public final class AccountComponent implements FragmentLauncherApi {
  private final AccountComponent self = this;

  /**
   * Kept as a field because injectMembers and createInjector read from it long after
   * construction.
   */
  private final RakutenCheckComponent appComponent;

  private javax.inject.Provider<MeApi> meApi;

  private javax.inject.Provider<Tracker> tracker;

  private javax.inject.Provider<IntentFactory> intentFactory;

  /**
   * Filled by DefaultStoreProvider, which reads getDefaultDispatcher().
   */
  private javax.inject.Provider<CoroutineDispatcher> defaultDispatcher;

  /**
   * Filled by OtherStoreProvider, which reads getIoDispatcher().
   */
  private javax.inject.Provider<CoroutineDispatcher> ioDispatcher;

  private javax.inject.Provider<AccountPresenterImpl> presenterImpl;

  /**
   * DoubleCheck wraps presenterImpl so the presenter is built on the first get, and that instance
   * is returned on every later get from this component.
   */
  private javax.inject.Provider<AccountPresenter> presenter;

  private AccountComponent(
      RakutenCheckComponent appComponent,
      AccountFragment accountFragment) {
    this.appComponent = appComponent;
    initialize(appComponent, accountFragment);
  }

  /**
   * A dispatching injector built over two empty maps, so it holds no injector factories of its
   * own; createInjector pairs it with the base component.
   */
  private dagger.android.DispatchingAndroidInjector<Object> emptyMapSource() {
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  public static FragmentLauncherApi.FragmentLauncherFactory builder() {
    return new Factory();
  }

  private void initialize(final RakutenCheckComponent appComponent,
      final AccountFragment accountFragment) {
    this.meApi = new ServiceProvider(appComponent);
    this.tracker = new ApiServiceProvider(appComponent);
    this.intentFactory = new StoreProvider(appComponent);
    this.defaultDispatcher = new DefaultStoreProvider(appComponent);
    this.ioDispatcher = new OtherStoreProvider(appComponent);
    // Argument order must match AccountPresenterFactory.create. defaultDispatcher and ioDispatcher share
    // the type CoroutineDispatcher, so swapping them still compiles but swaps the default and IO dispatchers.
    this.presenterImpl = AccountPresenterFactory.create(meApi, tracker, intentFactory, defaultDispatcher, ioDispatcher);
    // The raw cast on presenterImpl lets the wrapped Provider of the implementation be stored in a
    // field typed by the AccountPresenter interface.
    this.presenter = dagger.internal.DoubleCheck.provider((javax.inject.Provider) presenterImpl);
  }

  /**
   * Steps run in order, and each checkNotNullFromComponent throws a NullPointerException on a null
   * from the app component. A failure therefore leaves the fields set before it in place and the
   * rest unset.
   */
  private AccountFragment injectMembers(AccountFragment instance) {
    FragmentInjection.injectInjector(instance, createInjector());
    FragmentInjection.injectIntentFactory(instance, Preconditions.checkNotNullFromComponent(appComponent.getIntentFactory()));
    FragmentInjection.injectFragmentFactory(instance, Preconditions.checkNotNullFromComponent(appComponent.getFragmentFactory()));
    // presenter.get() returns the scoped instance, so injecting again through this component
    // reuses the same presenter.
    FragmentPresenterInjector.injectPresenter(instance, presenter.get());
    ParcelableStateHostInjector.setLoggable(instance, Preconditions.checkNotNullFromComponent(appComponent.getLoggable()));
    ParcelableStateHostInjector.setTracker(instance, Preconditions.checkNotNullFromComponent(appComponent.getTracker()));
    ParcelableStateHostInjector.setActivityWatcher(instance, Preconditions.checkNotNullFromComponent(appComponent.getActivityWatcher()));
    ParcelableStateHostInjector.setAppUtils(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppUtils()));
    return instance;
  }

  /**
   * Creates a new injector on each call; only getBaseComponent() is read from the app component.
   */
  private DelegatingInjector createInjector() {
    return new DelegatingInjector(emptyMapSource(), Preconditions.checkNotNullFromComponent(appComponent.getBaseComponent()));
  }

  @Override
  public void inject(AccountFragment fragment) {
    injectMembers(fragment);
  }

  /**
   * Both arguments go through Preconditions.checkNotNull before the component is built.
   */
  private static final class Factory implements FragmentLauncherApi.FragmentLauncherFactory {
    @Override
    public FragmentLauncherApi create(RakutenCheckComponent appComponent, AccountFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new AccountComponent(appComponent, fragment);
    }
  }

  /**
   * Reads meApi() from the app component on every get rather than caching it, and throws when that
   * returns null.
   */
  private static final class ServiceProvider implements javax.inject.Provider<MeApi> {
    private final RakutenCheckComponent component;

    ServiceProvider(RakutenCheckComponent component) {
      this.component = component;
    }

    @Override
    public MeApi get() {
      return Preconditions.checkNotNullFromComponent(component.meApi());
    }
  }

  /**
   * Supplies the Tracker from getTracker().
   */
  private static final class ApiServiceProvider implements javax.inject.Provider<Tracker> {
    private final RakutenCheckComponent component;

    ApiServiceProvider(RakutenCheckComponent component) {
      this.component = component;
    }

    @Override
    public Tracker get() {
      return Preconditions.checkNotNullFromComponent(component.getTracker());
    }
  }

  /**
   * Supplies the IntentFactory that getIntentFactory() returns.
   */
  private static final class StoreProvider implements javax.inject.Provider<IntentFactory> {
    private final RakutenCheckComponent component;

    StoreProvider(RakutenCheckComponent component) {
      this.component = component;
    }

    @Override
    public IntentFactory get() {
      return Preconditions.checkNotNullFromComponent(component.getIntentFactory());
    }
  }

  /**
   * Supplies the fourth argument of AccountPresenterFactory.create, the default dispatcher.
   */
  private static final class DefaultStoreProvider implements javax.inject.Provider<CoroutineDispatcher> {
    private final RakutenCheckComponent component;

    DefaultStoreProvider(RakutenCheckComponent component) {
      this.component = component;
    }

    @Override
    public CoroutineDispatcher get() {
      return Preconditions.checkNotNullFromComponent(component.getDefaultDispatcher());
    }
  }

  /**
   * Supplies the fifth and last argument of AccountPresenterFactory.create, read from
   * getIoDispatcher() on every get.
   */
  private static final class OtherStoreProvider implements javax.inject.Provider<CoroutineDispatcher> {
    private final RakutenCheckComponent component;

    OtherStoreProvider(RakutenCheckComponent component) {
      this.component = component;
    }

    @Override
    public CoroutineDispatcher get() {
      return Preconditions.checkNotNullFromComponent(component.getIoDispatcher());
    }
  }
}

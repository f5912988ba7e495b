package app.account.di;

import account.inject.AccountPresenterFactory;
import account.ui.AccountFragment;
import api.MeApi;
import app.base.FragmentInjection;
import app.component.AppComponent;
import app.injection.DelegatingInjector;
import app.mvp.base.ParcelableStateHostInjector;
import events.Tracker;
import ht.spotlig.rcheck.feature.account.internal.account.presenter.AccountPresenter;
import ht.spotlig.rcheck.feature.account.internal.impl.account.presenter.AccountPresenterImpl;
import ib.j_2;
import intent.IntentFactory;
import lj.b0_2;

import java.util.Collections;

/**
 * Per-screen graph for AccountFragment. Every dependency is read from AppComponent, and the one
 * presenter is built from those reads.
 */
public final class AccountComponent implements FragmentLauncherApi {
  private final AccountComponent self = this;

  /**
   * Kept as a field because injectMembers and createDataHelper read from it long after
   * construction.
   */
  private final AppComponent appComponent;

  private kj.a_2<MeApi> accountService;

  private kj.a_2<Tracker> apiService;

  private kj.a_2<IntentFactory> accountStore;

  private kj.a_2<b0_2> defaultStore;

  private kj.a_2<b0_2> otherStore;

  private kj.a_2<AccountPresenterImpl> presenterImpl;

  private kj.a_2<AccountPresenter> presenter;

  private AccountComponent(
      AppComponent appComponent,
      AccountFragment accountFragment) {
    // Must be set before initialize runs, so that everything built there sees a non-null
    // component.
    this.appComponent = appComponent;
    initialize(appComponent, accountFragment);
  }

  /**
   * No per-class injectors are registered for this screen; both maps passed in are empty.
   */
  private gb.c_2<Object> emptyMapSource() {
    return gb.d_2.a(Collections.emptyMap(), Collections.emptyMap());
  }

  public static FragmentLauncherApi.FragmentLauncherFactory builder() {
    return new Factory();
  }

  private void initialize(final AppComponent appComponent,
      final AccountFragment accountFragment) {
    // Each provider holds only the component and reads from it on every get(), not at
    // construction.
    this.accountService = new ServiceProvider(appComponent);
    this.apiService = new ApiServiceProvider(appComponent);
    this.accountStore = new StoreProvider(appComponent);
    this.defaultStore = new DefaultStoreProvider(appComponent);
    this.otherStore = new OtherStoreProvider(appComponent);
    // Argument order must match AccountPresenterFactory.create. defaultStore and otherStore share
    // the type b0_2, so swapping them still compiles but swaps the default and IO dispatchers.
    this.presenterImpl = AccountPresenterFactory.create(accountService, apiService, accountStore, defaultStore, otherStore);
    this.presenter = ib.d_2.b(presenterImpl);
  }

  private AccountFragment injectMembers(AccountFragment instance) {
    FragmentInjection.injectDelegatingInjector(instance, createDataHelper());
    FragmentInjection.injectIntentFactory(instance, j_2.e(appComponent.getDataStore()));
    FragmentInjection.injectPreferences(instance, j_2.e(appComponent.getPreferences()));
    // The presenter is taken from presenter.get() at inject time, after initialize has set it up.
    FragmentPresenterInjector.injectPresenter(instance, presenter.get());
    ParcelableStateHostInjector.setDataManager(instance, j_2.e(appComponent.getLoggable()));
    ParcelableStateHostInjector.setServiceHolder(instance, j_2.e(appComponent.getTracker()));
    ParcelableStateHostInjector.setActivityWatcher(instance, j_2.e(appComponent.getActivityWatcher()));
    ParcelableStateHostInjector.setPermissionHelper(instance, j_2.e(appComponent.getSettings()));
    return instance;
  }

  private DelegatingInjector createDataHelper() {
    // The base component is given as the fallback beside the empty maps from emptyMapSource.
    return new DelegatingInjector(emptyMapSource(), j_2.e(appComponent.getBaseComponent()));
  }

  @Override
  public void inject(AccountFragment pin) {
    // The returned instance is not needed here; the fragment is changed in place.
    injectMembers(pin);
  }

  /**
   * Both arguments go through j_2.b before the component is built.
   */
  private static final class Factory implements FragmentLauncherApi.FragmentLauncherFactory {
    @Override
    public FragmentLauncherApi create(AppComponent appComponent, AccountFragment pin) {
      j_2.b(appComponent);
      j_2.b(pin);
      return new AccountComponent(appComponent, pin);
    }
  }

  private static final class ServiceProvider implements kj.a_2<MeApi> {
    private final AppComponent component;

    ServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public MeApi get() {
      return j_2.e(component.getMeApi());
    }
  }

  /**
   * Supplies the Tracker from getTracker(), whatever the class name says.
   */
  private static final class ApiServiceProvider implements kj.a_2<Tracker> {
    private final AppComponent component;

    ApiServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Tracker get() {
      return j_2.e(component.getTracker());
    }
  }

  /**
   * Supplies the IntentFactory that getDataStore() returns.
   */
  private static final class StoreProvider implements kj.a_2<IntentFactory> {
    private final AppComponent component;

    StoreProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public IntentFactory get() {
      return j_2.e(component.getDataStore());
    }
  }

  /**
   * Supplies the default dispatcher; OtherStoreProvider supplies the IO one with the same type.
   */
  private static final class DefaultStoreProvider implements kj.a_2<b0_2> {
    private final AppComponent component;

    DefaultStoreProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public b0_2 get() {
      return j_2.e(component.getDefaultDispatcher());
    }
  }

  private static final class OtherStoreProvider implements kj.a_2<b0_2> {
    private final AppComponent component;

    OtherStoreProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public b0_2 get() {
      return j_2.e(component.getIoDispatcher());
    }
  }
}

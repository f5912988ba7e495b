/*
 * Builds the dependency graph for one CyneTecActivity and fills its fields. The nested Factory
 * null-checks its two arguments and calls the constructor, which stores the app component and runs
 * initialize once. initialize chains DataProvider, which reads the HistoryApi from the app
 * component, into CyneTecPresenterFactory and then a DoubleCheck wrapper. inject then hands the
 * activity that presenter, a DelegatingInjector and several app-level objects fetched from the app
 * component at that moment.
 */
package activitylaunch;

import api.HistoryApi;
import app.base.ActivityInjection;
import app.checkin.history.CyneTecActivity;
import app.component.RakutenCheckComponent;
import app.injection.DelegatingInjector;
import app.mvp.base.FragmentInjector;
import cynetec.CyneTecPresenterFactory;
import cynetec.CyneTecPresenterImpl;
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;
import dagger.internal.Preconditions;
import mvp2.ActivityPresenterInjector;

import java.util.Collections;

/**
 * Per-screen graph for CyneTecActivity. It reads from AppComponent and builds a single
 * history presenter.
 */
public final class HistoryComponent implements ActivityLauncherSpec {
  private final HistoryComponent self = this;

  /**
   * Read again in injectMembers and createInjector, so it is kept after initialize.
   */
  private final RakutenCheckComponent appComponent;

  private javax.inject.Provider<HistoryApi> historyApiProvider;

  private javax.inject.Provider<CyneTecPresenterImpl> presenterImplProvider;

  /**
   * DoubleCheck creates the presenter on the first get and returns that same instance afterwards,
   * so every injection through one component shares one presenter.
   */
  private javax.inject.Provider<CyneTecPresenter> presenter;

  private HistoryComponent(
      RakutenCheckComponent appComponent,
      CyneTecActivity cyneTecActivity) {
    this.appComponent = appComponent;
    initialize(appComponent, cyneTecActivity);
  }

  /**
   * A dispatching injector whose two maps are empty, so it holds no injector factories of its own.
   */
  private dagger.android.DispatchingAndroidInjector<Object> emptyMapSource() {
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  public static ActivityLauncherSpec.ActivityLauncherFactory builder() {
    return new Factory();
  }

  private void initialize(final RakutenCheckComponent appComponent,
      final CyneTecActivity cyneTecActivity) {
    this.historyApiProvider = new DataProvider(appComponent);
    this.presenterImplProvider = CyneTecPresenterFactory.create(historyApiProvider);
    // The raw Provider cast lets the Provider of the implementation be stored as a Provider of the
    // CyneTecPresenter interface.
    this.presenter = (javax.inject.Provider) dagger.internal.DoubleCheck.provider(presenterImplProvider);
  }

  /**
   * Each checkNotNullFromComponent throws a NullPointerException when the app component returns
   * null, so a failure stops injection part-way and leaves the earlier fields already set.
   */
  private CyneTecActivity injectMembers(CyneTecActivity instance) {
    ActivityInjection.injectInjector(instance, createInjector());
    ActivityInjection.injectIntentFactory(instance, Preconditions.checkNotNullFromComponent(appComponent.getIntentFactory()));
    ActivityInjection.injectFragmentFactory(instance, Preconditions.checkNotNullFromComponent(appComponent.getFragmentFactory()));
    ActivityPresenterInjector.injectPresenter(instance, presenter.get());
    FragmentInjector.injectTracker(instance, Preconditions.checkNotNullFromComponent(appComponent.getLoggable()));
    FragmentInjector.injectEventTracker(instance, Preconditions.checkNotNullFromComponent(appComponent.getTracker()));
    FragmentInjector.injectMissionProcessor(instance, Preconditions.checkNotNullFromComponent(appComponent.getMissionTriggerResponseProcessor()));
    FragmentInjector.injectVerificationModule(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppVerificationModule()));
    FragmentInjector.injectSettings(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppUtils()));
    FragmentInjector.injectPrefs(instance, Preconditions.checkNotNullFromComponent(appComponent.getRPrefsModule()));
    FragmentInjector.injectUserInfo(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserInfoModule()));
    return instance;
  }

  /**
   * Builds a new injector, with a new empty dispatching injector, on every call; only the base
   * component comes from the app component.
   */
  private DelegatingInjector createInjector() {
    return new DelegatingInjector(emptyMapSource(), Preconditions.checkNotNullFromComponent(appComponent.getBaseComponent()));
  }

  @Override
  public void inject(CyneTecActivity pin) {
    injectMembers(pin);
  }

  private static final class Factory implements ActivityLauncherSpec.ActivityLauncherFactory {
    @Override
    public ActivityLauncherSpec create(RakutenCheckComponent appComponent,
        CyneTecActivity pin) {
      // Both arguments are checked for null before construction.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(pin);
      return new HistoryComponent(appComponent, pin);
    }
  }

  private static final class DataProvider implements javax.inject.Provider<HistoryApi> {
    private final RakutenCheckComponent component;

    DataProvider(RakutenCheckComponent component) {
      this.component = component;
    }

    @Override
    public HistoryApi get() {
      return Preconditions.checkNotNullFromComponent(component.historyApi());
    }
  }
}

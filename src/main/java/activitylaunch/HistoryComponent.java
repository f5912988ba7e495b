package activitylaunch;

import api.HistoryApi;
import app.base.ActivityInjection;
import app.checkin.history.CyneTecActivity;
import app.component.AppComponent;
import app.injection.DelegatingInjector;
import app.mvp.base.FragmentInjector;
import cynetec.CyneTecPresenterFactory;
import cynetec.CyneTecPresenterImpl;
import ht.spotlig.rcheck.feature.history.internal.history.presenter.CyneTecPresenter;
import ib.j_2;
import mvp2.ActivityPresenterInjector;

import java.util.Collections;

/**
 * Per-screen graph for CyneTecActivity. It reads from AppComponent and builds a single
 * history presenter.
 */
public final class HistoryComponent implements ActivityLauncherSpec {
  private final HistoryComponent self = this;

  /**
   * Read again in injectMembers and createDataHelper, so it is kept after initialize.
   */
  private final AppComponent appComponent;

  private kj.a_2<HistoryApi> dataProvider;

  private kj.a_2<CyneTecPresenterImpl> checkinRepository;

  private kj.a_2<CyneTecPresenter> presenter;

  private HistoryComponent(
      AppComponent appComponent,
      CyneTecActivity cyneTecActivity) {
    // Set before initialize so that later reads of the field are never null.
    this.appComponent = appComponent;
    initialize(appComponent, cyneTecActivity);
  }

  /**
   * This screen registers no per-class injectors; both maps are empty.
   */
  private gb.c_2<Object> emptyMapSource() {
    return gb.d_2.a(Collections.emptyMap(), Collections.emptyMap());
  }

  public static ActivityLauncherSpec.ActivityLauncherFactory builder() {
    return new Factory();
  }

  private void initialize(final AppComponent appComponent,
      final CyneTecActivity cyneTecActivity) {
    this.dataProvider = new DataProvider(appComponent);
    // The presenter factory depends only on the history API provider.
    this.checkinRepository = CyneTecPresenterFactory.create(dataProvider);
    this.presenter = ib.d_2.b(checkinRepository);
  }

  private CyneTecActivity injectMembers(CyneTecActivity instance) {
    ActivityInjection.injectDelegatingInjector(instance, createDataHelper());
    ActivityInjection.injectIntentFactory(instance, j_2.e(appComponent.getDataStore()));
    ActivityInjection.injectPreferences(instance, j_2.e(appComponent.getPreferences()));
    // The presenter comes from presenter.get() at inject time.
    ActivityPresenterInjector.injectPresenter(instance, presenter.get());
    FragmentInjector.injectTracker(instance, j_2.e(appComponent.getLoggable()));
    FragmentInjector.injectEventTracker(instance, j_2.e(appComponent.getTracker()));
    FragmentInjector.injectMissionProcessor(instance, j_2.e(appComponent.getMissionProcessor()));
    FragmentInjector.injectVerificationModule(instance, j_2.e(appComponent.getAppVerification()));
    FragmentInjector.injectSettings(instance, j_2.e(appComponent.getSettings()));
    FragmentInjector.injectPrefs(instance, j_2.e(appComponent.getPrefs()));
    FragmentInjector.injectUserInfo(instance, j_2.e(appComponent.getUserInfo()));
    return instance;
  }

  private DelegatingInjector createDataHelper() {
    // Empty maps plus the base component, the same shape as the account screen uses.
    return new DelegatingInjector(emptyMapSource(), j_2.e(appComponent.getBaseComponent()));
  }

  @Override
  public void inject(CyneTecActivity pin) {
    injectMembers(pin);
  }

  private static final class Factory implements ActivityLauncherSpec.ActivityLauncherFactory {
    @Override
    public ActivityLauncherSpec create(AppComponent appComponent,
        CyneTecActivity pin) {
      // Both arguments go through j_2.b before construction.
      j_2.b(appComponent);
      j_2.b(pin);
      return new HistoryComponent(appComponent, pin);
    }
  }

  private static final class DataProvider implements kj.a_2<HistoryApi> {
    private final AppComponent component;

    DataProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public HistoryApi get() {
      // Read on every get() call, so the value tracks whatever the component returns at that
      // moment.
      return j_2.e(component.getHistoryApi());
    }
  }
}

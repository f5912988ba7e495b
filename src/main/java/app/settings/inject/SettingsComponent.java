/*
 * Wires a SettingsAct and two settings fragments with objects taken from the deps component.
 * factory() returns a Factory whose create() null-checks its arguments and builds the component,
 * and inject() then fills the activity, including a DelegatingInjector wrapped around a
 * DispatchingAndroidInjector. That dispatcher maps SettingsRootFragment and SettingsFragment to
 * providers of ScreenInjectorFactory and ConfigInjectorFactory, each building a per-fragment
 * injector that holds this component. The nested injectors read every dependency from the shared
 * deps field, except RetireApi, which reaches SettingsRootFragment as a provider.
 */
package app.settings.inject;

import ht.spotlig.rcheck.feature.settings.settings.SettingsAct;

import app.base.ActivityInjection;
import app.base.FragmentInjectors;
import app.component.RakutenCheckComponent;
import app.injection.DelegatingInjector;
import app.injection2.ComponentInjector;
import app.injection2.ServiceInjector;
import app.injection2.SettingsFragment;
import app.injection2.SettingsRootFragment;
import app.mvp.base.BaseActivityInjector;
import api.RetireApi;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.util.Collections;
import java.util.Map;

/**
 * The constructor is private, so instances come only from Factory.create(), and inject() is the
 * public way to use one.
 */
@SuppressWarnings("all")
public final class SettingsComponent implements SettingsPresenter {

  /**
   * Captured by the anonymous providers in initialize() so each factory they return points back at
   * this component.
   */
  private final SettingsComponent self = this;

  /**
   * Set once in initialize(); every get() returns a new ScreenInjectorFactory rather than a cached
   * one.
   */
  private Provider<ScreenInjectorScope.Factory> settingsFactoryProvider;

  private Provider<ConfigInjectorScope.Factory> profileFactoryProvider;

  /**
   * Resolves RetireApi from deps on demand; see UserProvider.
   */
  private Provider<RetireApi> retireApiProvider;

  /**
   * Source of every dependency injected here; the nested injectors reach it through their parent
   * field.
   */
  private final RakutenCheckComponent deps;

  private SettingsComponent(RakutenCheckComponent deps, SettingsAct arg) {
    this.deps = deps;
    initialize(deps, arg);
  }

  /**
   * Entry point for building the component; see Factory for the null checks.
   */
  public static SettingsPresenter.Factory factory() {
    return new Factory();
  }

  private void initialize(final RakutenCheckComponent deps, final SettingsAct arg) {

    this.settingsFactoryProvider =
        new Provider<ScreenInjectorScope.Factory>() {
          @Override
          public ScreenInjectorScope.Factory get() {
            return new ScreenInjectorFactory(self);
          }
        };
    this.profileFactoryProvider = new Provider<ConfigInjectorScope.Factory>() {
        @Override
        public ConfigInjectorScope.Factory get() {
            return new ConfigInjectorFactory(self);
        }
     };
    // Passed to SettingsRootFragment as a provider rather than a value, so RetireApi is fetched from
    // deps only when the fragment calls get().
    this.retireApiProvider = new UserProvider(deps);
  }
  /**
   * Each get() asks deps again, so RetireApi is not cached here; a null from deps.retireApi()
   * makes checkNotNullFromComponent throw NullPointerException.
   */
  private static final class UserProvider implements Provider<RetireApi> {
    private final RakutenCheckComponent deps;

    UserProvider(RakutenCheckComponent deps) {
      this.deps = deps;
    }

    @Override
    public RetireApi get() {
      return Preconditions.checkNotNullFromComponent(this.deps.retireApi());
    }
  }

  /**
   * Fills the activity's fields in a fixed order: the injector first, then the intent and fragment
   * factories, then the tracking, verification, settings, prefs and user-info objects. Each getter
   * result is null-checked, so a null from deps stops injection partway with a
   * NullPointerException.
   */
  private SettingsAct injectMembers(SettingsAct instance) {

    // Builds a fresh DelegatingInjector, and with it a new dispatcher and factory map, on every
    // injectMembers call.
    ActivityInjection.injectInjector(instance, createSettingsModule());
    ActivityInjection.injectIntentFactory(instance,
        Preconditions.checkNotNullFromComponent(deps.getIntentFactory()));
    ActivityInjection.injectFragmentFactory(instance,
        Preconditions.checkNotNullFromComponent(deps.getFragmentFactory()));
    BaseActivityInjector.injectTracker(instance,
        Preconditions.checkNotNullFromComponent(deps.getLoggable()));
    BaseActivityInjector.injectScreenTracker(instance,
        Preconditions.checkNotNullFromComponent(deps.getScreenTracker()));
    BaseActivityInjector.injectEventTracker(instance,
        Preconditions.checkNotNullFromComponent(deps.getTracker()));
    BaseActivityInjector.injectMissionProcessor(instance,
        Preconditions.checkNotNullFromComponent(deps.getMissionTriggerResponseProcessor()));
    BaseActivityInjector.injectVerificationModule(instance,
        Preconditions.checkNotNullFromComponent(deps.getAppVerificationModule()));
    BaseActivityInjector.injectSettings(instance,
        Preconditions.checkNotNullFromComponent(deps.getAppUtils()));
    BaseActivityInjector.injectPrefs(instance,
        Preconditions.checkNotNullFromComponent(deps.getRPrefsModule()));
    BaseActivityInjector.injectUserInfo(instance,
        Preconditions.checkNotNullFromComponent(deps.getUserInfoModule()));
    return instance;
  }

  /**
   * Keys are the fragment classes the dispatcher can inject; the raw Provider casts let the typed
   * factory providers fit the wildcard value type, and the capacity of 2 matches the two entries.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createFactoryMap() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2)
        .put(SettingsRootFragment.class, (Provider) settingsFactoryProvider)
        .put(SettingsFragment.class, (Provider) profileFactoryProvider)
        .build();
  }

  private DispatchingAndroidInjector<Object> membersInjector() {
    // The second map, keyed by class name strings, is empty, so lookups rely on the class-keyed
    // map alone.
    return DispatchingAndroidInjector_Factory.newInstance(createFactoryMap(), Collections.emptyMap());
  }

  private DelegatingInjector createSettingsModule() {
    return new DelegatingInjector(
        membersInjector(), Preconditions.checkNotNullFromComponent(deps.getBaseComponent()));
  }

  @Override
  public void inject(SettingsAct act) {
    // The return value of injectMembers is ignored; the activity is filled in place.
    injectMembers(act);
  }

  /**
   * checkNotNull throws NullPointerException for a null deps or act before any component state is
   * built.
   */
  private static final class Factory implements SettingsPresenter.Factory {
    @Override
    public SettingsPresenter create(RakutenCheckComponent deps, SettingsAct act) {
      Preconditions.checkNotNull(deps);
      Preconditions.checkNotNull(act);
      return new SettingsComponent(deps, act);
    }
  }

  /**
   * Holds the component so each ScreenInjector it creates can read deps and retireApiProvider from
   * it.
   */
  private static final class ScreenInjectorFactory implements ScreenInjectorScope.Factory {
    private final SettingsComponent parent;

    private ScreenInjectorFactory(SettingsComponent parent) {
      this.parent = parent;
    }

    @Override
    public ScreenInjectorScope create(SettingsRootFragment instance) {
      // A null fragment fails here with NullPointerException rather than later during injection.
      Preconditions.checkNotNull(instance);
      return new ScreenInjector(parent , instance);
    }
  }

  /**
   * Per-fragment injector made by ScreenInjectorFactory; it reads every value through parent at
   * inject time.
   */
  private static final class ScreenInjector implements ScreenInjectorScope {
    private final ScreenInjector self = this;

    private final SettingsComponent parent;

    private ScreenInjector(SettingsComponent parent, SettingsRootFragment arg) {
      this.parent = parent;
    }

    /**
     * Base fragment fields come first through FragmentInjectors, then the ServiceInjector fields;
     * every value except the RetireApi provider is fetched from deps and null-checked during this
     * call, and the session manager comes from getAuthTokenSource().
     */
    private SettingsRootFragment injectScreen(SettingsRootFragment instance) {

      FragmentInjectors.injectEventTracker(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getTracker()));
      FragmentInjectors.injectIntentFactory(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getIntentFactory()));
      FragmentInjectors.injectFragmentFactory(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getFragmentFactory()));
      ServiceInjector.injectRPrefsModule(instance, Preconditions.checkNotNullFromComponent(parent.deps.getRPrefsModule()));
      ServiceInjector.injectUserInfoModule(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getUserInfoModule()));
      ServiceInjector.injectRetireApiProvider(instance, parent.retireApiProvider);
      ServiceInjector.injectLoggable(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getLoggable()));
      ServiceInjector.injectSessionManager(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getAuthTokenSource()));
      return instance;
    }

    @Override
    public void inject(SettingsRootFragment instance) {
      injectScreen(instance);
    }
  }

  private static final class ConfigInjectorFactory implements ConfigInjectorScope.Factory {
    private final SettingsComponent parent;

    private ConfigInjectorFactory(SettingsComponent parent) {
      this.parent = parent;
    }

    @Override
    public ConfigInjectorScope create(SettingsFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ConfigInjector(parent , instance);
    }
  }

  private static final class ConfigInjector implements ConfigInjectorScope {
    private final ConfigInjector self = this;

    private final SettingsComponent parent;

    private ConfigInjector(SettingsComponent parent, SettingsFragment arg) {
      this.parent = parent;
    }

    /**
     * Fills the same three base fragment fields as injectScreen, then the ComponentInjector ones
     * (loggable, verification module and light SDK module), each null-checked against deps.
     */
    private SettingsFragment injectConfig(SettingsFragment instance) {
      FragmentInjectors.injectEventTracker(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getTracker()));
      FragmentInjectors.injectIntentFactory(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getIntentFactory()));
      FragmentInjectors.injectFragmentFactory(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getFragmentFactory()));
      ComponentInjector.injectLoggable(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getLoggable()));
      ComponentInjector.injectAppVerificationModule(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getAppVerificationModule()));
      ComponentInjector.injectLightSdkModule(instance,
          Preconditions.checkNotNullFromComponent(parent.deps.getLightSdkModule()));
      return instance;
    }

    @Override
    public void inject(SettingsFragment instance) {
      injectConfig(instance);
    }
  }
}

package app.onboarding;

import static dagger.internal.Preconditions.checkNotNull;
import static dagger.internal.Preconditions.checkNotNullFromComponent;

import ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.presenter.OnboardingPlacesPresenterImpl;
import ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.presenter.OnboardingPresenterImpl;
import ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.presenter.OnboardingTopPresenterImpl;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;

import api.GeofenceApi;
import api.OnboardingApi;
import app.base.ActivityInjection;
import app.base.FragmentInjection;
import app.beacon2.BleAvailability;
import app.injection.DelegatingInjector;
import app.component.RakutenCheckComponent;
import javax.inject.Provider;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import app.mvp.base.FragmentInjector;
import app.mvp.base.ParcelableStateHostInjector;
import navigation.FragmentFactory;
import navigation.IntentFactory;
import app.onboarding.factory.OnboardingPlacesPresenterFactory;
import app.onboarding.factory.OnboardingPresenterFactory;
import app.onboarding.factory.TopOnboardingPresenterFactory;
import app.onboarding2.LocationPresenter;
import app.onboarding2.OnboardingTopPresenter;
import app.onboarding2.TutorialPresenter;
import app.onboarding.pages.OnboardingDetailFragment;
import app.onboarding.pages.OnboardingFourthFragment;
import app.onboarding.pages.OnboardingFragment;
import app.onboarding.pages.OnboardingTopFragment;
import injection2.ActivityTrackerInjector;
import injection2.BindingInjector;
import injection2.OnboardingActivity;
import injection2.ScreenTrackerInjector;
import mvp2.ActivityPresenterInjector;
import mvp2.FragmentPresenterInjector;
import events.Loggable;

import java.util.Collections;
import java.util.Map;

/**
 * Root injector for OnboardingActivity. It owns the provider objects its nested subcomponents
 * share, and it registers child factories for OnboardingFragment and OnboardingTopFragment.
 */
public final class OnboardingComponent implements OnboardingRootComponent {
    private final OnboardingComponent self = this;
    private Provider<OnboardingSubcomponent.Factory> onboardingSubcomponentFactory;
    private Provider<TopOnboardingComponent.Builder> topOnboardingComponentFactory;
    private Provider<MyLocationModule> locationProvider;
    private Provider<UserInfoModule> userInfoProvider;
    private Provider<GeofenceApi> geofenceApiProvider;
    private Provider<Loggable> loggableProvider;
    private Provider<OnboardingPresenterImpl> onboardingPresenterProvider;
    private Provider<TutorialPresenter> presenterProvider;
    private Provider<OnboardingApi> onboardingApiProvider;
    private Provider<RPrefsModule> prefsProvider;
    private Provider<String> userAgentProvider;
    private Provider<BleAvailability> bleAvailabilityProvider;
    private Provider<IntentFactory> intentFactoryProvider;
    private Provider<FragmentFactory> fragmentFactoryProvider;
    private final RakutenCheckComponent appComponent;

    private OnboardingComponent(RakutenCheckComponent appComponent, OnboardingActivity arg1) {
        this.appComponent = appComponent;

        initialize(appComponent, arg1);
    }

    /**
     * Unlike the leaf components, this one fills the first map; see createMultibindingMap.
     */
    private DispatchingAndroidInjector<Object> createMultiboundFactory() {
        return DispatchingAndroidInjector_Factory.newInstance(
                createMultibindingMap(), Collections.emptyMap());
    }

    public static OnboardingRootComponent.Factory factory() {
        return new Factory();
    }

    /**
     * The two anonymous providers return a new factory on every get(), each bound to this root, so
     * every fragment injection gets a fresh subcomponent.
     */
    private void initialize(RakutenCheckComponent appComponent, OnboardingActivity arg1) {
        this.onboardingSubcomponentFactory = new Provider<OnboardingSubcomponent.Factory>() {
            @Override
            public OnboardingSubcomponent.Factory get() {
                return new OnboardingSubcomponentFactory(self);
            }
        };

        this.topOnboardingComponentFactory = new Provider<TopOnboardingComponent.Builder>() {
            @Override
            public TopOnboardingComponent.Builder get() {
                return new TopOnboardingComponentFactory(self);
            }
        };

        // The providers from here on hold only appComponent and query it again on every get().
        this.locationProvider = new LocationProvider(appComponent);
        this.userInfoProvider = new UserInfoProvider(appComponent);
        this.geofenceApiProvider = new UserProvider(appComponent);
        this.loggableProvider = new ApiProvider(appComponent);
        this.onboardingPresenterProvider = OnboardingPresenterFactory
                .create(locationProvider, userInfoProvider, geofenceApiProvider, loggableProvider);
        // OnboardingActivity takes its presenter through this wrapper, which lives on this root
        // instance.
        this.presenterProvider = DoubleCheck.provider((Provider) onboardingPresenterProvider);
        this.onboardingApiProvider = new ProfileProvider(appComponent);
        this.prefsProvider = new PrefsProvider(appComponent);
        // Supplies userAgent(), which OnboardingPlacesPresenterFactory receives as a String.
        this.userAgentProvider = new StringProvider(appComponent);
        this.bleAvailabilityProvider = new SessionProvider(appComponent);
        this.intentFactoryProvider = new PlacesProvider(appComponent);
        this.fragmentFactoryProvider = new LocaleProvider(appComponent);
    }

    /**
     * Keys are fragment classes and values are their subcomponent factories. The raw Provider
     * casts are needed because Java generics are invariant: a
     * Provider<OnboardingSubcomponent.Factory> is not a Provider<AndroidInjector.Factory<?>>. The
     * 2 matches the entry count, so keep it in step when adding an entry.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createMultibindingMap() {
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2)
                .put(OnboardingFragment.class, (Provider) onboardingSubcomponentFactory)
                .put(OnboardingTopFragment.class, (Provider) topOnboardingComponentFactory)
                .build();
    }

    /**
     * Builds a new injector on every call. TopOnboardingComponentImpl receives this one, so
     * injection inside that fragment sees only these two entries.
     */
    private DelegatingInjector createPresenterHelper() {
        return new DelegatingInjector(createMultiboundFactory(), checkNotNullFromComponent(appComponent.getBaseComponent()));
    }

    /**
     * The activity takes its presenter from presenterProvider, and every other value comes
     * straight from AppComponent. getAppUtils() fills the settings slot.
     */
    private OnboardingActivity injectOnboarding(OnboardingActivity instance) {
        ActivityInjection.injectInjector(instance, createPresenterHelper());
        ActivityInjection.injectIntentFactory(instance, checkNotNullFromComponent(appComponent.getIntentFactory()));
        ActivityInjection.injectFragmentFactory(instance, checkNotNullFromComponent(appComponent.getFragmentFactory()));
        ActivityPresenterInjector.injectPresenter(instance, presenterProvider.get());
        FragmentInjector.injectTracker(instance, checkNotNullFromComponent(appComponent.getLoggable()));
        FragmentInjector.injectEventTracker(instance, checkNotNullFromComponent(appComponent.getTracker()));
        FragmentInjector.injectMissionProcessor(instance, checkNotNullFromComponent(appComponent.getMissionTriggerResponseProcessor()));
        FragmentInjector.injectVerificationModule(instance, checkNotNullFromComponent(appComponent.getAppVerificationModule()));
        FragmentInjector.injectSettings(instance, checkNotNullFromComponent(appComponent.getAppUtils()));
        FragmentInjector.injectPrefs(instance, checkNotNullFromComponent(appComponent.getRPrefsModule()));
        FragmentInjector.injectUserInfo(instance, checkNotNullFromComponent(appComponent.getUserInfoModule()));
        BindingInjector.injectBinding(instance, checkNotNullFromComponent(appComponent.getBleAvailability()));
        return instance;
    }

    @Override
    public void inject(OnboardingActivity arg0) {
        injectOnboarding(arg0);
    }

    /**
     * These static accessors hand the nested subcomponents this root's own provider objects, so
     * every level reads through the same instances.
     */
    static RakutenCheckComponent getAppComponent(OnboardingComponent component) {
        return component.appComponent;
    }

    static Provider<BleAvailability> getBleAvailabilityProvider(OnboardingComponent component) {
        return component.bleAvailabilityProvider;
    }

    static Provider<FragmentFactory> getFragmentFactoryProvider(OnboardingComponent component) {
        return component.fragmentFactoryProvider;
    }

    static Provider<IntentFactory> getIntentFactoryProvider(OnboardingComponent component) {
        return component.intentFactoryProvider;
    }

    static Provider<MyLocationModule> getLocationProvider(OnboardingComponent component) {
        return component.locationProvider;
    }

    static Provider<OnboardingSubcomponent.Factory> getOnboardingSubcomponentFactory(OnboardingComponent component) {
        return component.onboardingSubcomponentFactory;
    }

    static Provider<OnboardingApi> getOnboardingApiProvider(OnboardingComponent component) {
        return component.onboardingApiProvider;
    }

    static Provider<TopOnboardingComponent.Builder> getTopOnboardingComponentFactory(OnboardingComponent component) {
        return component.topOnboardingComponentFactory;
    }

    static Provider<RPrefsModule> getPrefsProvider(OnboardingComponent component) {
        return component.prefsProvider;
    }

    static Provider<String> getUserAgentProvider(OnboardingComponent component) {
        return component.userAgentProvider;
    }

    /**
     * Returns a new DelegatingInjector on each call, never a shared one.
     */
    static DelegatingInjector getPresenterHelper(OnboardingComponent component) {
        return component.createPresenterHelper();
    }

    /**
     * Both arguments are null-checked before construction.
     */
    private static final class Factory implements OnboardingRootComponent.Factory {
        @Override
        public OnboardingRootComponent create(RakutenCheckComponent appComponent, OnboardingActivity arg1) {
            checkNotNull(appComponent);
            checkNotNull(arg1);
            return new OnboardingComponent(appComponent, arg1);
        }
    }

    private static final class LocationProvider implements Provider<MyLocationModule> {
        private final RakutenCheckComponent appComponent;

        LocationProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public MyLocationModule get() {
            return checkNotNullFromComponent(appComponent.getMyLocationModule());
        }
    }

    private static final class UserInfoProvider implements Provider<UserInfoModule> {
        private final RakutenCheckComponent appComponent;

        UserInfoProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UserInfoModule get() {
            return checkNotNullFromComponent(appComponent.getUserInfoModule());
        }
    }

    private static final class UserProvider implements Provider<GeofenceApi> {
        private final RakutenCheckComponent appComponent;

        UserProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GeofenceApi get() {
            return checkNotNullFromComponent(appComponent.geofenceApi());
        }
    }

    /**
     * Supplies getLoggable(), the Loggable.
     */
    private static final class ApiProvider implements Provider<Loggable> {
        private final RakutenCheckComponent appComponent;

        ApiProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Loggable get() {
            return checkNotNullFromComponent(appComponent.getLoggable());
        }
    }

    /**
     * A new instance comes from each create() on TopOnboardingComponentFactory, so its presenter
     * wrapper belongs to that single fragment injection.
     */
    private static final class TopOnboardingComponentImpl implements TopOnboardingComponent {
        private final TopOnboardingComponentImpl self = this;
        private Provider<OnboardingTopPresenterImpl> onboardingTopPresenterProvider;
        private Provider<OnboardingTopPresenter> presenterProvider;
        private final OnboardingComponent component;

        private TopOnboardingComponentImpl(OnboardingComponent component, OnboardingTopFragment arg2) {
            this.component = component;

            initialize(arg2);
        }

        private void initialize(OnboardingTopFragment arg1) {
            this.onboardingTopPresenterProvider = TopOnboardingPresenterFactory
                    .create(OnboardingComponent.getIntentFactoryProvider(component), OnboardingComponent.getFragmentFactoryProvider(component));
            // injectTopOnboarding reads the presenter through this wrapper, not through the raw
            // factory.
            this.presenterProvider = DoubleCheck.provider((Provider) onboardingTopPresenterProvider);
        }

        private OnboardingTopFragment injectTopOnboarding(OnboardingTopFragment instance) {
            // Uses the root's helper, whose map holds only the two root entries.
            FragmentInjection.injectInjector(instance, OnboardingComponent.getPresenterHelper(component));
            FragmentInjection.injectIntentFactory(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getIntentFactory()));
            FragmentInjection.injectFragmentFactory(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getFragmentFactory()));
            FragmentPresenterInjector.injectPresenter(instance, presenterProvider.get());
            ParcelableStateHostInjector.setLoggable(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getLoggable()));
            ParcelableStateHostInjector.setTracker(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getTracker()));
            ParcelableStateHostInjector.setActivityWatcher(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getActivityWatcher()));
            ParcelableStateHostInjector.setAppUtils(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getAppUtils()));
            return instance;
        }

        @Override
        public void inject(OnboardingTopFragment arg0) {
            injectTopOnboarding(arg0);
        }
    }

    /**
     * Subcomponent for OnboardingFragment. It adds factories for OnboardingFourthFragment and
     * OnboardingDetailFragment on top of the root's two.
     */
    private static final class OnboardingSubcomponentImpl implements OnboardingSubcomponent {
        private final OnboardingSubcomponentImpl self = this;
        private Provider<OnboardingPlacesSubcomponent.Factory> placesSubcomponentFactory;
        private Provider<OnboardingDetailSubcomponent.Factory> detailSubcomponentFactory;
        private final OnboardingComponent component;

        private OnboardingSubcomponentImpl(OnboardingComponent component, OnboardingFragment arg2) {
            this.component = component;

            initialize(arg2);
        }

        private DispatchingAndroidInjector<Object> createMultibindings() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    createMultibindingMap(), Collections.emptyMap());
        }

        /**
         * As in the root, each get() builds a new factory tied to this subcomponent and to the
         * root.
         */
        private void initialize(OnboardingFragment arg1) {
            this.placesSubcomponentFactory = new Provider<OnboardingPlacesSubcomponent.Factory>() {
                @Override
                public OnboardingPlacesSubcomponent.Factory get() {
                    return new PlacesSubcomponentFactory(OnboardingSubcomponentImpl.getComponent(self), self);
                }
            };

            this.detailSubcomponentFactory = new Provider<OnboardingDetailSubcomponent.Factory>() {
                @Override
                public OnboardingDetailSubcomponent.Factory get() {
                    return new DetailSubcomponentFactory(OnboardingSubcomponentImpl.getComponent(self), self);
                }
            };
        }

        /**
         * Only the injector, intent factory, fragment factory and tracker are set here.
         * OnboardingFragment receives no presenter.
         */
        private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
            FragmentInjection.injectInjector(instance, createHelper());
            FragmentInjection.injectIntentFactory(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getIntentFactory()));
            FragmentInjection.injectFragmentFactory(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getFragmentFactory()));
            ActivityTrackerInjector.injectTracker(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getLoggable()));
            return instance;
        }

        /**
         * Repeats the root's two entries and adds its own two, so fragments injected through
         * createHelper can resolve all four. The 4 matches that entry count.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createMultibindingMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(4)
                    .put(OnboardingFragment.class, (Provider) OnboardingComponent.getOnboardingSubcomponentFactory(component))
                    .put(OnboardingTopFragment.class, (Provider) OnboardingComponent.getTopOnboardingComponentFactory(component))
                    .put(OnboardingFourthFragment.class, (Provider) placesSubcomponentFactory)
                    .put(OnboardingDetailFragment.class, (Provider) detailSubcomponentFactory)
                    .build();
        }

        /**
         * Builds a new injector on every call. OnboardingFourthFragment and
         * OnboardingDetailFragment get this one through getHelperFactory.
         */
        private DelegatingInjector createHelper() {
            return new DelegatingInjector(createMultibindings(), checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getBaseComponent()));
        }

        @Override
        public void inject(OnboardingFragment arg0) {
            injectOnboardingFragment(arg0);
        }

        static OnboardingComponent getComponent(OnboardingSubcomponentImpl subcomponent) {
            return subcomponent.component;
        }

        static DelegatingInjector getHelperFactory(OnboardingSubcomponentImpl subcomponent) {
            return subcomponent.createHelper();
        }
    }

    /**
     * Injects OnboardingFourthFragment. It keeps the root for the shared providers and the parent
     * subcomponent for its helper.
     */
    private static final class OnboardingPlacesSubcomponentImpl implements OnboardingPlacesSubcomponent {
        private final OnboardingPlacesSubcomponentImpl self = this;
        private Provider<OnboardingPlacesPresenterImpl> placesPresenterImplProvider;
        private Provider<LocationPresenter> presenterProvider;
        private final OnboardingComponent component;
        private final OnboardingSubcomponentImpl subcomponent;

        private OnboardingPlacesSubcomponentImpl(OnboardingComponent component, OnboardingSubcomponentImpl subcomponent, OnboardingFourthFragment arg3) {
            this.component = component;
            this.subcomponent = subcomponent;

            initialize(arg3);
        }

        /**
         * The presenter gets the onboarding API, location module, prefs, user agent and BLE
         * availability, all through the root's providers.
         */
        private void initialize(OnboardingFourthFragment arg1) {
            this.placesPresenterImplProvider = OnboardingPlacesPresenterFactory
                    .create(OnboardingComponent.getOnboardingApiProvider(component), OnboardingComponent.getLocationProvider(component), OnboardingComponent.getPrefsProvider(component), OnboardingComponent.getUserAgentProvider(component), OnboardingComponent.getBleAvailabilityProvider(component));
            // Each instance has its own wrapper, and each create() on PlacesSubcomponentFactory
            // makes a new instance.
            this.presenterProvider = DoubleCheck.provider((Provider) placesPresenterImplProvider);
        }

        private OnboardingFourthFragment injectPlaces(OnboardingFourthFragment instance) {
            FragmentInjection.injectInjector(instance, OnboardingSubcomponentImpl.getHelperFactory(subcomponent));
            FragmentInjection.injectIntentFactory(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getIntentFactory()));
            FragmentInjection.injectFragmentFactory(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getFragmentFactory()));
            FragmentPresenterInjector.injectPresenter(instance, presenterProvider.get());
            ParcelableStateHostInjector.setLoggable(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getLoggable()));
            ParcelableStateHostInjector.setTracker(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getTracker()));
            ParcelableStateHostInjector.setActivityWatcher(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getActivityWatcher()));
            ParcelableStateHostInjector.setAppUtils(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getAppUtils()));
            return instance;
        }

        @Override
        public void inject(OnboardingFourthFragment arg0) {
            injectPlaces(arg0);
        }
    }

    /**
     * Injects OnboardingDetailFragment with base bindings and a tracker only, and no presenter.
     */
    private static final class OnboardingDetailSubcomponentImpl implements OnboardingDetailSubcomponent {
        private final OnboardingDetailSubcomponentImpl self = this;
        private final OnboardingComponent component;
        private final OnboardingSubcomponentImpl subcomponent;

        private OnboardingDetailSubcomponentImpl(OnboardingComponent component, OnboardingSubcomponentImpl subcomponent, OnboardingDetailFragment arg3) {
            this.component = component;
            this.subcomponent = subcomponent;
        }

        private OnboardingDetailFragment injectOnboardingDetail(OnboardingDetailFragment instance) {
            FragmentInjection.injectInjector(instance, OnboardingSubcomponentImpl.getHelperFactory(subcomponent));
            FragmentInjection.injectIntentFactory(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getIntentFactory()));
            FragmentInjection.injectFragmentFactory(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getFragmentFactory()));
            ScreenTrackerInjector.injectTracker(instance, checkNotNullFromComponent(OnboardingComponent.getAppComponent(component).getLoggable()));
            return instance;
        }

        @Override
        public void inject(OnboardingDetailFragment arg0) {
            injectOnboardingDetail(arg0);
        }
    }

    /**
     * The factories below null-check the fragment and pass their stored parents on.
     */
    private static final class DetailSubcomponentFactory implements OnboardingDetailSubcomponent.Factory {
        private final OnboardingComponent component;
        private final OnboardingSubcomponentImpl subcomponent;

        private DetailSubcomponentFactory(OnboardingComponent component, OnboardingSubcomponentImpl subcomponent) {
            this.component = component;
            this.subcomponent = subcomponent;
        }

        @Override
        public OnboardingDetailSubcomponent create(OnboardingDetailFragment arg1) {
            checkNotNull(arg1);
            return new OnboardingDetailSubcomponentImpl(component, subcomponent, arg1);
        }
    }

    private static final class PlacesSubcomponentFactory implements OnboardingPlacesSubcomponent.Factory {
        private final OnboardingComponent component;
        private final OnboardingSubcomponentImpl subcomponent;

        private PlacesSubcomponentFactory(OnboardingComponent component, OnboardingSubcomponentImpl subcomponent) {
            this.component = component;
            this.subcomponent = subcomponent;
        }

        @Override
        public OnboardingPlacesSubcomponent create(OnboardingFourthFragment arg1) {
            checkNotNull(arg1);
            return new OnboardingPlacesSubcomponentImpl(component, subcomponent, arg1);
        }
    }

    private static final class TopOnboardingComponentFactory implements TopOnboardingComponent.Builder {
        private final OnboardingComponent component;

        private TopOnboardingComponentFactory(OnboardingComponent component) {
            this.component = component;
        }

        @Override
        public TopOnboardingComponent create(OnboardingTopFragment arg1) {
            checkNotNull(arg1);
            return new TopOnboardingComponentImpl(component, arg1);
        }
    }

    private static final class OnboardingSubcomponentFactory implements OnboardingSubcomponent.Factory {
        private final OnboardingComponent component;

        private OnboardingSubcomponentFactory(OnboardingComponent component) {
            this.component = component;
        }

        @Override
        public OnboardingSubcomponent create(OnboardingFragment arg1) {
            checkNotNull(arg1);
            return new OnboardingSubcomponentImpl(component, arg1);
        }
    }

    /**
     * Supplies onboardingApi(), read again on each get().
     */
    private static final class ProfileProvider implements Provider<OnboardingApi> {
        private final RakutenCheckComponent appComponent;

        ProfileProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public OnboardingApi get() {
            return checkNotNullFromComponent(appComponent.onboardingApi());
        }
    }

    private static final class PrefsProvider implements Provider<RPrefsModule> {
        private final RakutenCheckComponent appComponent;

        PrefsProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RPrefsModule get() {
            return checkNotNullFromComponent(appComponent.getRPrefsModule());
        }
    }

    /**
     * The user agent is read again on each get().
     */
    private static final class StringProvider implements Provider<String> {
        private final RakutenCheckComponent appComponent;

        StringProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public String get() {
            return checkNotNullFromComponent(appComponent.userAgent());
        }
    }

    private static final class SessionProvider implements Provider<BleAvailability> {
        private final RakutenCheckComponent appComponent;

        SessionProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public BleAvailability get() {
            return checkNotNullFromComponent(appComponent.getBleAvailability());
        }
    }

    /**
     * Reads getIntentFactory(), the same getter the inject methods use for the intent factory slot.
     */
    private static final class PlacesProvider implements Provider<IntentFactory> {
        private final RakutenCheckComponent appComponent;

        PlacesProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IntentFactory get() {
            return checkNotNullFromComponent(appComponent.getIntentFactory());
        }
    }

    /**
     * Reads getFragmentFactory(), the same getter used for the fragment factory slot.
     */
    private static final class LocaleProvider implements Provider<FragmentFactory> {
        private final RakutenCheckComponent appComponent;

        LocaleProvider(RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FragmentFactory get() {
            return checkNotNullFromComponent(appComponent.getFragmentFactory());
        }
    }
}

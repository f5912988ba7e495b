/*
 * Builds a hand-wired dependency graph on top of a RakutenCheckComponent and pushes its values
 * into activities, fragments and a service through static injector helpers. A caller gets an
 * EvnoRaComponent from factory().create, then asks it for an activity or service component
 * factory. PresenterComponent.inject fills an EvnoRaActivity and gives it a DelegatingInjector
 * whose dispatcher maps EvnoRaScreen and EvnoRaDialog to factories that build a DetailComponent or
 * ChildComponent for each fragment. The app component and the six Provider fields set by
 * initialize are the state shared down the tree, and child components read them directly.
 * Presenters are memoized per component with DoubleCheck, so one activity, screen or dialog
 * component hands out one presenter.
 */
package app.components;

import app.component.RakutenCheckComponent;

import checkin.dual.EvnoRaDialog;
import checkin.dual.EvnoRaScreen;

import app.injection.DelegatingInjector;

import app.base.ActivityInjection;
import app.base.FragmentInjection;

import mvp2.ActivityPresenterInjector;
import mvp2.FragmentPresenterInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import evnora.ResultView;

import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionInjector;
import ht.spotlig.rcheck.feature.dual.dual.EvnoRaSessionService;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaFragmentPresenter;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaPresenter;
import ht.spotlig.rcheck.feature.dual.internal.dual.presenter.EvnoRaViewPresenter;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;

import events.Loggable;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import app.checkin2.DualBluetoothPermissionPresenter;
import app.checkin2.DualBluetoothPermissionPresenterFactory;
import app.checkin2.EvnoRaPresenterFactory;
import app.checkin2.EvnoRaPresenterImpl;

import teldera.BleCheckinInjector;
import teldera.EvnoRaActivity;
import teldera.EvnoRaActivityBinder;

import javax.inject.Provider;

import api.CheckinApi;
import api.GeofenceApi;

import app.beacon2.BleAvailability;

import app.mvp.base.FragmentInjector;
import app.mvp.base.ParcelableStateHostInjector;

import java.util.Collections;
import java.util.Map;

/**
 * Application-level component built around an AppComponent. It creates one PresenterComponent per
 * EvnoRaActivity and one SessionComponent per EvnoRaSessionService. Dependencies are
 * read from AppComponent at injection time. Only presenters wrapped in DoubleCheck are kept.
 */
public final class EvnoRaComponent implements ApplicationComponent {
    /**
     * Same object as this. It is handed to each activity and service factory so they all point
     * back to one parent component.
     */
    private final EvnoRaComponent self = this;
    /**
     * Each of these six providers is a small adapter that calls the app component on every get and
     * throws NullPointerException if the result is null. Nothing is cached, so a value is only as
     * stable as the app component makes it.
     */
    private Provider<CheckinApi> checkinApiProvider;
    private Provider<Loggable> loggableProvider;
    private Provider<BleAvailability> bleAvailabilityProvider;
    private Provider<ServicesModule> servicesProvider;
    private Provider<MyLocationModule> locationProvider;
    private Provider<GeofenceApi> geofenceApiProvider;
    /**
     * Source of every dependency; nested components reach it directly or through getAppComponent.
     */
    private final RakutenCheckComponent appComponent;

    /**
     * Reachable only through EvnoRaComponentFactory.create, which has already rejected a null app
     * component.
     */
    private EvnoRaComponent(final RakutenCheckComponent appComponent) {
        this.appComponent = appComponent;

        initialize(appComponent);
    }

    /**
     * Must finish before any child component is built, because DetailComponent and ChildComponent
     * read these fields directly in their own initialize. Going by the types, SettingsProvider
     * supplies CheckinApi, CacheProvider Loggable, UserProvider BleAvailability, ServicesProvider
     * ServicesModule, LocationProvider MyLocationModule and DeviceProvider GeofenceApi.
     */
    private void initialize(final RakutenCheckComponent appComponent) {
        this.checkinApiProvider = new SettingsProvider(appComponent);
        this.loggableProvider = new CacheProvider(appComponent);
        this.bleAvailabilityProvider = new UserProvider(appComponent);
        this.servicesProvider = new ServicesProvider(appComponent);
        this.locationProvider = new LocationProvider(appComponent);
        this.geofenceApiProvider = new DeviceProvider(appComponent);
    }

    /**
     * Returns a fresh stateless factory on each call; components it creates share nothing with one
     * another.
     */
    public static ApplicationComponent.ApplicationComponentFactory factory() {
        return new EvnoRaComponentFactory();
    }

    /**
     * Static accessors let the nested component classes read the parent's private state.
     * SessionComponent, DetailComponent and ChildComponent use getAppComponent for every value
     * they inject.
     */
    static RakutenCheckComponent getAppComponent(final EvnoRaComponent evnoRaComponent) {
        return evnoRaComponent.appComponent;
    }

    /**
     * These accessors return raw Providers. This one yields CheckinApi.
     */
    static Provider getCheckinApiProvider(final EvnoRaComponent evnoRaComponent) {
        return evnoRaComponent.checkinApiProvider;
    }

    /**
     * Like the other accessors here, returns on every call the same untyped Provider instance set
     * in initialize, so a caller's get still queries the app component each time.
     */
    static Provider getBleAvailabilityProvider(final EvnoRaComponent evnoRaComponent) {
        return evnoRaComponent.bleAvailabilityProvider;
    }

    static Provider getLocationProvider(final EvnoRaComponent evnoRaComponent) {
        return evnoRaComponent.locationProvider;
    }

    static Provider getLoggableProvider(final EvnoRaComponent evnoRaComponent) {
        return evnoRaComponent.loggableProvider;
    }

    static Provider getServicesProvider(final EvnoRaComponent evnoRaComponent) {
        return evnoRaComponent.servicesProvider;
    }

    static Provider getGeofenceApiProvider(final EvnoRaComponent evnoRaComponent) {
        return evnoRaComponent.geofenceApiProvider;
    }

    /**
     * Each call builds a new factory bound to this component, and every PresenterComponent it
     * makes reads from this component's app component.
     */
    @Override
    public ActivityComponent.ActivityComponentFactory activityComponentFactory() {
        return new PresenterComponentFactory(self);
    }

    /**
     * Same pattern for services: each SessionComponent shares this component's app component and
     * providers.
     */
    @Override
    public ServiceComponent.ServiceComponentFactory serviceComponentFactory() {
        return new SessionComponentFactory(self);
    }

    /**
     * Entry point of the graph; create throws NullPointerException on a null app component before
     * any provider is built.
     */
    private static final class EvnoRaComponentFactory implements ApplicationComponentFactory {
        @Override
        public ApplicationComponent create(final RakutenCheckComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            return new EvnoRaComponent(appComponent);
        }
    }

    /**
     * Each create makes a new PresenterComponent, so two activities never share the memoized
     * activity presenter.
     */
    private static final class PresenterComponentFactory implements ActivityComponent.ActivityComponentFactory {
        private final EvnoRaComponent evnoRaComponent;

        private PresenterComponentFactory(final EvnoRaComponent evnoRaComponent) {
            this.evnoRaComponent = evnoRaComponent;
        }

        @Override
        public ActivityComponent create(final EvnoRaActivity activity) {
            Preconditions.checkNotNull(activity);
            return new PresenterComponent(this.evnoRaComponent, activity);
        }
    }

    /**
     * Each create makes a new SessionComponent after rejecting a null service with
     * NullPointerException.
     */
    private static final class SessionComponentFactory implements ServiceComponent.ServiceComponentFactory {
        private final EvnoRaComponent evnoRaComponent;

        private SessionComponentFactory(final EvnoRaComponent evnoRaComponent) {
            this.evnoRaComponent = evnoRaComponent;
        }

        @Override
        public ServiceComponent create(final EvnoRaSessionService service) {
            Preconditions.checkNotNull(service);
            return new SessionComponent(this.evnoRaComponent, service);
        }
    }

    /**
     * Component for one EvnoRaActivity. It maps EvnoRaScreen and EvnoRaDialog to
     * their subcomponent factories and holds the activity's presenter.
     */
    private static final class PresenterComponent implements ActivityComponent {
        /**
         * Same object as this; the anonymous factory providers pass it to child factories through
         * getSelf.
         */
        private final PresenterComponent self = this;
        /**
         * Unscoped: each get builds a new DetailComponentFactory bound to this activity component,
         * and each factory builds a new DetailComponent per screen.
         */
        private Provider<DetailSubcomponent.Factory> detailFactoryProvider;
        /**
         * Same as the detail provider, but for EvnoRaDialog through ChildComponentFactory.
         */
        private Provider<ChildSubcomponent.Factory> childFactoryProvider;
        /**
         * Memoized per PresenterComponent. The first get builds a presenter through
         * PresenterProvider, and every later get on this component returns that same object.
         */
        private Provider<EvnoRaPresenter<ResultView, EvnoRaPresenter.Parameters>> presenterProvider;
        private final EvnoRaComponent evnoRaComponent;

        /**
         * Providers are set up here so that inject can run right after construction.
         */
        private PresenterComponent(final EvnoRaComponent evnoRaComponent, final EvnoRaActivity evnoRaActivity) {
            this.evnoRaComponent = evnoRaComponent;

            this.initialize(evnoRaActivity);
        }

        /**
         * Can be called more than once: the presenter stays the same, but each call builds a new
         * DelegatingInjector.
         */
        @Override
        public void inject(EvnoRaActivity injectee) {
            this.injectPresenter(injectee);
        }

        private void initialize(final EvnoRaActivity evnoRaActivity) {
            // Anonymous provider so the factory can reach this component's parent and self through
            // the static accessors at get time.
            this.detailFactoryProvider = new Provider<DetailSubcomponent.Factory>() {
                @Override
                public DetailSubcomponent.Factory get() {
                    return new DetailComponentFactory(getComponent(PresenterComponent.this), getSelf(PresenterComponent.this));
                }
            };
            this.childFactoryProvider = new Provider<ChildSubcomponent.Factory>() {
                @Override
                public ChildSubcomponent.Factory get() {
                    return new ChildComponentFactory(getComponent(PresenterComponent.this), getSelf(PresenterComponent.this));
                }
            };
            // PresenterProvider.getInstance is one shared factory for the whole app. The
            // DoubleCheck wrapper, not the factory, makes the presenter single per activity
            // component.
            this.presenterProvider = (DoubleCheck.provider(PresenterProvider.getInstance()));
        }

        /**
         * Fills the activity field by field in a fixed order, fetching each value from the app
         * component at this moment. checkNotNullFromComponent throws NullPointerException on the
         * first null value, leaving the fields set before it in place and the rest unset.
         */
        private EvnoRaActivity injectPresenter(EvnoRaActivity evnoRaActivity) {
            // The injector comes first and is new on each call. It wraps a dispatcher that can
            // build components for the activity's EvnoRaScreen and EvnoRaDialog fragments.
            ActivityInjection.injectInjector(evnoRaActivity, this.createHelper());
            ActivityInjection.injectIntentFactory(evnoRaActivity, Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getIntentFactory()));
            ActivityInjection.injectFragmentFactory(evnoRaActivity, Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getFragmentFactory()));
            // Memoized presenter: injecting the same activity again gets the object built on first
            // use.
            ActivityPresenterInjector.injectPresenter(evnoRaActivity, this.presenterProvider.get());
            FragmentInjector.injectTracker(evnoRaActivity, Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getLoggable()));
            FragmentInjector.injectEventTracker(evnoRaActivity, Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getTracker()));
            FragmentInjector.injectMissionProcessor(evnoRaActivity, Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getMissionTriggerResponseProcessor()));
            FragmentInjector.injectVerificationModule(evnoRaActivity, Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getAppVerificationModule()));
            FragmentInjector.injectSettings(evnoRaActivity, Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getAppUtils()));
            FragmentInjector.injectPrefs(evnoRaActivity, Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getRPrefsModule()));
            FragmentInjector.injectUserInfo(evnoRaActivity, Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getUserInfoModule()));
            // BleAvailability is read from the app component directly here rather than through
            // bleAvailabilityProvider; both paths call the same getter.
            EvnoRaActivityBinder.setChecker(evnoRaActivity, Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getBleAvailability()));
            return evnoRaActivity;
        }

        /**
         * Built fresh each call. The second map, for string-keyed injectors, is empty, so only the
         * class-keyed map from buildProviderMap is consulted.
         */
        private DispatchingAndroidInjector<Object> createFactory() {
            return DispatchingAndroidInjector_Factory.newInstance(this.buildProviderMap(), Collections.emptyMap());
        }

        /**
         * Maps exactly two classes. The raw casts are needed because the provider fields are typed
         * with concrete factory interfaces, not Provider<AndroidInjector.Factory<?>>. Example:
         * injecting an EvnoRaScreen looks up detailFactoryProvider, whose get returns a new
         * DetailComponentFactory; its create builds a DetailComponent, which then injects the
         * screen.
         */
        private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> buildProviderMap() {
            return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2).put(EvnoRaScreen.class, (Provider) this.detailFactoryProvider).put(EvnoRaDialog.class, (Provider) this.childFactoryProvider).build();
        }

        /**
         * New on every call, pairing this activity's dispatcher with the app component's base
         * component, so the activity and each fragment injection get separate instances.
         */
        private DelegatingInjector createHelper() {
            return new DelegatingInjector(this.createFactory(), Preconditions.checkNotNullFromComponent(this.evnoRaComponent.appComponent.getBaseComponent()));
        }

        /**
         * Used by the anonymous providers in initialize to hand this component to child factories.
         */
        static PresenterComponent getSelf(PresenterComponent presenterComponent) {
            return presenterComponent.self;
        }

        static EvnoRaComponent getComponent(PresenterComponent presenterComponent) {
            return presenterComponent.evnoRaComponent;
        }

        /**
         * Unlike the other two accessors, this builds a new DelegatingInjector on each call, which
         * DetailComponent and ChildComponent hand to their fragments.
         */
        static DelegatingInjector getHelper(PresenterComponent presenterComponent) {
            return presenterComponent.createHelper();
        }
    }

    /**
     * Component for one EvnoRaSessionService. It keeps only its parent and reads every value from
     * the app component at injection time.
     */
    private static final class SessionComponent implements ServiceComponent {
        private final SessionComponent self = this;
        private final EvnoRaComponent component;

        private SessionComponent(EvnoRaComponent component, EvnoRaSessionService dualSessionService) {
            this.component = component;
        }

        /**
         * CheckinApi and GeofenceApi go in as Providers, not values, so the service resolves them
         * from the app component whenever it calls get. The other seven values are fetched once
         * here, and each throws NullPointerException if the app component returns null.
         */
        private EvnoRaSessionService injectSession(EvnoRaSessionService bluetoothCheckinWorker) {
            EvnoRaSessionInjector.injectAnalytics(bluetoothCheckinWorker, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getLoggable()));
            EvnoRaSessionInjector.injectIntentFactory(bluetoothCheckinWorker, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getIntentFactory()));
            EvnoRaSessionInjector.injectCheckinApiProvider(bluetoothCheckinWorker, EvnoRaComponent.getCheckinApiProvider(this.component));
            EvnoRaSessionInjector.injectGeofenceApiProvider(bluetoothCheckinWorker, EvnoRaComponent.getGeofenceApiProvider(this.component));
            EvnoRaSessionInjector.injectBleAvailability(bluetoothCheckinWorker, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getBleAvailability()));
            EvnoRaSessionInjector.injectDiscoveryModule(bluetoothCheckinWorker, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getDiscoveryModule()));
            EvnoRaSessionInjector.injectAppUtils(bluetoothCheckinWorker, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getAppUtils()));
            EvnoRaSessionInjector.injectNotificationBuilderService(bluetoothCheckinWorker, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).notificationService()));
            EvnoRaSessionInjector.injectUrlRouter(bluetoothCheckinWorker, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getUrlRouter()));
            return bluetoothCheckinWorker;
        }

        /**
         * Fills the given service in place; nothing is returned to the caller.
         */
        @Override
        public void inject(final EvnoRaSessionService injectee) {
            this.injectSession(injectee);
        }
    }

    /**
     * Keeps both parents so each DetailComponent can reach the app-level providers and this
     * activity's DelegatingInjector.
     */
    private static final class DetailComponentFactory implements DetailSubcomponent.Factory {
        private final EvnoRaComponent component;
        private final EvnoRaComponent.PresenterComponent presenterComponent;

        private DetailComponentFactory(EvnoRaComponent component, EvnoRaComponent.PresenterComponent presenterComponent) {
            this.component = component;
            this.presenterComponent = presenterComponent;
        }

        @Override
        public DetailSubcomponent create(EvnoRaScreen evnoRaScreen) {
            // A null screen throws NullPointerException before any component is built.
            Preconditions.checkNotNull(evnoRaScreen);
            return new DetailComponent(this.component, this.presenterComponent, evnoRaScreen);
        }
    }

    /**
     * Same as DetailComponentFactory, but for EvnoRaDialog, and also rejects a null dialog before
     * building.
     */
    private static final class ChildComponentFactory implements ChildSubcomponent.Factory {
        private final EvnoRaComponent component;
        private final EvnoRaComponent.PresenterComponent presenterComponent;

        private ChildComponentFactory(EvnoRaComponent component, EvnoRaComponent.PresenterComponent presenterComponent) {
            this.component = component;
            this.presenterComponent = presenterComponent;
        }

        @Override
        public ChildSubcomponent create(EvnoRaDialog injectee) {
            Preconditions.checkNotNull(injectee);
            return new EvnoRaComponent.ChildComponent(this.component, this.presenterComponent, injectee);
        }
    }

    /**
     * Component for one EvnoRaScreen. Its presenter is memoized per DetailComponent, so each
     * create call yields a new presenter.
     */
    private static final class DetailComponent implements DetailSubcomponent {
        private final EvnoRaComponent.DetailComponent self = this;
        /**
         * Presenter factory built from the parent's CheckinApi, Loggable, BleAvailability and
         * ServicesModule providers, in that order.
         */
        private Provider<EvnoRaPresenterImpl> helperProvider;
        /**
         * The raw cast widens the EvnoRaPresenterImpl provider to EvnoRaViewPresenter. DoubleCheck
         * makes its first result stick for this DetailComponent.
         */
        private Provider<EvnoRaViewPresenter> presenterProvider;
        private final EvnoRaComponent component;
        private final EvnoRaComponent.PresenterComponent presenterComponent;

        private DetailComponent(EvnoRaComponent component, EvnoRaComponent.PresenterComponent presenterComponent, EvnoRaScreen evnoRaScreen) {
            this.component = component;
            this.presenterComponent = presenterComponent;
            this.initialize(evnoRaScreen);
        }

        @Override
        public void inject(EvnoRaScreen injectee) {
            this.injectDetail(injectee);
        }

        /**
         * Reads the parent's provider fields directly, relying on EvnoRaComponent.initialize
         * having run in its constructor.
         */
        private void initialize(EvnoRaScreen fragment) {
            this.helperProvider = EvnoRaPresenterFactory.create(this.component.checkinApiProvider, this.component.loggableProvider, this.component.bleAvailabilityProvider, this.component.servicesProvider);
            this.presenterProvider = DoubleCheck.provider((Provider) helperProvider);
        }

        /**
         * Same field order as the dialog injection, minus the BLE values. The injector is a new
         * DelegatingInjector from the activity component, while the presenter is this component's
         * memoized one.
         */
        private EvnoRaScreen injectDetail(EvnoRaScreen evnoRaScreen) {
            FragmentInjection.injectInjector(evnoRaScreen, EvnoRaComponent.PresenterComponent.getHelper(this.presenterComponent));
            FragmentInjection.injectIntentFactory(evnoRaScreen, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getIntentFactory()));
            FragmentInjection.injectFragmentFactory(evnoRaScreen, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getFragmentFactory()));
            FragmentPresenterInjector.injectPresenter(evnoRaScreen, this.presenterProvider.get());
            ParcelableStateHostInjector.setLoggable(evnoRaScreen, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getLoggable()));
            ParcelableStateHostInjector.setTracker(evnoRaScreen, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getTracker()));
            ParcelableStateHostInjector.setActivityWatcher(evnoRaScreen, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getActivityWatcher()));
            ParcelableStateHostInjector.setAppUtils(evnoRaScreen, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getAppUtils()));
            return evnoRaScreen;
        }
    }

    private static final class ChildComponent implements ChildSubcomponent {
        private final EvnoRaComponent.ChildComponent self = this;
        /**
         * Component for one EvnoRaDialog. Its presenter is memoized per ChildComponent
         * instance.
         */
        private Provider<DualBluetoothPermissionPresenter> helperProvider;
        /**
         * The raw cast widens the DualBluetoothPermissionPresenter provider to
         * EvnoRaFragmentPresenter, and DoubleCheck keeps the first instance.
         */
        private Provider<EvnoRaFragmentPresenter> presenterProvider;
        private final EvnoRaComponent component;
        private final EvnoRaComponent.PresenterComponent presenterComponent;

        private ChildComponent(EvnoRaComponent component, EvnoRaComponent.PresenterComponent presenterComponent, EvnoRaDialog fragment) {
            this.component = component;
            this.presenterComponent = presenterComponent;
            this.initialize(fragment);
        }

        @Override
        public void inject(EvnoRaDialog injectee) {
            this.injectChild(injectee);
        }

        /**
         * The dialog's presenter factory gets only the Loggable and MyLocationModule providers.
         */
        private void initialize(EvnoRaDialog fragment) {
            this.helperProvider = DualBluetoothPermissionPresenterFactory.create(this.component.loggableProvider, this.component.locationProvider);
            this.presenterProvider = DoubleCheck.provider((Provider) helperProvider);
        }

        /**
         * Repeats the screen injection steps, then adds BleAvailability and ServicesModule as
         * values fetched now from the app component. Any null from the app component throws
         * NullPointerException and stops injection partway.
         */
        private EvnoRaDialog injectChild(EvnoRaDialog evnoRaDialog) {
            FragmentInjection.injectInjector(evnoRaDialog, EvnoRaComponent.PresenterComponent.getHelper(this.presenterComponent));
            FragmentInjection.injectIntentFactory(evnoRaDialog, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getIntentFactory()));
            FragmentInjection.injectFragmentFactory(evnoRaDialog, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getFragmentFactory()));
            FragmentPresenterInjector.injectPresenter(evnoRaDialog, this.presenterProvider.get());
            ParcelableStateHostInjector.setLoggable(evnoRaDialog, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getLoggable()));
            ParcelableStateHostInjector.setTracker(evnoRaDialog, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getTracker()));
            ParcelableStateHostInjector.setActivityWatcher(evnoRaDialog, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getActivityWatcher()));
            ParcelableStateHostInjector.setAppUtils(evnoRaDialog, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getAppUtils()));
            BleCheckinInjector.injectServiceChecker(evnoRaDialog, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getBleAvailability()));
            BleCheckinInjector.injectServicesModule(evnoRaDialog, Preconditions.checkNotNullFromComponent(EvnoRaComponent.getAppComponent(this.component).getServicesModule()));
            return evnoRaDialog;
        }
    }

    /**
     * Supplies CheckinApi: each get calls checkinApi() on the app component and throws
     * NullPointerException if it returns null.
     */
    private static final class SettingsProvider implements Provider<CheckinApi> {
        private final RakutenCheckComponent appComponent;

        private SettingsProvider(final RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CheckinApi get() {
            return Preconditions.checkNotNullFromComponent(this.appComponent.checkinApi());
        }
    }

    /**
     * Supplies Loggable from getLoggable(), with the same null check on each get.
     */
    private static final class CacheProvider implements Provider<Loggable> {
        private final RakutenCheckComponent appComponent;

        private CacheProvider(final RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Loggable get() {
            return Preconditions.checkNotNullFromComponent(this.appComponent.getLoggable());
        }
    }

    /**
     * Supplies BleAvailability from getBleAvailability(), checked on each get.
     */
    private static final class UserProvider implements Provider<BleAvailability> {
        private final RakutenCheckComponent appComponent;

        private UserProvider(final RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public BleAvailability get() {
            return Preconditions.checkNotNullFromComponent(this.appComponent.getBleAvailability());
        }
    }

    /**
     * Supplies ServicesModule from getServicesModule(), checked on each get.
     */
    private static final class ServicesProvider implements Provider<ServicesModule> {
        private final RakutenCheckComponent appComponent;

        private ServicesProvider(final RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ServicesModule get() {
            return Preconditions.checkNotNullFromComponent(this.appComponent.getServicesModule());
        }
    }

    /**
     * Supplies MyLocationModule from getMyLocationModule(), checked on each get.
     */
    private static final class LocationProvider implements Provider<MyLocationModule> {
        private final RakutenCheckComponent appComponent;

        private LocationProvider(final RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public MyLocationModule get() {
            return Preconditions.checkNotNullFromComponent(this.appComponent.getMyLocationModule());
        }
    }

    /**
     * Supplies GeofenceApi from geofenceApi(), checked on each get.
     */
    private static final class DeviceProvider implements Provider<GeofenceApi> {
        private final RakutenCheckComponent appComponent;

        private DeviceProvider(final RakutenCheckComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GeofenceApi get() {
            return Preconditions.checkNotNullFromComponent(this.appComponent.geofenceApi());
        }
    }
}

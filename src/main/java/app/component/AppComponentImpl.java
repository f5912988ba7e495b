/*
 * Builds and holds the application's object graph with Dagger, one component per application
 * instance, created through factory(). Every shared service is a Provider field, and the nested
 * injectors copy these values into activities, fragments, dialogs, services and workers. The
 * constructor runs initializeCore and then initializeFragments, which assign the fields in
 * dependency order. Scoped fields wrap a factory in DoubleCheck, so the first get() creates the
 * single instance; unscoped fields build anew on every get(). Three DelegateFactory placeholders
 * let the user-info module, the event log and the API client sit on dependency loops until
 * initializeCore sets their delegates.
 */
package app.component;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.work.ListenableWorker;

import analytics.CrashlyticsTargetFactory;
import analytics.ErrorConsumerFactory;
import analytics.FirebaseTargetFactory;
import analytics.LogTargetListFactory;
import api.GeofenceApi;
import api.CheckinApi;
import api.CompletionSignal;
import api.DirectionsApi;
import api.LoginApi;
import api.MeApi;
import api.MessagesApi;
import api.NoticeApi;
import api.OnboardingApi;
import api.RetireApi;
import api.StoreDetailApi;
import api.StoresApi;
import api.TutorialMissionApi;
import api.repository.ActionRepositoryImpl;
import api.repository.AuthApiFactory;
import api.repository.CampaignApiFactory;
import api.repository.CampaignServiceFactory;
import api.repository.HistoryApiFactory;
import api.repository.MapsApiFactory;
import api.repository.MessageApiFactory;
import api.repository.NearbyStoreRepositoryFactory;
import api.repository.NearbyStoreRepositoryProvider;
import api.repository.OnboardingRepositoryProvider;
import api.repository.ProfileApiFactory;
import api.repository.RetireRepositoryImpl;
import api.repository.StoreDetailRepositoryFactory;
import api.repository.StoreVisitRepository;
import api.repository.StoreVisitRepositoryProvider;
import api.repository.VerificationApiFactory;
import apiclient.UserAgentFactory;
import api.repository2.ApiRepository;
import api.repository2.HeaderProvider;
import apiclient.ApiHeadersFactory;
import app.base.ActivityInjection;
import app.base.FragmentInjection;
import app.base.MapWorkerFactory;
import app.base.MapWorkerFactoryProvider;
import app.checkin.ui.CheckinFlowCallback;
import app.checkin.ui.CheckinCallbackImplFactory;
import app.checkin.ui.CheckinItemFactory;
import app.checkin.ui.CheckinViewFactoryImplFactory;
import app.checkin.ui.CheckinObserver;
import app.checkin.ui.DetectorObserverImplFactory;
import app.checkin.ui.FakeBeaconDetector;
import app.checkin.ui.UltrasonicBeaconDetector;
import app.checkin3.CheckinFailureDialog;
import app.checkin3.MissionFieldBinder;
import app.checkin3.MissionsClearedDialog;
import app.checkin3.NotMatchDialogFragment;
import app.checkin3.OverhastyDialogFragment;
import app.checkin3.ScanBeaconDialog;
import app.checkin3.UserInfoModuleInjector;
import app.inject.TutorialCompletionDialog;
import app.inject.TutorialCompletionDialogInjector;
import app.inject.TutorialStartDialog;
import app.inject.TutorialStartDialogInjector;
import app.injection.DelegatingInjector;
import app.mvp.base.BaseActivityInjector;
import app.mvp.base.MissionActivityInjector;
import app.mvp.base.FragmentInjector;
import app.mvp.base.ActivityBaseInjector;
import app.inject2.ApplicationInjector;
import worker.WorkerFactory;
import app.auth.factory.AuthClientFactory;
import permission.SessionManager;
import authsession.AuthTokenSourceFactory;
import checkin.CheckinCallback;
import checkin.CheckinDetector;
import checkin.NearbyPresenterFactory;
import checkin.CheckinViewFactory;
import checkin.CompositeDetector;
import checkin.DetectorObserver;
import checkininjection.CheckinDialogSubcomponent;
import checkininjection.CheckinFailureDialogSubcomponent;
import checkininjection.CheckinGpsSubcomponent;
import checkininjection.NotMatchDialogSubcomponent;
import checkininjection.OverhastyDialogSubcomponent;
import checkininjection.ShowPointsDialogSubcomponent;
import app.remoteconfig.RemoteConfigProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.HasAndroidInjector;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;
import org.altbeacon.beacon.BeaconManager;
import discoveryinjection.DiscoveryJobSubcomponent;
import events.Loggable;
import events.Tracker;
import events.TriggerPointListener;
import factories.DebugFlagFactory;
import factories.DispatcherActSubcomponent;
import factories.FcmListenerServiceSubcomponent;
import factories.FcmRegistrationServiceSubcomponent;
import factories.MainScreenActSubcomponent;
import factories.NotificationBuilderServiceSubcomponent;
import factories.StartActSubcomponent;
import factories.TutorialCompletionDialogSubcomponent;
import factories.TutorialStartDialogSubcomponent;
import factories.WearServiceSubcomponent;
import app.beacon2.BleAvailability;
import app.beacon2.BleAvailabilityFactory;
import app.beacon2.DiscoveryHelper;
import app.beacon2.DiscoveryHelper_Factory;
import ht.spotlig.lib.appmodule.AppModule;
import app.deeplink.AppUtils;
import app.deeplink.AppUtilsFactory;
import app.deeplink.UrlRouter;
import app.deeplink.UrlRouterFactory;
import app.dispatch.StartActWatcherBinder;
import app.dispatch.DispatcherActWatcherBinder;
import app.mainscreen.FieldInjector;
import mvp2.ActivityPresenterInjector;
import app.presenter.main.MainScreenPresenterImpl_Factory;
import factories.ProviderModule;
import factories.ScreenIntents;
import factories.FragmentScreens;
import ht.spotlig.lib.di.app.BaseApplicationInjector;
import ht.spotlig.rakutenchk.R;
import ht.spotlig.rakutenchk.app.DispatcherAct;
import ht.spotlig.rakutenchk.app.StartAct;
import ht.spotlig.rakutenchk.fcm.FcmListenerService;
import ht.spotlig.rakutenchk.fcm.FcmListenerInjector;
import ht.spotlig.rakutenchk.fcm.FcmRegistrationService;
import ht.spotlig.rakutenchk.fcm.FcmRegistrationInjector;
import ht.spotlig.rakutenchk.notification.NotificationBuilderService;
import ht.spotlig.rakutenchk.notification.ServiceInjector;
import ht.spotlig.rakutenchk.wear.WearMessageReceiverService;
import ht.spotlig.rcheck.app.app.RakutenCheckBaseApplication;
import ht.spotlig.rcheck.app.internal.impl.mainscreen.presenter.MainScreenPresenterImpl;
import ht.spotlig.rcheck.app.internal.main.presenter.MainScreenPresenter;
import ht.spotlig.rcheck.app.main.MainScreenAct;
import ht.spotlig.rcheck.lib.api.internal.impl.network.api.ApiServiceImpl;
import ht.spotlig.rcheck.lib.api.internal.impl.network.api.ApiServiceFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcherFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModule;
import ht.spotlig.rcheck.lib.base.internal.manager.AppMonitorModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.BluetoothModule;
import ht.spotlig.rcheck.lib.base.internal.manager.BluetoothModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.DiscoveryModule;
import ht.spotlig.rcheck.lib.base.internal.manager.DiscoveryModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModule;
import ht.spotlig.rcheck.lib.base.internal.manager.LightSdkModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.MyLocationModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiver;
import ht.spotlig.rcheck.lib.base.internal.manager.NetworkResponseReceiverFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModule;
import ht.spotlig.rcheck.lib.base.internal.manager.ServicesModuleFactory;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModuleFactory;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.dialog.ShowPointsDialog;
import ht.spotlig.rcheck.lib.checkin.internal.impl.checkin.service.GpsBeaconDetector;
import ht.spotlig.rcheck.lib.discovery.discovery.DiscoveryJob;
import ht.spotlig.rcheck.lib.discovery.discovery.DiscoveryJobInjector;
import ht.spotlig.rcheck.lib.discovery.discovery.GeofenceUpdaterWorker;
import ht.spotlig.rcheck.lib.discovery.discovery.GeofenceUpdaterWorkerFactory;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor;
import ht.spotlig.rcheck.lib.web.web.WebWindow;
import ht.spotlig.rcheck.lib.web.web.WebWindowFragment;
import ht.spotlig.rcheck.lib.web.web.WebWindowFragmentInjector;
import ht.spotlig.rcheck.lib.web.web.WebWindowMonitorInjector;
import kotlinx.coroutines.CoroutineDispatcher;
import app.startup.SdkInitializer;
import logtargets.ApplicationIdFactory;
import logtargets.GoogleAnalyticsTargetFactory;
import logtargets.LogRotateTargetFactory;
import logtargets.LogcatTargetFactory;
import app.monitoring.MissionGuideConfigurer;
import app.monitoring.ProcessorProvider;
import app.monitoring.MissionTriggerProcessor;
import app.monitoring.PrefsProvider;
import app.monitoring.MissionTriggerResponseProcessor_Factory;
import navigation.FragmentFactory;
import navigation.IntentFactory;
import app.network.ApiClientImpl;
import app.network.ApiClientFactory;
import permissions.PermissionManager;
import permissions.PermissionManagerFactory;
import provision.AppModuleSetFactory;
import provision.DeviceServiceClientFactory;
import provision.UserFlagFactory;
import provision.UserStreamFactory;
import provision.UserUpdatesFactory;
import fragment.FragmentFactoryInjector;
import fragment.FragmentFactoryProvider;
import fragment.IntentFactoryProvider;
import fragment.MapFragmentFactory;
import fragment.MapIntentFactory;
import app.analytics.FootprintUploader;
import app.analytics.FootprintUploaderFactory;
import app.monitoring.triggers.TriggerDelegator;
import app.monitoring.triggers.ScannerProvider;
import wearinjection.WearMessageReceiverServiceInjector;
import webinjection.WebWindowFragmentSubcomponent;
import webinjection.WebWindowSubcomponent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Implements RakutenCheckComponent. The nested classes read these fields directly through their
 * appComponentImpl reference, so changing whether a field is scoped changes what every
 * subcomponent receives, not just what the accessors return.
 */
public final class AppComponentImpl implements RakutenCheckComponent {
  /**
   * Scoped Google Analytics target built from applicationId; it is stored under the "ganalytics"
   * key of trackingTargets and reaches the application only through logTargets and
   * appMonitorModule.
   */
  private Provider<SdkInitializer> analyticsTarget;
  /**
   * Scoped module set that injectRakutenCheckBaseApplication hands to the application. It is built
   * from isDebuggable, appModules and monitoredAppModules, so resolving it pulls in every module
   * in both sets.
   */
  private Provider<Set<AppModule>> appModuleSet;
  private Provider<SdkInitializer> logRotateTarget;
  /**
   * Unscoped: each get() builds a new geofence worker factory over the unscoped geofenceApi
   * provider, so each lookup through workerFactories receives its own factory.
   */
  private Provider<GeofenceUpdaterWorker.GeofenceUpdaterWorkerFactory> geofenceUpdaterWorkerFactory;
  /**
   * Holds a DelegateFactory until initializeCore sets its delegate. The scoped provider behind
   * that delegate gives one UserInfoModule for the whole component, even though many factories
   * captured the placeholder first.
   */
  private Provider<UserInfoModule> userInfoModule;
  /**
   * Maps a worker class to a provider of its factory, not to a built factory, so the factory for a
   * worker class is created only when that provider is asked for it.
   */
  private Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerFactory>>> workerFactories;
  private Provider<Observable<String>> userStream;
  private Provider<MapWorkerFactory> mapWorkerFactory;
  private Provider<Boolean> userFlag;
  /**
   * The androidx.work WorkerFactory the application receives. It is scoped over mapWorkerFactory,
   * which reads workerFactories.
   */
  private Provider<androidx.work.WorkerFactory> workerFactory;
  /**
   * Typed as PermissionManager, yet getLoggable, getTracker and getScreenTracker all return its
   * value, so for this file to compile the class must be a Loggable, a Tracker and a
   * TriggerPointListener. It holds a DelegateFactory until its delegate is set in initializeCore.
   */
  private Provider<PermissionManager> eventLog;
  private Provider<MissionGuideConfigurer> missionGuideConfigurer;
  /**
   * Scoped error consumer wired over eventLog before eventLog's delegate exists; resolving it
   * before that delegate is set would fail inside the placeholder.
   */
  private Provider<Consumer<Throwable>> errorConsumer;
  private Provider<TutorialMissionApi> missionApi;
  private Provider<MyLocationModule> myLocationModule;
  private Provider<MissionTriggerResponseProcessor> missionTriggerResponseProcessor;
  /**
   * The shared ApiRepository. It is a DelegateFactory whose scoped delegate wraps apiClientImpl;
   * most API implementations and every create* helper resolve through it.
   */
  private Provider<ApiRepository> apiClient;
  private Provider<app.one.auth.SessionService> authClient;
  /**
   * Typed as GeofenceApi through a raw cast over a StoreVisitRepository provider. The FCM
   * services, the discovery helper and the geofence worker factory each receive this provider
   * itself.
   */
  private Provider<GeofenceApi> geofenceApi;
  private Provider<SessionManager> authTokenSource;
  /**
   * Only footprintsTarget wraps this provider, so one uploader exists per component even though
   * the factory itself is unscoped.
   */
  private Provider<FootprintUploader> footprintsTargetImpl;
  private Provider<OnboardingApi> onboardingApiImpl;
  private Provider<SdkInitializer> footprintsTarget;
  private Provider<OnboardingApi> onboardingApi;
  private Provider<SdkInitializer> ratTarget;
  private Provider<NotificationBuilderService> notificationBuilderService;
  /**
   * Five named tracking targets; LogTargetListFactory receives this map and loggingTargets as
   * separate arguments.
   */
  private Provider<Map<String, SdkInitializer>> trackingTargets;
  /**
   * Scoped index mapper shared by both fragment-factory paths. initializeFragments and
   * injectFragmentFactory read it, so initializeCore must assign it first.
   */
  private Provider<FragmentFactory.IndexMapper> fragmentOptions;
  private Provider<SdkInitializer> crashlyticsTarget;
  /**
   * The application instance itself, seen as HasAndroidInjector. Every DelegatingInjector built by
   * the screen injectors gets it as its second argument.
   */
  private Provider<HasAndroidInjector> hasAndroidInjector;
  private Provider<SdkInitializer> logcatTarget;
  private Provider<NoticeApi> noticeApi;
  private Provider<Map<String, SdkInitializer>> loggingTargets;
  private Provider<api.CampaignApi> campaignApi;
  /**
   * Scoped list of log targets built once from the application and both target maps;
   * appMonitorModule depends on it, and through that module so does eventLog.
   */
  private Provider<List<SdkInitializer>> logTargets;
  private Provider<ApiServiceImpl> networkApi;
  private Provider<AppMonitorModule> appMonitorModule;
  private Provider<MeApi> meApi;
  private Provider<HeaderProvider> apiHeaders;
  private Provider<Observable<String>> userUpdates;
  private Provider<ApiClientImpl> apiClientImpl;
  /**
   * Eleven fragment layout ids mapped to factory providers. Each get() of this map calls every
   * FragmentScreens method again, because the values are unscoped method references.
   */
  private Provider<Map<Integer, FragmentFactory.Factory<Object, ? extends Fragment>>> fragmentCreators;
  private Provider<IntentFactory.Factory<Object>> evnoRaCreator;
  /**
   * Unscoped fragment factory used only by the scan-dialog injector. getFragmentFactory does not
   * use this field; it builds a separate factory through createFragmentFactory.
   */
  private Provider<MapFragmentFactory> mapFragmentFactory;
  private Provider<IntentFactory.Factory<Object>> historyCreator;
  private Provider<IntentFactory.Factory<Object>> ivdnCreator;
  private Provider<IntentFactory.Factory<Object>> loginCreator;
  private Provider<IntentFactory.Factory<Object>> mapCreator;
  private Provider<IntentFactory.Factory<Object>> ongoingMessageCreator;
  /**
   * This and the seventeen other Builder-typed fields hold anonymous providers that return a new
   * builder on each get(). createAndroidInjectorFactories keys all eighteen by the class they
   * inject.
   */
  private Provider<DispatcherActSubcomponent.Builder> dispatcherActFactory;
  private Provider<IntentFactory.Factory<Object>> mainCreator;
  private Provider<StartActSubcomponent.Builder> startActFactory;
  /**
   * Seven intent creators keyed by string resource ids, so a lookup must use the integer R.string
   * id of the scheme, not the scheme text.
   */
  private Provider<Map<Integer, IntentFactory.Factory<Object>>> intentCreators;
  private Provider<MainScreenActSubcomponent.Builder> mainScreenFactory;
  private Provider<Intent> defaultIntent;
  private Provider<DiscoveryJobSubcomponent.Builder> discoveryJobFactory;
  private Provider<IntentFactory.IndexMapper> intentOptions;
  private Provider<TutorialStartDialogSubcomponent.Builder> tutorialStartDialogFactory;
  private Provider<MapIntentFactory> mapIntentFactory;
  private Provider<TutorialCompletionDialogSubcomponent.Builder> tutorialCompletionDialogFactory;
  /**
   * Scoped IntentFactory and the only consumer of mapIntentFactory, so one map-backed intent
   * factory exists per component. The receiver, the router, the check-in view factory and every
   * screen injector use it.
   */
  private Provider<IntentFactory> intentFactory;
  private Provider<FcmListenerServiceSubcomponent.Builder> fcmListenerFactory;
  private Provider<LightSdkModule> lightSdkModule;
  private Provider<FcmRegistrationServiceSubcomponent.Builder> fcmRegistrationFactory;
  private Provider<NetworkResponseReceiver> networkResponseReceiver;
  private Provider<NotificationBuilderServiceSubcomponent.Builder> notificationFactory;
  private Provider<api.VerificationApi> verificationApi;
  private Provider<WearServiceSubcomponent.Builder> wearReceiverFactory;
  private Provider<AppVerificationModule> appVerificationModule;
  private Provider<NotMatchDialogSubcomponent.Builder> notMatchDialogFactory;
  private Provider<BleAvailability> bleAvailability;
  private Provider<CheckinFailureDialogSubcomponent.Builder> checkinFailureDialogFactory;
  /**
   * Scoped processor built from preferences. It is also placed in triggerProcessors as a Tracker,
   * so the trigger delegator, the mission guide configurer and the tutorial dialogs all share this
   * one instance.
   */
  private Provider<MissionTriggerProcessor> missionTriggerProcessor;
  private Provider<OverhastyDialogSubcomponent.Builder> overhastyDialogFactory;
  private Provider<Map<String, Tracker>> triggerProcessors;
  private Provider<CheckinDialogSubcomponent.Builder> dialogFactory;
  /**
   * Assigned late in initializeCore. eventLog's delegate reaches it only through a lambda that
   * reads this field at call time, after the assignment has happened.
   */
  private Provider<TriggerDelegator> triggerDelegator;
  private Provider<CheckinGpsSubcomponent.Builder> gpsFactory;
  private Provider<UrlRouter> urlRouter;
  private Provider<ShowPointsDialogSubcomponent.Builder> pointsDialogFactory;
  private Provider<AppUtils> appUtils;
  private Provider<WebWindowSubcomponent.Builder> webWindowFactory;
  private Provider<ServicesModule> servicesModule;
  private Provider<WebWindowFragmentSubcomponent.Builder> webFragmentFactory;
  /**
   * Scoped; DiscoveryJob receives it as its geofence registrar, and discoveryModule takes it too.
   */
  private Provider<DiscoveryHelper> discoveryHelper;
  /**
   * Wraps the application passed to the constructor. It is never null: AppComponentFactory checks
   * the argument, and InstanceFactory also rejects null.
   */
  private Provider<RakutenCheckBaseApplication> appInstance;
  private Provider<FirebaseRemoteConfig> remoteConfig;
  /**
   * Unscoped debug flag derived from the application; only appModuleSet's factory reads it.
   */
  private Provider<Boolean> isDebuggable;
  private Provider<BeaconManager> beaconManager;
  private Provider<ActivityWatcher> activityWatcher;
  private Provider<DiscoveryModule> discoveryModule;
  /**
   * Same object as appInstance, reached through a raw cast; most module factories take this
   * provider rather than appInstance.
   */
  private Provider<Application> application;
  /**
   * Seven scoped modules gathered by SetFactory. Each get() makes a new set, but it always holds
   * the same seven instances.
   */
  private Provider<Set<AppModule>> appModules;
  private Provider<RPrefsModule> rPrefsModule;
  private Provider<BluetoothModule> bluetoothModule;
  private Provider<String> applicationId;
  private Provider<AppModule> bluetoothAppModule;
  private Provider<SdkInitializer> firebaseTarget;
  /**
   * Four scoped modules gathered apart from appModules; appModuleSet combines both sets with
   * isDebuggable.
   */
  private Provider<Set<AppModule>> monitoredAppModules;
  /**
   * Equal to this. The anonymous providers in initializeCore and every builder pass it on, so each
   * subcomponent reads the fields of this one component.
   */
  private final AppComponentImpl appComponentImpl = this;

  /**
   * Private, so instances come only from factory(), whose create() rejects a null application
   * before this runs.
   */
  private AppComponentImpl(RakutenCheckBaseApplication appInstanceParam) {

    initializeCore(appInstanceParam);

    // Must follow initializeCore: it passes fragmentOptions to FragmentFactoryProvider.create, and
    // if it ran first it would capture a null field value.
    initializeFragments(appInstanceParam);

  }

  /**
   * Assigns fields strictly from top to bottom. Java reads a field's value at the moment it is
   * passed, so each field must be assigned before any later line hands it to a factory. Only
   * lambdas and method references, such as the one written for triggerDelegator, defer that read
   * until get() runs.
   */
  private void initializeCore(final RakutenCheckBaseApplication appInstanceParam) {
    // These anonymous providers touch no other field, so their position at the top has no effect
    // on ordering. Each get() returns a fresh builder holding this component.
    this.dispatcherActFactory = new Provider<DispatcherActSubcomponent.Builder>() {
      @Override
      public DispatcherActSubcomponent.Builder get() {
        return new DispatcherActFactory(appComponentImpl);
      }
    };
    this.startActFactory = new Provider<StartActSubcomponent.Builder>() {
      @Override
      public StartActSubcomponent.Builder get() {
        return new StartActFactory(appComponentImpl);
      }
    };
    this.mainScreenFactory = new Provider<MainScreenActSubcomponent.Builder>() {
      @Override
      public MainScreenActSubcomponent.Builder get() {
        return new MainScreenFactory(appComponentImpl);
      }
    };
    this.discoveryJobFactory = new Provider<DiscoveryJobSubcomponent.Builder>() {
      @Override
      public DiscoveryJobSubcomponent.Builder get() {
        return new DiscoveryJobFactory(appComponentImpl);
      }
    };
    this.tutorialStartDialogFactory = new Provider<TutorialStartDialogSubcomponent.Builder>() {
      @Override
      public TutorialStartDialogSubcomponent.Builder get() {
        return new MessageItemFactory(appComponentImpl);
      }
    };
    this.tutorialCompletionDialogFactory = new Provider<TutorialCompletionDialogSubcomponent.Builder>() {
      @Override
      public TutorialCompletionDialogSubcomponent.Builder get() {
        return new MessageDetailsFactory(appComponentImpl);
      }
    };
    this.fcmListenerFactory = new Provider<FcmListenerServiceSubcomponent.Builder>() {
      @Override
      public FcmListenerServiceSubcomponent.Builder get() {
        return new FcmListenerFactory(appComponentImpl);
      }
    };
    this.fcmRegistrationFactory = new Provider<FcmRegistrationServiceSubcomponent.Builder>() {
      @Override
      public FcmRegistrationServiceSubcomponent.Builder get() {
        return new FcmRegistrationFactory(appComponentImpl);
      }
    };
    this.notificationFactory = new Provider<NotificationBuilderServiceSubcomponent.Builder>() {
      @Override
      public NotificationBuilderServiceSubcomponent.Builder get() {
        return new NotificationServiceFactory(appComponentImpl);
      }
    };
    this.wearReceiverFactory = new Provider<WearServiceSubcomponent.Builder>() {
      @Override
      public WearServiceSubcomponent.Builder get() {
        return new WearServiceFactory(appComponentImpl);
      }
    };
    this.notMatchDialogFactory = new Provider<NotMatchDialogSubcomponent.Builder>() {
      @Override
      public NotMatchDialogSubcomponent.Builder get() {
        return new CheckinFactory(appComponentImpl);
      }
    };
    this.checkinFailureDialogFactory = new Provider<CheckinFailureDialogSubcomponent.Builder>() {
      @Override
      public CheckinFailureDialogSubcomponent.Builder get() {
        return new CheckinInfoFactory(appComponentImpl);
      }
    };
    this.overhastyDialogFactory = new Provider<OverhastyDialogSubcomponent.Builder>() {
      @Override
      public OverhastyDialogSubcomponent.Builder get() {
        return new CheckinResultFactory(appComponentImpl);
      }
    };
    this.dialogFactory = new Provider<CheckinDialogSubcomponent.Builder>() {
      @Override
      public CheckinDialogSubcomponent.Builder get() {
        return new CheckinDialogFactory(appComponentImpl);
      }
    };
    this.gpsFactory = new Provider<CheckinGpsSubcomponent.Builder>() {
      @Override
      public CheckinGpsSubcomponent.Builder get() {
        return new CheckinGpsFactory(appComponentImpl);
      }
    };
    this.pointsDialogFactory = new Provider<ShowPointsDialogSubcomponent.Builder>() {
      @Override
      public ShowPointsDialogSubcomponent.Builder get() {
        return new ShowPointsDialogFactory(appComponentImpl);
      }
    };
    this.webWindowFactory = new Provider<WebWindowSubcomponent.Builder>() {
      @Override
      public WebWindowSubcomponent.Builder get() {
        return new WebWindowFactory(appComponentImpl);
      }
    };
    this.webFragmentFactory = new Provider<WebWindowFragmentSubcomponent.Builder>() {
      @Override
      public WebWindowFragmentSubcomponent.Builder get() {
        return new WebWindowFragmentFactory(appComponentImpl);
      }
    };
    this.appInstance = InstanceFactory.create(appInstanceParam);
    // Unscoped debug flag read from the application instance wrapped on the line above.
    this.isDebuggable = DebugFlagFactory.create(this.appInstance);
    // ActivityWatcherFactory.getInstance() takes no dependencies, so the watcher can be wired
    // first; DoubleCheck keeps a single watcher for the component.
    this.activityWatcher = DoubleCheck.provider(ActivityWatcherFactory.getInstance());
    this.application = DoubleCheck.provider((Provider) this.appInstance);
    // The preferences module is wired early because apiHeaders, the intent and URL routing, the
    // light SDK module and the check-in callback all take it later.
    this.rPrefsModule = DoubleCheck.provider(RPrefsModuleFactory.create(this.application));
    // Scoped application id; the Firebase, Google Analytics and Crashlytics targets and apiHeaders
    // all derive from it.
    this.applicationId = DoubleCheck.provider(ApplicationIdFactory.create(this.application));
    this.firebaseTarget = DoubleCheck.provider(FirebaseTargetFactory.create(this.applicationId));
    this.analyticsTarget = DoubleCheck.provider(GoogleAnalyticsTargetFactory.create(this.applicationId));
    this.logRotateTarget = DoubleCheck.provider(LogRotateTargetFactory.create());
    // This placeholder exists because the user-info module sits on a dependency loop:
    // userInfoModule needs eventLog, which needs appMonitorModule, then logTargets, then
    // footprintsTarget, then userStream, which comes back to userInfoModule. Calling get() on it,
    // or on userStream or userFlag, before its delegate is set further down throws
    // IllegalStateException.
    this.userInfoModule = new DelegateFactory<>();
    // Wiring against the placeholder only stores the provider reference and resolves nothing yet.
    // That deferral is what lets the loop close later in this method.
    this.userStream = DoubleCheck.provider(UserStreamFactory.create(this.userInfoModule));
    // Unscoped, so every get() goes back to UserFlagFactory and the user-info module instead of
    // keeping the first result.
    this.userFlag = UserFlagFactory.create(this.userInfoModule);
    // Second loop: eventLog needs appMonitorModule, then logTargets, then
    // footprintsTarget, then errorConsumer, which needs eventLog again. The placeholder
    // lets errorConsumer be wired now. Its delegate must be set exactly once, after
    // appMonitorModule is assigned; a second setDelegate throws.
    this.eventLog = new DelegateFactory<>();
    // DoubleCheck gives one consumer per component. It captured the placeholder, so once the
    // delegate is set below, the consumer sees the real event log.
    this.errorConsumer = DoubleCheck.provider(ErrorConsumerFactory.create(this.eventLog));
    // Scoped location module; the footprint uploader, apiHeaders, the network API and both beacon
    // detectors in the scan-dialog injector take it.
    this.myLocationModule = DoubleCheck.provider(MyLocationModuleFactory.create(this.application));
    // Third loop: apiClient is built from apiHeaders, which needs userInfoModule. That reaches
    // footprintsTarget, which needs geofenceApi, which needs apiClient. geofenceApi is wired
    // against this placeholder, so nothing may call apiClient.get() before its delegate is set.
    this.apiClient = new DelegateFactory<>();
    // Unscoped. Each get() builds a new StoreVisitRepository over the shared ApiRepository. The FCM
    // services receive this provider itself, so every get() they make returns a fresh manager.
    this.geofenceApi = (Provider) StoreVisitRepositoryProvider.create(this.apiClient);
    // The raw cast passes the StoreVisitRepository provider where the factory expects another
    // generic type. It works only while StoreVisitRepository satisfies that type.
    this.footprintsTargetImpl = FootprintUploaderFactory.create(this.userStream, this.userFlag, this.errorConsumer, this.myLocationModule, (Provider) this.geofenceApi);
    // Scoped wrapper, so one uploader exists per component; it is registered under "footprints" in
    // trackingTargets.
    this.footprintsTarget = DoubleCheck.provider((Provider) this.footprintsTargetImpl);
    // Fully qualified because the imported ApiServiceFactory is the network API factory used for
    // networkApi. This one comes from the analytics package and takes no dependencies.
    this.ratTarget = DoubleCheck.provider((Provider) app.analytics.ApiServiceFactory.getInstance());
    // MapFactory resolves all five providers on each get() into a new map. Since every value is
    // scoped, each map holds the same five target objects under the same five keys.
    this.trackingTargets = MapFactory.<String, SdkInitializer>builder(5)
    .put("firebase", this.firebaseTarget)
    .put("ganalytics", this.analyticsTarget)
    .put("logrotate", this.logRotateTarget)
    .put("footprints", this.footprintsTarget)
    .put("rat", this.ratTarget)
    .build();
    this.crashlyticsTarget = DoubleCheck.provider(CrashlyticsTargetFactory.create(this.applicationId));
    this.logcatTarget = DoubleCheck.provider(LogcatTargetFactory.create());
    // Two-entry map built the same way as trackingTargets; both maps reach LogTargetListFactory as
    // separate arguments.
    this.loggingTargets = MapFactory.<String, SdkInitializer>builder(2)
    .put("crashlytics", this.crashlyticsTarget)
    .put("logcat", this.logcatTarget)
    .build();
    // Scoped, so the target list is assembled once from the application and both maps.
    // appMonitorModule, and through it eventLog, depends on this list.
    this.logTargets = DoubleCheck.provider(LogTargetListFactory.create((Provider) this.appInstance, this.trackingTargets, this.loggingTargets));
    // appMonitorModule must be assigned before eventLog's delegate is set on the next
    // line, since PermissionManagerFactory captures this field.
    this.appMonitorModule = DoubleCheck.provider(AppMonitorModuleFactory.create(this.logTargets, this.application, (Provider) this.application));
    // Close the dependency cycles opened by the delegate factories above.
    // The trigger processors are built later; the screens' trigger points reach them through it.
    DelegateFactory.setDelegate(this.eventLog, DoubleCheck.provider(PermissionManagerFactory.create(this.activityWatcher, this.appMonitorModule, () -> triggerDelegator.get())));
    // The user-info module is scoped here, not in the placeholder, so every consumer wired above
    // gets this one instance once the delegate is in place. This line has to come after
    // eventLog's delegate, since it wraps eventLog.
    DelegateFactory.setDelegate(this.userInfoModule, DoubleCheck.provider(UserInfoModuleFactory.create(this.application, (Provider) this.eventLog)));
    // Scoped, so headers are built once. UserAgentFactory.create() is unscoped, but it is
    // consumed only here.
    this.apiHeaders = DoubleCheck.provider(ApiHeadersFactory.create(this.rPrefsModule, this.userInfoModule, this.myLocationModule, UserAgentFactory.create(), this.applicationId));
    // Unscoped on its own; it is used only through the scoped apiClient delegate below, so the
    // application sees one ApiRepository.
    this.apiClientImpl = ApiClientFactory.create(this.apiHeaders, this.userInfoModule);
    // This closes the last open placeholder. Every provider that calls apiClient.get() must be
    // resolved only after this line. That includes geofenceApi, verificationApi, missionApi and
    // the create* helpers. The cycles only work if at least one link in each loop takes its
    // dependency as a Provider and resolves it later; a link that eagerly calls get() while it is
    // being built would recurse without end.
    DelegateFactory.setDelegate(this.apiClient, DoubleCheck.provider((Provider) this.apiClientImpl));
    // Each ScreenIntents method reference becomes a scoped provider, so each intent creator is
    // made once and reused for every lookup.
    this.evnoRaCreator = DoubleCheck.provider(ScreenIntents::evnoRaFactory);
    this.historyCreator = DoubleCheck.provider(ScreenIntents::cyneTecFactory);
    this.ivdnCreator = DoubleCheck.provider(ScreenIntents::ivdnTosFactory);
    this.loginCreator = DoubleCheck.provider(ScreenIntents::loginFactory);
    this.mapCreator = DoubleCheck.provider(ScreenIntents::mapFactory);
    this.ongoingMessageCreator = DoubleCheck.provider(ScreenIntents::messageDetailsFactory);
    this.mainCreator = DoubleCheck.provider(ScreenIntents::mainScreenFactory);
    // Seven entries; MapFactory resolves all seven scoped creators whenever the map itself is
    // requested, yielding the same creator objects each time.
    this.intentCreators = MapFactory.<Integer, IntentFactory.Factory<Object>>builder(7)
    .put(R.string.scheme_open_dual_checkin, this.evnoRaCreator)
    .put(R.string.scheme_open_history, this.historyCreator)
    .put(R.string.scheme_open_ivdn, this.ivdnCreator)
    .put(R.string.scheme_open_login, this.loginCreator)
    .put(R.string.scheme_open_map, this.mapCreator)
    .put(R.string.scheme_open_ongoing_message, this.ongoingMessageCreator)
    .put(R.string.scheme_open_main, this.mainCreator)
    .build();
    // Scoped intent from ScreenIntents.missingIntent, handed to the intent factory together with
    // the creator map and the index mapper.
    this.defaultIntent = DoubleCheck.provider(ScreenIntents::missingIntent);
    this.intentOptions = DoubleCheck.provider(ProviderModule::emptyNavigator);
    this.mapIntentFactory = IntentFactoryProvider.create((Provider) this.intentCreators, this.defaultIntent, this.intentOptions);
    // Scoped wrapper over the unscoped map-backed factory; the raw cast presents a
    // MapIntentFactory provider as an IntentFactory provider.
    this.intentFactory = DoubleCheck.provider((Provider) this.mapIntentFactory);
    this.lightSdkModule = DoubleCheck.provider(LightSdkModuleFactory.create(this.application, this.rPrefsModule));
    // Scoped receiver shared by most API implementations. It takes intentFactory, so intentFactory
    // must be assigned above this line.
    this.networkResponseReceiver = DoubleCheck.provider(NetworkResponseReceiverFactory.create(this.application, (Provider) this.eventLog, this.activityWatcher, this.intentFactory, this.lightSdkModule, this.rPrefsModule, this.userInfoModule));
    // Unscoped verification API over the shared ApiRepository and receiver; only
    // appVerificationModule receives this provider.
    this.verificationApi = (Provider) VerificationApiFactory.create(this.apiClient, this.networkResponseReceiver);
    this.appVerificationModule = DoubleCheck.provider(AppVerificationModuleFactory.create(this.verificationApi, (Provider) this.eventLog, this.activityWatcher, this.lightSdkModule, this.rPrefsModule, this.userInfoModule));
    // Built over eventLog, whose delegate is already set here. Scoped so the services module, the
    // discovery helper, the discovery and Bluetooth modules, the check-in callback and the main
    // screen all share one instance.
    this.bleAvailability = DoubleCheck.provider(BleAvailabilityFactory.create((Provider) this.eventLog));
    this.missionTriggerProcessor = DoubleCheck.provider(PrefsProvider.create(this.rPrefsModule));
    // Single-entry map. The raw cast lets a MissionTriggerProcessor provider stand where a Tracker
    // provider is expected; a type mismatch would surface only when a value is read as Tracker.
    this.triggerProcessors = MapFactory.<String, Tracker>builder(1)
    .put("missionTriggerProcessor", (Provider) this.missionTriggerProcessor)
    .build();
    // Scoped registry. The component exposes it as the Tracker, and every base activity
    // and fragment receives it.
    this.triggerDelegator = DoubleCheck.provider(ScannerProvider.create(this.triggerProcessors));
    // triggerDelegator is passed directly here, which works because it was assigned on the line
    // above, unlike the earlier eventLog wiring that needed a lambda.
    this.urlRouter = DoubleCheck.provider(UrlRouterFactory.create((Provider) this.eventLog, (Provider) this.triggerDelegator, this.intentFactory, this.rPrefsModule));
    // Scoped utilities built over the event log and the URL router; servicesModule takes them, and
    // every screen injector passes them on as settings or app utils.
    this.appUtils = DoubleCheck.provider(AppUtilsFactory.create((Provider) this.eventLog, this.urlRouter));
    // The factory takes bleAvailability and appUtils in two parameter positions each and receives
    // the same scoped providers for both.
    this.servicesModule = DoubleCheck.provider(ServicesModuleFactory.create(this.application, (Provider) this.eventLog, this.activityWatcher, this.bleAvailability, this.appUtils, this.bleAvailability, this.appUtils));
    // Receives the geofenceApi provider itself, so the helper obtains repositories from it when
    // needed rather than at wiring time.
    this.discoveryHelper = DoubleCheck.provider(DiscoveryHelper_Factory.create((Provider) this.eventLog, this.bleAvailability, this.rPrefsModule, this.servicesModule, (Provider) this.geofenceApi));
    // Method reference on the RemoteConfigProvider singleton; DoubleCheck calls createRemoteConfig
    // once, on the first get(), which injectRakutenCheckBaseApplication triggers.
    this.remoteConfig = DoubleCheck.provider(RemoteConfigProvider.INSTANCE::createRemoteConfig);
    // Scoped beacon manager from DeviceServiceClientFactory; only discoveryModule takes it.
    this.beaconManager = DoubleCheck.provider(DeviceServiceClientFactory.create(this.application));
    // Takes eleven providers, and every one must already be assigned, which is why it comes after
    // remoteConfig and beaconManager.
    this.discoveryModule = DoubleCheck.provider(DiscoveryModuleFactory.create(this.application, (Provider) this.eventLog, this.activityWatcher, this.discoveryHelper, this.bleAvailability, this.lightSdkModule, this.userInfoModule, this.servicesModule, this.remoteConfig, this.beaconManager, this.rPrefsModule));
    // builder(7, 0) sizes the factory for seven single providers and no collection providers.
    this.appModules = SetFactory.<AppModule>builder(7, 0)
    .addProvider(this.activityWatcher)
    .addProvider(this.appVerificationModule)
    .addProvider(this.discoveryModule)
    .addProvider(this.lightSdkModule)
    .addProvider(this.myLocationModule)
    .addProvider(this.networkResponseReceiver)
    .addProvider(this.rPrefsModule)
    .build();
    // Unscoped Bluetooth module; it enters monitoredAppModules only through the scoped
    // bluetoothAppModule, so one instance is used.
    this.bluetoothModule = BluetoothModuleFactory.create(this.application, this.bleAvailability);
    this.bluetoothAppModule = DoubleCheck.provider((Provider) this.bluetoothModule);
    // builder(4, 0): four single providers. userInfoModule is included through its placeholder,
    // whose delegate is already set by now.
    this.monitoredAppModules = SetFactory.<AppModule>builder(4, 0)
    .addProvider(this.appMonitorModule)
    .addProvider(this.servicesModule)
    .addProvider(this.bluetoothAppModule)
    .addProvider(this.userInfoModule)
    .build();
    this.appModuleSet = DoubleCheck.provider(AppModuleSetFactory.create(this.isDebuggable, this.appModules, this.monitoredAppModules));
    // Unscoped: each get() builds a worker factory over geofenceApi, lightSdkModule,
    // userInfoModule and remoteConfig.
    this.geofenceUpdaterWorkerFactory = GeofenceUpdaterWorkerFactory.create((Provider) this.geofenceApi, this.lightSdkModule, this.userInfoModule, this.remoteConfig);
    // MapProviderFactory keeps providers as the map values, so GeofenceUpdaterWorker maps to a
    // Provider<WorkerFactory>; the raw cast fits the specific factory type into that slot.
    this.workerFactories = MapProviderFactory.<Class<? extends ListenableWorker>, WorkerFactory>builder(1)
    .put(GeofenceUpdaterWorker.class, (Provider) this.geofenceUpdaterWorkerFactory)
    .build();
    // Unscoped map-backed worker factory; it is used only through the scoped workerFactory on the
    // next line.
    this.mapWorkerFactory = MapWorkerFactoryProvider.create(this.workerFactories);
    this.workerFactory = DoubleCheck.provider((Provider) this.mapWorkerFactory);
    // Scoped configurer built from the shared mission trigger processor; the main screen receives
    // it as its guide configurer.
    this.missionGuideConfigurer = DoubleCheck.provider(ProcessorProvider.create(this.missionTriggerProcessor));
    // Unscoped. Each get() builds a new TutorialMissionRepositoryImpl; the main-screen presenter
    // receives this provider.
    this.missionApi = (Provider) CampaignServiceFactory.create(this.apiClient, this.networkResponseReceiver);
    // Takes missionApi as a provider through a raw cast, plus the event log. Scoped so every
    // screen injector in the nested classes gets the same processor.
    this.missionTriggerResponseProcessor = DoubleCheck.provider(MissionTriggerResponseProcessor_Factory.create(this.missionTriggerProcessor, this.missionGuideConfigurer, (Provider) this.missionApi, this.activityWatcher, (Provider) this.eventLog));
    this.authClient = DoubleCheck.provider(AuthClientFactory.create(this.application));
    // Scoped token source built from userInfoModule and authClient; createMeApi, the meApi
    // provider, getAuthTokenSource and the main screen all use this one instance.
    this.authTokenSource = DoubleCheck.provider(AuthTokenSourceFactory.create(this.userInfoModule, this.authClient));
    // Unscoped onboarding implementation over the shared ApiRepository and receiver; only the
    // scoped onboardingApi below wraps it.
    this.onboardingApiImpl = (Provider) OnboardingRepositoryProvider.create(this.apiClient, this.networkResponseReceiver);
    // Scoped wrapper over the unscoped implementation, so callers of onboardingApi share one
    // instance.
    this.onboardingApi = DoubleCheck.provider((Provider) this.onboardingApiImpl);
    // Scoped instance returned by notificationService().
    // NotificationBuilderServiceSubcomponentImpl instead injects whatever instance it is given, so
    // the two need not be the same object.
    this.notificationBuilderService = DoubleCheck.provider(util.NotificationServiceFactory.create((Provider) this.eventLog, this.activityWatcher, this.urlRouter));
    // Scoped router from ProviderModule.emptyRouter; it becomes the index mapper of both
    // fragment-factory paths.
    this.fragmentOptions = DoubleCheck.provider(ProviderModule::emptyRouter);
    // The application instance, presented as HasAndroidInjector through a raw cast.
    this.hasAndroidInjector = DoubleCheck.provider((Provider) this.appInstance);
    // These four API providers are unscoped. Each get() builds a new implementation over the
    // shared ApiRepository and response receiver. The wear service and main-screen presenter receive
    // the providers themselves, not single instances.
    this.noticeApi = (Provider) NearbyStoreRepositoryProvider.create(this.apiClient, this.networkResponseReceiver);
    this.campaignApi = (Provider) CampaignApiFactory.create(this.apiClient, this.networkResponseReceiver);
    // Unscoped network API; the scan-dialog injector and the wear service receive this provider,
    // and createNetworkApi builds the same type directly.
    this.networkApi = ApiServiceFactory.create((Provider) this.eventLog, this.apiClient, this.myLocationModule, this.networkResponseReceiver);
    this.meApi = (Provider) ProfileApiFactory.create(this.apiClient, this.networkResponseReceiver, this.authTokenSource);
    // Scoped stream from the user-info module; every beacon detector built in CheckinGpsInjector
    // receives this same stream.
    this.userUpdates = DoubleCheck.provider(UserUpdatesFactory.create(this.userInfoModule));
  }

  /**
   * Runs after initializeCore so that fragmentOptions is already set when mapFragmentFactory
   * captures it.
   */
  private void initializeFragments(final RakutenCheckBaseApplication appInstanceParam) {
    // The inner cast gives each FragmentScreens method reference its provider type; the outer raw
    // cast drops the generics so put() accepts it.
    this.fragmentCreators = MapFactory.<Integer, FragmentFactory.Factory<Object, ? extends Fragment>>builder(11)
    .put(R.id.frg_dual_checkin_connection, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::evnoRaFragmentFactory)
    .put(R.id.frg_dual_checkin_settings, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::evnoRaWidgetFactory)
    .put(R.id.frg_campaigns, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::campaignsFactory)
    .put(R.id.frg_map, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::mapFragmentFactory)
    .put(R.id.frg_message_details, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::messageDetailsFragmentFactory)
    .put(R.id.frg_messages, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::messagesFragmentFactory)
    .put(R.id.frg_message_item, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::messageItemFactory)
    .put(R.id.frg_nearby_places, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::nearbyPlacesFactory)
    .put(R.id.frg_nearby_places_list, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::nearbyPlacesListFactory)
    .put(R.id.frg_account, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::accountFactory)
    .put(R.id.frg_settings, (Provider) (Provider<FragmentFactory.Factory<Object, ? extends Fragment>>) FragmentScreens::placesFragmentFactory)
    .build();
    // Unscoped. Every get() returns a new MapFragmentFactory, so each CheckinItemFactory
    // receives its own.
    this.mapFragmentFactory = FragmentFactoryProvider.create(this.fragmentCreators, this.fragmentOptions);
  }

  /**
   * Fills a newly created factory through static setters: a fresh map of eleven factories from
   * createFragmentMap and the shared fragmentOptions provider. Unlike mapFragmentFactory, its map
   * is built eagerly, once per factory.
   */
  private MapFragmentFactory injectFragmentFactory(MapFragmentFactory instance) {
    FragmentFactoryInjector.setFactories(instance, createFragmentMap());
    FragmentFactoryInjector.setIndexMapperProvider(instance, fragmentOptions);
    return instance;
  }

  /**
   * Runs when the application injects itself. Each get() here forces its scoped object into
   * existence now, not on first use. That includes the full module set, the event log
   * with its dependency loops, the worker configuration and the remote config.
   */
  private RakutenCheckBaseApplication injectRakutenCheckBaseApplication(RakutenCheckBaseApplication instance) {
    // createServiceSet builds a new dispatching injector each time inject runs, though the builder
    // providers inside it are shared fields.
    BaseApplicationInjector.injectInjector(instance, createServiceSet());
    BaseApplicationInjector.injectModules(instance, appModuleSet.get());
    ApplicationInjector.injectAnalytics(instance, eventLog.get());
    ApplicationInjector.injectRemoteConfig(instance, remoteConfig.get());
    // Builds the map-backed worker factory now; the geofence worker factory inside it is still
    // created only when a GeofenceUpdaterWorker lookup asks for it.
    ApplicationInjector.injectWorkerFactory(instance, workerFactory.get());
    return instance;
  }

  /**
   * The create* helpers below build a new implementation on every call over the shared ApiRepository,
   * and most also take the shared response receiver. Callers that need one instance must keep it
   * themselves.
   */
  private LoginApi createLoginApi() {
    return AuthApiFactory.newInstance(apiClient.get(), networkResponseReceiver.get());
  }

  private CompletionSignal createCompletionSignal() {
    // Takes only the ApiRepository, without the response receiver most other helpers pass.
    return new ActionRepositoryImpl(apiClient.get());
  }

  /**
   * Maps each of the eighteen injectable classes to its builder provider. A dispatching injector
   * looks up the runtime class of its target: a ScanBeaconDialog resolves gpsFactory, whose get()
   * returns a CheckinGpsFactory, whose create() returns a CheckinGpsInjector for that dialog. A
   * class absent from this map cannot be injected through it.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> createAndroidInjectorFactories() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(18).put(DispatcherAct.class, (Provider) dispatcherActFactory).put(StartAct.class, (Provider) startActFactory).put(MainScreenAct.class, (Provider) mainScreenFactory).put(DiscoveryJob.class, (Provider) discoveryJobFactory).put(TutorialStartDialog.class, (Provider) tutorialStartDialogFactory).put(TutorialCompletionDialog.class, (Provider) tutorialCompletionDialogFactory).put(FcmListenerService.class, (Provider) fcmListenerFactory).put(FcmRegistrationService.class, (Provider) fcmRegistrationFactory).put(NotificationBuilderService.class, (Provider) notificationFactory).put(WearMessageReceiverService.class, (Provider) wearReceiverFactory).put(NotMatchDialogFragment.class, (Provider) notMatchDialogFactory).put(CheckinFailureDialog.class, (Provider) checkinFailureDialogFactory).put(OverhastyDialogFragment.class, (Provider) overhastyDialogFactory).put(MissionsClearedDialog.class, (Provider) dialogFactory).put(ScanBeaconDialog.class, (Provider) gpsFactory).put(ShowPointsDialog.class, (Provider) pointsDialogFactory).put(WebWindow.class, (Provider) webWindowFactory).put(WebWindowFragment.class, (Provider) webFragmentFactory).build();
  }

  /**
   * Calls all eleven FragmentScreens methods at once and returns a new map. It lists the same ids
   * and methods as fragmentCreators; keeping the two matched keeps getFragmentFactory and the scan
   * dialog's fragment factory alike.
   */
  private Map<Integer, FragmentFactory.Factory<Object, ? extends Fragment>> createFragmentMap() {
    return MapBuilder.<Integer, FragmentFactory.Factory<Object, ? extends Fragment>>newMapBuilder(11).put(R.id.frg_dual_checkin_connection, FragmentScreens.evnoRaFragmentFactory()).put(R.id.frg_dual_checkin_settings, FragmentScreens.evnoRaWidgetFactory()).put(R.id.frg_campaigns, FragmentScreens.campaignsFactory()).put(R.id.frg_map, FragmentScreens.mapFragmentFactory()).put(R.id.frg_message_details, FragmentScreens.messageDetailsFragmentFactory()).put(R.id.frg_messages, FragmentScreens.messagesFragmentFactory()).put(R.id.frg_message_item, FragmentScreens.messageItemFactory()).put(R.id.frg_nearby_places, FragmentScreens.nearbyPlacesFactory()).put(R.id.frg_nearby_places_list, FragmentScreens.nearbyPlacesListFactory()).put(R.id.frg_account, FragmentScreens.accountFactory()).put(R.id.frg_settings, FragmentScreens.placesFragmentFactory()).build();
  }

  private api.HistoryApi createHistoryApi() {
    return HistoryApiFactory.newInstance(apiClient.get(), networkResponseReceiver.get());
  }

  private MessagesApi createMessagesApi() {
    return MessageApiFactory.newInstance(apiClient.get(), networkResponseReceiver.get());
  }

  private RetireApi createRetireApi() {
    return new RetireRepositoryImpl(apiClient.get(), networkResponseReceiver.get());
  }

  private StoresApi createStoresApi() {
    return NearbyStoreRepositoryFactory.create(apiClient.get(), networkResponseReceiver.get());
  }

  /**
   * Builds directly, not through the geofenceApi field, so
   * geofenceApi() always returns a manager separate from the ones given to the FCM services.
   */
  private StoreVisitRepository createGeofenceApi() {
    return StoreVisitRepositoryProvider.provide(apiClient.get());
  }

  /**
   * Reads the scoped token source, so every ProfileApi shares one token source despite
   * being new itself.
   */
  private MeApi createMeApi() {
    return ProfileApiFactory.newInstance(apiClient.get(), networkResponseReceiver.get(), authTokenSource.get());
  }

  private api.CampaignApi createCampaignApi() {
    return CampaignApiFactory.newInstance(apiClient.get(), networkResponseReceiver.get());
  }

  private ApiServiceImpl createNetworkApi() {
    // Used by checkinApi() and by every CheckinDetector in CheckinGpsInjector, so each caller gets
    // its own ApiServiceImpl over the shared event log, ApiRepository, location module and
    // receiver.
    return ApiServiceFactory.newInstance(eventLog.get(), apiClient.get(), myLocationModule.get(), networkResponseReceiver.get());
  }

  private StoreDetailApi createStoreDetailApi() {
    return StoreDetailRepositoryFactory.create(apiClient.get(), networkResponseReceiver.get());
  }

  private DispatchingAndroidInjector<Object> createServiceSet() {
    // The empty second map leaves only the class-keyed entries from
    // createAndroidInjectorFactories; each call makes a new injector over a new map.
    return DispatchingAndroidInjector_Factory.newInstance(createAndroidInjectorFactories(), Collections.emptyMap());
  }

  /**
   * Entry point: callers get a component factory and pass the application to create(). Each
   * create() call builds a separate component with its own scoped instances.
   */
  public static RakutenCheckComponent.ComponentFactory factory() {
    return new AppComponentFactory();
  }

  private MapFragmentFactory createFragmentFactory() {
    // Each call yields a new fragment factory, so every screen injected through the nested classes
    // gets its own.
    return injectFragmentFactory(FragmentFactoryProvider.newFragmentFactory());
  }

  private DirectionsApi createDirectionsApi() {
    // Takes only the ApiRepository; no response receiver is involved.
    return MapsApiFactory.newInstance(apiClient.get());
  }

  /**
   * Returns the scoped event log typed as Loggable. getTracker returns the same object
   * typed as Tracker.
   */
  @Override
  public Loggable getLoggable() {
    return eventLog.get();
  }

  @Override
  public api.HistoryApi historyApi() {
    return createHistoryApi();
  }

  @Override
  public SessionManager getAuthTokenSource() {
    // The same scoped token source the main screen receives as its session manager.
    return authTokenSource.get();
  }

  @Override
  public void inject(RakutenCheckBaseApplication arg0) {
    // Running it again on an application reuses every scoped value but installs a newly built
    // dispatching injector.
    injectRakutenCheckBaseApplication(arg0);
  }

  @Override
  public StoresApi storesApi() {
    return createStoresApi();
  }

  @Override
  public DirectionsApi directionsApi() {
    return createDirectionsApi();
  }

  @Override
  public MeApi meApi() {
    return createMeApi();
  }

  @Override
  public NetworkResponseReceiver getNetworkResponseReceiver() {
    // The scoped receiver that the API implementations and create* helpers were built with.
    return networkResponseReceiver.get();
  }

  @Override
  public NotificationBuilderService notificationService() {
    return notificationBuilderService.get();
  }

  @Override
  public CoroutineDispatcher ioScheduler() {
    // Comes from ProviderModule's primaryScheduler, not from Dispatchers.IO as getIoDispatcher
    // does; the main screen's IO dispatcher is also taken from primaryScheduler().
    return ProviderModule.INSTANCE.primaryScheduler();
  }

  @Override
  public RetireApi retireApi() {
    return createRetireApi();
  }

  @Override
  public api.CampaignApi campaignApi() {
    return createCampaignApi();
  }

  @Override
  public Tracker getTracker() {
    // Same object as getLoggable. getTriggerProcessor also returns a Tracker, but that one is the
    // trigger delegator, a different object.
    return eventLog.get();
  }

  /**
   * The same event log, typed as the screens' trigger-point listener.
   */
  @Override
  public TriggerPointListener getScreenTracker() {
    return eventLog.get();
  }

  @Override
  public Tracker getTriggerProcessor() {
    // The trigger delegator over the one-entry triggerProcessors map; the screens receive this
    // same object as their event tracker.
    return triggerDelegator.get();
  }

  @Override
  public CoroutineDispatcher mainScheduler() {
    // Comes from ProviderModule's secondaryScheduler; the main screen's main dispatcher is also
    // taken from secondaryScheduler().
    return ProviderModule.INSTANCE.secondaryScheduler();
  }

  @Override
  public MessagesApi messagesApi() {
    return createMessagesApi();
  }

  /**
   * New manager per call, built apart from the geofenceApi field.
   */
  @Override
  public GeofenceApi geofenceApi() {
    return createGeofenceApi();
  }

  @Override
  public ServicesModule getServicesModule() {
    return servicesModule.get();
  }

  @Override
  public HasAndroidInjector getBaseComponent() {
    // Returns the application itself, through the scoped wrapper.
    return hasAndroidInjector.get();
  }

  @Override
  public IntentFactory getIntentFactory() {
    return intentFactory.get();
  }

  @Override
  public CompletionSignal completionSignal() {
    // A new ActionRepositoryImpl per call over the shared ApiRepository.
    return createCompletionSignal();
  }

  @Override
  public LoginApi loginApi() {
    return createLoginApi();
  }

  @Override
  public RPrefsModule getRPrefsModule() {
    return rPrefsModule.get();
  }

  @Override
  public ActivityWatcher getActivityWatcher() {
    return activityWatcher.get();
  }

  @Override
  public UserInfoModule getUserInfoModule() {
    // Resolves through the placeholder, whose delegate is set during construction, so callers
    // outside the component get the scoped module.
    return userInfoModule.get();
  }

  @Override
  public OnboardingApi onboardingApi() {
    // Unlike the other API accessors, this returns one scoped instance shared by all callers.
    return onboardingApi.get();
  }

  @Override
  public CheckinApi checkinApi() {
    // A new ApiServiceImpl per call, returned as CheckinApi.
    return createNetworkApi();
  }

  @Override
  public MissionTriggerProcessor getMissionTriggerProcessor() {
    return missionTriggerProcessor.get();
  }

  @Override
  public MissionTriggerResponseProcessor getMissionTriggerResponseProcessor() {
    return missionTriggerResponseProcessor.get();
  }

  @Override
  public AppVerificationModule getAppVerificationModule() {
    return appVerificationModule.get();
  }

  @Override
  public AppUtils getAppUtils() {
    return appUtils.get();
  }

  @Override
  public StoreDetailApi storeDetailApi() {
    return createStoreDetailApi();
  }

  @Override
  public BleAvailability getBleAvailability() {
    return bleAvailability.get();
  }

  @Override
  public FragmentFactory getFragmentFactory() {
    // A new, separately injected factory per call, not the mapFragmentFactory provider used by the
    // scan dialog.
    return createFragmentFactory();
  }

  @Override
  public DiscoveryModule getDiscoveryModule() {
    return discoveryModule.get();
  }

  @Override
  public MyLocationModule getMyLocationModule() {
    return myLocationModule.get();
  }

  @Override
  public LightSdkModule getLightSdkModule() {
    return lightSdkModule.get();
  }

  @Override
  public String userAgent() {
    // Reads directly from UserAgentFactory on each call, independent of the apiHeaders wiring.
    return UserAgentFactory.provideUserAgent();
  }

  @Override
  public UrlRouter getUrlRouter() {
    return urlRouter.get();
  }

  @Override
  public kotlinx.coroutines.CoroutineDispatcher getDefaultDispatcher() {
    // Standard kotlinx dispatcher, returned directly rather than through ProviderModule.
    return kotlinx.coroutines.Dispatchers.getDefault();
  }

  @Override
  public kotlinx.coroutines.CoroutineDispatcher getIoDispatcher() {
    return kotlinx.coroutines.Dispatchers.getIO();
  }

  private static final class AppComponentFactory extends RakutenCheckComponent.ComponentFactory {
    @Override
    public RakutenCheckComponent create(RakutenCheckBaseApplication applicationParam) {
      // Rejects a null application with a NullPointerException before any wiring runs.
      Preconditions.checkNotNull(applicationParam);
      return new AppComponentImpl(applicationParam);
    }
  }

  /**
   * Per-fragment injector. It keeps only the parent component, not the fragment, and every value
   * it injects comes from the parent's providers.
   */
  private static final class WebWindowFragmentSubcomponentImpl implements WebWindowFragmentSubcomponent {
    private final WebWindowFragmentSubcomponentImpl webWindowFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private WebWindowFragmentSubcomponentImpl(AppComponentImpl appComponentImplParam, WebWindowFragment arg0) {
      appComponentImpl = appComponentImplParam;
    }

    /**
     * Injects the shared fragment fields, then the mission fields with the event log as Loggable
     * and the trigger delegator as Tracker, then session, router and user info.
     */
    private WebWindowFragment injectWebWindowFragment(WebWindowFragment instance) {
      FragmentInjection.injectInjector(instance, createDelegatingInjector());
      FragmentInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      FragmentInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      MissionActivityInjector.setLoggable(instance, appComponentImpl.eventLog.get());
      MissionActivityInjector.setTracker(instance, appComponentImpl.triggerDelegator.get());
      MissionActivityInjector.setMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      MissionActivityInjector.setActivityWatcher(instance, appComponentImpl.activityWatcher.get());
      MissionActivityInjector.setAppUtils(instance, appComponentImpl.appUtils.get());
      // The session-manager slot receives the shared ApiRepository resolved from apiClient.
      WebWindowFragmentInjector.setSessionManager(instance, appComponentImpl.apiClient.get());
      WebWindowFragmentInjector.setUrlRouter(instance, appComponentImpl.urlRouter.get());
      WebWindowFragmentInjector.setUserInfo(instance, appComponentImpl.userInfoModule.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      // A new dispatching injector per target, paired with the application as HasAndroidInjector;
      // every screen injector below repeats this pattern.
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(WebWindowFragment arg0) {
      injectWebWindowFragment(arg0);
    }
  }

  /**
   * Activity injector for WebWindow: the same base activity fields as StartAct and DispatcherAct,
   * plus the app monitor module.
   */
  private static final class WebWindowSubcomponentImpl implements WebWindowSubcomponent {
    private final WebWindowSubcomponentImpl webWindowSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private WebWindowSubcomponentImpl(AppComponentImpl appComponentImplParam, WebWindow arg0) {
      appComponentImpl = appComponentImplParam;
    }

    /**
     * Loggable and Tracker both come from eventLog, so one object fills both roles.
     */
    private WebWindow injectWebWindow(WebWindow instance) {
      ActivityInjection.injectInjector(instance, createDelegatingInjector());
      ActivityInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      ActivityInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      BaseActivityInjector.injectTracker(instance, appComponentImpl.eventLog.get());
      BaseActivityInjector.injectScreenTracker(instance, appComponentImpl.eventLog.get());
      BaseActivityInjector.injectEventTracker(instance, appComponentImpl.triggerDelegator.get());
      BaseActivityInjector.injectMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      BaseActivityInjector.injectVerificationModule(instance, appComponentImpl.appVerificationModule.get());
      BaseActivityInjector.injectSettings(instance, appComponentImpl.appUtils.get());
      BaseActivityInjector.injectPrefs(instance, appComponentImpl.rPrefsModule.get());
      BaseActivityInjector.injectUserInfo(instance, appComponentImpl.userInfoModule.get());
      // Among all the injectors here, only WebWindow receives appMonitorModule.
      WebWindowMonitorInjector.setMonitor(instance, appComponentImpl.appMonitorModule.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(WebWindow arg0) {
      injectWebWindow(arg0);
    }
  }

  /**
   * Gets exactly the fragment and mission fields that the other mission dialogs get, with nothing
   * extra.
   */
  private static final class ShowPointsDialogSubcomponentImpl implements ShowPointsDialogSubcomponent {
    private final ShowPointsDialogSubcomponentImpl showPointsDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private ShowPointsDialogSubcomponentImpl(AppComponentImpl appComponentImplParam, ShowPointsDialog arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private ShowPointsDialog injectShowPointsDialog(ShowPointsDialog instance) {
      FragmentInjection.injectInjector(instance, createDelegatingInjector());
      FragmentInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      FragmentInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      MissionActivityInjector.setLoggable(instance, appComponentImpl.eventLog.get());
      MissionActivityInjector.setTracker(instance, appComponentImpl.triggerDelegator.get());
      MissionActivityInjector.setMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      MissionActivityInjector.setActivityWatcher(instance, appComponentImpl.activityWatcher.get());
      MissionActivityInjector.setAppUtils(instance, appComponentImpl.appUtils.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(ShowPointsDialog arg0) {
      injectShowPointsDialog(arg0);
    }
  }

  /**
   * Injects a ScanBeaconDialog and builds its check-in graph. The callback, the view factory and
   * the detector observer are scoped to this injector, while detectors are rebuilt whenever
   * requested.
   */
  private static final class CheckinGpsInjector implements CheckinGpsSubcomponent {
    /**
     * Holds the dialog being injected; the callback, the observer and the Fragment seen by the
     * view factory all resolve to it.
     */
    private Provider<ScanBeaconDialog> scanBeaconDialogProvider;
    private Provider<CheckinFlowCallback> checkinCallbackImplProvider;
    /**
     * Scoped per injector, so every CheckinDetector made by this injector shares one callback.
     */
    private Provider<CheckinCallback> checkinCallbackProvider;
    /**
     * The same dialog, presented as a Fragment for the view factory.
     */
    private Provider<Fragment> fragmentProvider;
    private Provider<CheckinItemFactory> checkinViewFactoryImplProvider;
    private Provider<CheckinViewFactory> checkinViewFactoryProvider;
    /**
     * Unscoped: each get() builds a new detector over the parent's networkApi provider, which is
     * itself unscoped.
     */
    private Provider<CheckinDetector> checkinDetectorProvider;
    private Provider<CheckinObserver> detectorObserverImplProvider;
    /**
     * Scoped observer, so the composite detector and any later use within this injector share one.
     */
    private Provider<DetectorObserver> detectorObserverProvider;
    private final CheckinGpsInjector checkinGpsInjector = this;
    private final AppComponentImpl appComponentImpl;

    /**
     * initialize must run before inject, since the detector helpers read the providers it assigns;
     * the constructor guarantees that order.
     */
    private CheckinGpsInjector(AppComponentImpl appComponentImplParam, ScanBeaconDialog arg0) {
      appComponentImpl = appComponentImplParam;
      initialize(arg0);
    }

    private CheckinDetector checkinDetector() {
      // Each call makes a new CheckinDetector with its own ApiServiceImpl, but with the scoped
      // callback and view factory.
      return new CheckinDetector(appComponentImpl.createNetworkApi(), checkinCallbackProvider.get(), checkinViewFactoryProvider.get());
    }

    private CompositeDetector compositeDetector() {
      // Combines ultrasonic, GPS and fake detectors with the scoped observer; the GPS detector
      // wraps yet another new CheckinDetector.
      return new CompositeDetector(ultrasonicBeaconDetector(), gpsBeaconDetector(), new FakeBeaconDetector(), detectorObserverProvider.get());
    }

    private GpsBeaconDetector gpsBeaconDetector() {
      // Built over a fresh CheckinDetector plus the parent's scoped location module and
      // user-update stream.
      return new GpsBeaconDetector(checkinDetector(), appComponentImpl.myLocationModule.get(), appComponentImpl.userUpdates.get());
    }

    private void initialize(ScanBeaconDialog arg0) {
      this.scanBeaconDialogProvider = InstanceFactory.create(arg0);
      // eventLog is passed twice, filling two parameter roles with the same object.
      this.checkinCallbackImplProvider = CheckinCallbackImplFactory.create(this.scanBeaconDialogProvider, appComponentImpl.activityWatcher, appComponentImpl.rPrefsModule, (Provider) appComponentImpl.eventLog, (Provider) appComponentImpl.eventLog, appComponentImpl.bleAvailability);
      this.checkinCallbackProvider = DoubleCheck.provider((Provider) this.checkinCallbackImplProvider);
      this.fragmentProvider = DoubleCheck.provider((Provider) this.scanBeaconDialogProvider);
      // Receives the parent's unscoped mapFragmentFactory provider rather than a factory from
      // createFragmentFactory.
      this.checkinViewFactoryImplProvider = CheckinViewFactoryImplFactory.create(this.fragmentProvider, appComponentImpl.mapFragmentFactory, appComponentImpl.intentFactory, (Provider) appComponentImpl.eventLog);
      this.checkinViewFactoryProvider = DoubleCheck.provider((Provider) this.checkinViewFactoryImplProvider);
      // Reads the parent's networkApi provider, so each detector this provider builds gets a new
      // ApiServiceImpl.
      this.checkinDetectorProvider = NearbyPresenterFactory.create(appComponentImpl.networkApi, this.checkinCallbackProvider, this.checkinViewFactoryProvider);
      this.detectorObserverImplProvider = DetectorObserverImplFactory.create(this.scanBeaconDialogProvider, this.checkinDetectorProvider, (Provider) appComponentImpl.eventLog);
      this.detectorObserverProvider = DoubleCheck.provider((Provider) this.detectorObserverImplProvider);
    }

    private ScanBeaconDialog injectScanBeaconDialog(ScanBeaconDialog instance) {
      FragmentInjection.injectInjector(instance, createDelegatingInjector());
      FragmentInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      FragmentInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      ActivityBaseInjector.setLoggable(instance, appComponentImpl.eventLog.get());
      ActivityBaseInjector.setTriggerPointListener(instance, appComponentImpl.eventLog.get());
      ActivityBaseInjector.setTracker(instance, appComponentImpl.triggerDelegator.get());
      ActivityBaseInjector.setActivityWatcher(instance, appComponentImpl.activityWatcher.get());
      ActivityBaseInjector.setAppUtils(instance, appComponentImpl.appUtils.get());
      MissionFieldBinder.bindDetector(instance, compositeDetector());
      // A different CheckinDetector object from the one inside the composite detector:
      // compositeDetector() and checkinDetector() each construct their own.
      MissionFieldBinder.bindCheckinDetector(instance, checkinDetector());
      MissionFieldBinder.bindMissionTriggerResponseProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    private UltrasonicBeaconDetector ultrasonicBeaconDetector() {
      // Built over the parent's scoped location, light SDK and user-update providers, resolved at
      // the time of injection.
      return new UltrasonicBeaconDetector(appComponentImpl.myLocationModule.get(), appComponentImpl.lightSdkModule.get(), appComponentImpl.userUpdates.get());
    }

    @Override
    public void inject(ScanBeaconDialog arg0) {
      injectScanBeaconDialog(arg0);
    }
  }

  /**
   * Injects a MissionsClearedDialog with the shared fragment and mission fields only.
   */
  private static final class CheckinDialogSubcomponentImpl implements CheckinDialogSubcomponent {
    private final CheckinDialogSubcomponentImpl checkinDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private CheckinDialogSubcomponentImpl(AppComponentImpl appComponentImplParam, MissionsClearedDialog arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private MissionsClearedDialog injectMissionsClearedDialog(MissionsClearedDialog instance) {
      FragmentInjection.injectInjector(instance, createDelegatingInjector());
      FragmentInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      FragmentInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      MissionActivityInjector.setLoggable(instance, appComponentImpl.eventLog.get());
      MissionActivityInjector.setTracker(instance, appComponentImpl.triggerDelegator.get());
      MissionActivityInjector.setMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      MissionActivityInjector.setActivityWatcher(instance, appComponentImpl.activityWatcher.get());
      MissionActivityInjector.setAppUtils(instance, appComponentImpl.appUtils.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(MissionsClearedDialog arg0) {
      injectMissionsClearedDialog(arg0);
    }
  }

  /**
   * Injects an OverhastyDialogFragment with the same field set as the other mission dialogs.
   */
  private static final class OverhastyDialogSubcomponentImpl implements OverhastyDialogSubcomponent {
    private final OverhastyDialogSubcomponentImpl overhastyDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private OverhastyDialogSubcomponentImpl(AppComponentImpl appComponentImplParam, OverhastyDialogFragment arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private OverhastyDialogFragment injectOverhastyDialogFragment(OverhastyDialogFragment instance) {
      FragmentInjection.injectInjector(instance, createDelegatingInjector());
      FragmentInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      FragmentInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      MissionActivityInjector.setLoggable(instance, appComponentImpl.eventLog.get());
      MissionActivityInjector.setTracker(instance, appComponentImpl.triggerDelegator.get());
      MissionActivityInjector.setMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      MissionActivityInjector.setActivityWatcher(instance, appComponentImpl.activityWatcher.get());
      MissionActivityInjector.setAppUtils(instance, appComponentImpl.appUtils.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(OverhastyDialogFragment arg0) {
      injectOverhastyDialogFragment(arg0);
    }
  }

  /**
   * Injects a CheckinFailureDialog; beyond the shared mission fields it also gets the user-info
   * module.
   */
  private static final class CheckinFailureDialogSubcomponentImpl implements CheckinFailureDialogSubcomponent {
    private final CheckinFailureDialogSubcomponentImpl checkinFailureDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private CheckinFailureDialogSubcomponentImpl(AppComponentImpl appComponentImplParam, CheckinFailureDialog arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private CheckinFailureDialog injectCheckinFailureDialog(CheckinFailureDialog instance) {
      FragmentInjection.injectInjector(instance, createDelegatingInjector());
      FragmentInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      FragmentInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      MissionActivityInjector.setLoggable(instance, appComponentImpl.eventLog.get());
      MissionActivityInjector.setTracker(instance, appComponentImpl.triggerDelegator.get());
      MissionActivityInjector.setMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      MissionActivityInjector.setActivityWatcher(instance, appComponentImpl.activityWatcher.get());
      MissionActivityInjector.setAppUtils(instance, appComponentImpl.appUtils.get());
      // The scoped user-info module, reached through its placeholder.
      UserInfoModuleInjector.injectUserInfoModule(instance, appComponentImpl.userInfoModule.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(CheckinFailureDialog arg0) {
      injectCheckinFailureDialog(arg0);
    }
  }

  /**
   * Injects a NotMatchDialogFragment with the shared fragment and mission fields only.
   */
  private static final class NotMatchDialogSubcomponentImpl implements NotMatchDialogSubcomponent {
    private final NotMatchDialogSubcomponentImpl notMatchDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private NotMatchDialogSubcomponentImpl(AppComponentImpl appComponentImplParam, NotMatchDialogFragment arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private NotMatchDialogFragment injectNotMatchDialogFragment(NotMatchDialogFragment instance) {
      FragmentInjection.injectInjector(instance, createDelegatingInjector());
      FragmentInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      FragmentInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      MissionActivityInjector.setLoggable(instance, appComponentImpl.eventLog.get());
      MissionActivityInjector.setTracker(instance, appComponentImpl.triggerDelegator.get());
      MissionActivityInjector.setMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      MissionActivityInjector.setActivityWatcher(instance, appComponentImpl.activityWatcher.get());
      MissionActivityInjector.setAppUtils(instance, appComponentImpl.appUtils.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(NotMatchDialogFragment arg0) {
      injectNotMatchDialogFragment(arg0);
    }
  }

  /**
   * Service injector with no dispatching injector or fragment factory; it sets only
   * service-specific fields.
   */
  private static final class WearServiceSubcomponentImpl implements WearServiceSubcomponent {
    private final WearServiceSubcomponentImpl wearServiceSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private WearServiceSubcomponentImpl(AppComponentImpl appComponentImplParam, WearMessageReceiverService arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private WearMessageReceiverService injectWearMessageReceiverService(WearMessageReceiverService instance) {
      WearMessageReceiverServiceInjector.injectLoggable(instance, appComponentImpl.eventLog.get());
      // One event log fills both the loggable and tracker roles.
      WearMessageReceiverServiceInjector.injectTracker(instance, appComponentImpl.eventLog.get());
      WearMessageReceiverServiceInjector.injectAppVerificationModule(instance, appComponentImpl.appVerificationModule.get());
      WearMessageReceiverServiceInjector.injectUserInfoModule(instance, appComponentImpl.userInfoModule.get());
      WearMessageReceiverServiceInjector.injectUrlRouter(instance, appComponentImpl.urlRouter.get());
      // The unresolved networkApi and meApi providers go in, so the service decides when to build
      // each implementation.
      WearMessageReceiverServiceInjector.injectNetworkApiProvider(instance, appComponentImpl.networkApi);
      WearMessageReceiverServiceInjector.injectAuthorizedApiProvider(instance, appComponentImpl.meApi);
      return instance;
    }

    @Override
    public void inject(WearMessageReceiverService arg0) {
      injectWearMessageReceiverService(arg0);
    }
  }

  /**
   * Injects only the event log, the activity watcher and the URL router into the notification
   * service.
   */
  private static final class NotificationBuilderServiceSubcomponentImpl implements NotificationBuilderServiceSubcomponent {
    private final NotificationBuilderServiceSubcomponentImpl notificationBuilderServiceSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private NotificationBuilderServiceSubcomponentImpl(AppComponentImpl appComponentImplParam, NotificationBuilderService arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private NotificationBuilderService injectNotificationBuilderService(NotificationBuilderService instance) {
      ServiceInjector.injectLoggable(instance, appComponentImpl.eventLog.get());
      ServiceInjector.injectActivityWatcher(instance, appComponentImpl.activityWatcher.get());
      ServiceInjector.injectUrlRouter(instance, appComponentImpl.urlRouter.get());
      return instance;
    }

    @Override
    public void inject(NotificationBuilderService arg0) {
      injectNotificationBuilderService(arg0);
    }
  }

  /**
   * Injects only the preferences module and the geofence provider into the registration service.
   */
  private static final class FcmRegistrationServiceSubcomponentImpl implements FcmRegistrationServiceSubcomponent {
    private final FcmRegistrationServiceSubcomponentImpl fcmRegistrationServiceSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private FcmRegistrationServiceSubcomponentImpl(AppComponentImpl appComponentImplParam, FcmRegistrationService arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private FcmRegistrationService injectFcmRegistrationService(FcmRegistrationService instance) {
      FcmRegistrationInjector.injectRPrefsModule(instance, appComponentImpl.rPrefsModule.get());
      // The service gets the unscoped geofenceApi provider, so each get() inside it builds a
      // new StoreVisitRepository.
      FcmRegistrationInjector.injectGeofenceApiProvider(instance, appComponentImpl.geofenceApi);
      return instance;
    }

    @Override
    public void inject(FcmRegistrationService arg0) {
      injectFcmRegistrationService(arg0);
    }
  }

  /**
   * Injects the event log, preferences, user info and the geofence provider into the listener
   * service.
   */
  private static final class FcmListenerServiceSubcomponentImpl implements FcmListenerServiceSubcomponent {
    private final FcmListenerServiceSubcomponentImpl fcmListenerServiceSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private FcmListenerServiceSubcomponentImpl(AppComponentImpl appComponentImplParam, FcmListenerService arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private FcmListenerService injectFcmListenerService(FcmListenerService instance) {
      FcmListenerInjector.injectLoggable(instance, appComponentImpl.eventLog.get());
      FcmListenerInjector.injectRPrefsModule(instance, appComponentImpl.rPrefsModule.get());
      FcmListenerInjector.injectUserInfoModule(instance, appComponentImpl.userInfoModule.get());
      // Same as the registration service: a new StoreVisitRepository per get().
      FcmListenerInjector.injectGeofenceApiProvider(instance, appComponentImpl.geofenceApi);
      return instance;
    }

    @Override
    public void inject(FcmListenerService arg0) {
      injectFcmListenerService(arg0);
    }
  }

  /**
   * Gets the shared mission fields plus the mission trigger processor and the URL router.
   */
  private static final class TutorialCompletionDialogSubcomponentImpl implements TutorialCompletionDialogSubcomponent {
    private final TutorialCompletionDialogSubcomponentImpl tutorialCompletionDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private TutorialCompletionDialogSubcomponentImpl(AppComponentImpl appComponentImplParam, TutorialCompletionDialog arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private TutorialCompletionDialog injectTutorialCompletionDialog(TutorialCompletionDialog instance) {
      FragmentInjection.injectInjector(instance, createDelegatingInjector());
      FragmentInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      FragmentInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      MissionActivityInjector.setLoggable(instance, appComponentImpl.eventLog.get());
      MissionActivityInjector.setTracker(instance, appComponentImpl.triggerDelegator.get());
      MissionActivityInjector.setMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      MissionActivityInjector.setActivityWatcher(instance, appComponentImpl.activityWatcher.get());
      MissionActivityInjector.setAppUtils(instance, appComponentImpl.appUtils.get());
      TutorialCompletionDialogInjector.injectMissionTriggerProcessor(instance, appComponentImpl.missionTriggerProcessor.get());
      TutorialCompletionDialogInjector.injectUrlRouter(instance, appComponentImpl.urlRouter.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(TutorialCompletionDialog arg0) {
      injectTutorialCompletionDialog(arg0);
    }
  }

  /**
   * Gets the shared mission fields plus the mission trigger processor and the preferences module.
   */
  private static final class TutorialStartDialogSubcomponentImpl implements TutorialStartDialogSubcomponent {
    private final TutorialStartDialogSubcomponentImpl tutorialStartDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private TutorialStartDialogSubcomponentImpl(AppComponentImpl appComponentImplParam, TutorialStartDialog arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private TutorialStartDialog injectTutorialStartDialog(TutorialStartDialog instance) {
      FragmentInjection.injectInjector(instance, createDelegatingInjector());
      FragmentInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      FragmentInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      MissionActivityInjector.setLoggable(instance, appComponentImpl.eventLog.get());
      MissionActivityInjector.setTracker(instance, appComponentImpl.triggerDelegator.get());
      MissionActivityInjector.setMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      MissionActivityInjector.setActivityWatcher(instance, appComponentImpl.activityWatcher.get());
      MissionActivityInjector.setAppUtils(instance, appComponentImpl.appUtils.get());
      TutorialStartDialogInjector.injectMissionTriggerProcessor(instance, appComponentImpl.missionTriggerProcessor.get());
      TutorialStartDialogInjector.injectRPrefsModule(instance, appComponentImpl.rPrefsModule.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(TutorialStartDialog arg0) {
      injectTutorialStartDialog(arg0);
    }
  }

  /**
   * Injects a DiscoveryJob; it keeps only the parent component.
   */
  private static final class DiscoveryJobSubcomponentImpl implements DiscoveryJobSubcomponent {
    private final DiscoveryJobSubcomponentImpl discoveryJobSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private DiscoveryJobSubcomponentImpl(AppComponentImpl appComponentImplParam, DiscoveryJob arg0) {
      appComponentImpl = appComponentImplParam;
    }

    /**
     * Only the event log and the scoped geofence registrar. The registrar pulls in the
     * services module, geofence manager and geofenceApi provider the first time it is resolved.
     */
    private DiscoveryJob injectDiscoveryJob(DiscoveryJob instance) {
      DiscoveryJobInjector.injectLoggable(instance, appComponentImpl.eventLog.get());
      DiscoveryJobInjector.injectGeofenceRegistrar(instance, appComponentImpl.discoveryHelper.get());
      return instance;
    }

    @Override
    public void inject(DiscoveryJob arg0) {
      injectDiscoveryJob(arg0);
    }
  }

  /**
   * Per-activity injector that also owns the main screen presenter.
   */
  private static final class MainScreenActSubcomponentImpl implements MainScreenActSubcomponent {
    /**
     * Unscoped presenter factory; only the scoped provider below wraps it, so one presenter exists
     * per injector.
     */
    private Provider<MainScreenPresenterImpl> mainScreenPresenterImplProvider;
    private Provider<MainScreenPresenter> mainScreenPresenterProvider;
    private final MainScreenActSubcomponentImpl mainScreenActSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private MainScreenActSubcomponentImpl(AppComponentImpl appComponentImplParam, MainScreenAct arg0) {
      appComponentImpl = appComponentImplParam;
      initialize(arg0);
    }

    private void initialize(MainScreenAct arg0) {
      // Takes eight dependencies, with the notice, campaign and mission API providers passed
      // unresolved.
      this.mainScreenPresenterImplProvider = MainScreenPresenterImpl_Factory.create((Provider) appComponentImpl.eventLog, appComponentImpl.activityWatcher, appComponentImpl.noticeApi, appComponentImpl.campaignApi, appComponentImpl.missionApi, appComponentImpl.rPrefsModule, appComponentImpl.missionTriggerProcessor, appComponentImpl.urlRouter);
      this.mainScreenPresenterProvider = DoubleCheck.provider((Provider) this.mainScreenPresenterImplProvider);
    }

    private MainScreenAct injectMainScreenAct(MainScreenAct instance) {
      ActivityInjection.injectInjector(instance, createDelegatingInjector());
      ActivityInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      ActivityInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      // The first get() here builds the presenter.
      ActivityPresenterInjector.injectPresenter(instance, mainScreenPresenterProvider.get());
      FragmentInjector.injectTracker(instance, appComponentImpl.eventLog.get());
      FragmentInjector.injectEventTracker(instance, appComponentImpl.triggerDelegator.get());
      FragmentInjector.injectMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      FragmentInjector.injectVerificationModule(instance, appComponentImpl.appVerificationModule.get());
      FragmentInjector.injectSettings(instance, appComponentImpl.appUtils.get());
      FragmentInjector.injectPrefs(instance, appComponentImpl.rPrefsModule.get());
      FragmentInjector.injectUserInfo(instance, appComponentImpl.userInfoModule.get());
      FieldInjector.setIoDispatcher(instance, ProviderModule.INSTANCE.primaryScheduler());
      FieldInjector.setMainDispatcher(instance, ProviderModule.INSTANCE.secondaryScheduler());
      // The feature-module set is always empty here.
      FieldInjector.setFeatureModules(instance, Collections.emptySet());
      FieldInjector.setGuideConfigurer(instance, appComponentImpl.missionGuideConfigurer.get());
      FieldInjector.setSessionManager(instance, appComponentImpl.authTokenSource.get());
      // rPrefsModule is injected twice, through the base injector and the field injector; both
      // receive the same scoped instance.
      FieldInjector.setPrefsModule(instance, appComponentImpl.rPrefsModule.get());
      FieldInjector.setDiscoveryUtils(instance, appComponentImpl.bleAvailability.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(MainScreenAct arg0) {
      injectMainScreenAct(arg0);
    }
  }

  /**
   * Injects StartAct with the base activity fields and binds the activity watcher.
   */
  private static final class StartActSubcomponentImpl implements StartActSubcomponent {
    private final StartActSubcomponentImpl startActSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private StartActSubcomponentImpl(AppComponentImpl appComponentImplParam, StartAct arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private StartAct injectStartAct(StartAct instance) {
      ActivityInjection.injectInjector(instance, createDelegatingInjector());
      ActivityInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      ActivityInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      BaseActivityInjector.injectTracker(instance, appComponentImpl.eventLog.get());
      BaseActivityInjector.injectScreenTracker(instance, appComponentImpl.eventLog.get());
      BaseActivityInjector.injectEventTracker(instance, appComponentImpl.triggerDelegator.get());
      BaseActivityInjector.injectMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      BaseActivityInjector.injectVerificationModule(instance, appComponentImpl.appVerificationModule.get());
      BaseActivityInjector.injectSettings(instance, appComponentImpl.appUtils.get());
      BaseActivityInjector.injectPrefs(instance, appComponentImpl.rPrefsModule.get());
      BaseActivityInjector.injectUserInfo(instance, appComponentImpl.userInfoModule.get());
      StartActWatcherBinder.bindWatcher(instance, appComponentImpl.activityWatcher.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(StartAct arg0) {
      injectStartAct(arg0);
    }
  }

  /**
   * Injects DispatcherAct with the same fields as StartAct.
   */
  private static final class DispatcherActSubcomponentImpl implements DispatcherActSubcomponent {
    private final DispatcherActSubcomponentImpl dispatcherActSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private DispatcherActSubcomponentImpl(AppComponentImpl appComponentImplParam, DispatcherAct arg0) {
      appComponentImpl = appComponentImplParam;
    }

    private DispatcherAct injectDispatcherAct(DispatcherAct instance) {
      ActivityInjection.injectInjector(instance, createDelegatingInjector());
      ActivityInjection.injectIntentFactory(instance, appComponentImpl.intentFactory.get());
      ActivityInjection.injectFragmentFactory(instance, appComponentImpl.createFragmentFactory());
      BaseActivityInjector.injectTracker(instance, appComponentImpl.eventLog.get());
      BaseActivityInjector.injectScreenTracker(instance, appComponentImpl.eventLog.get());
      BaseActivityInjector.injectEventTracker(instance, appComponentImpl.triggerDelegator.get());
      BaseActivityInjector.injectMissionProcessor(instance, appComponentImpl.missionTriggerResponseProcessor.get());
      BaseActivityInjector.injectVerificationModule(instance, appComponentImpl.appVerificationModule.get());
      BaseActivityInjector.injectSettings(instance, appComponentImpl.appUtils.get());
      BaseActivityInjector.injectPrefs(instance, appComponentImpl.rPrefsModule.get());
      BaseActivityInjector.injectUserInfo(instance, appComponentImpl.userInfoModule.get());
      DispatcherActWatcherBinder.bindWatcher(instance, appComponentImpl.activityWatcher.get());
      return instance;
    }

    private DelegatingInjector createDelegatingInjector() {
      return new DelegatingInjector(appComponentImpl.createServiceSet(), appComponentImpl.hasAndroidInjector.get());
    }

    @Override
    public void inject(DispatcherAct arg0) {
      injectDispatcherAct(arg0);
    }
  }

  /**
   * Each builder checks its target for null, then creates a fresh injector bound to this
   * component; no state is kept between create() calls.
   */
  private static final class WebWindowFragmentFactory implements WebWindowFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private WebWindowFragmentFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public WebWindowFragmentSubcomponent create(WebWindowFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new WebWindowFragmentSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class WebWindowFactory implements WebWindowSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private WebWindowFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public WebWindowSubcomponent create(WebWindow arg0) {
      Preconditions.checkNotNull(arg0);
      return new WebWindowSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class ShowPointsDialogFactory implements ShowPointsDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private ShowPointsDialogFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public ShowPointsDialogSubcomponent create(ShowPointsDialog arg0) {
      Preconditions.checkNotNull(arg0);
      return new ShowPointsDialogSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  /**
   * Builds a CheckinGpsInjector, whose constructor also wires the per-dialog check-in providers.
   */
  private static final class CheckinGpsFactory implements CheckinGpsSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private CheckinGpsFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public CheckinGpsSubcomponent create(ScanBeaconDialog arg0) {
      Preconditions.checkNotNull(arg0);
      return new CheckinGpsInjector(appComponentImpl, arg0);
    }
  }

  private static final class CheckinDialogFactory implements CheckinDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private CheckinDialogFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public CheckinDialogSubcomponent create(MissionsClearedDialog arg0) {
      Preconditions.checkNotNull(arg0);
      return new CheckinDialogSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class CheckinResultFactory implements OverhastyDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private CheckinResultFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public OverhastyDialogSubcomponent create(OverhastyDialogFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new OverhastyDialogSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class CheckinInfoFactory implements CheckinFailureDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private CheckinInfoFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public CheckinFailureDialogSubcomponent create(CheckinFailureDialog arg0) {
      Preconditions.checkNotNull(arg0);
      return new CheckinFailureDialogSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class CheckinFactory implements NotMatchDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private CheckinFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public NotMatchDialogSubcomponent create(NotMatchDialogFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new NotMatchDialogSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class WearServiceFactory implements WearServiceSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private WearServiceFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public WearServiceSubcomponent create(WearMessageReceiverService arg0) {
      Preconditions.checkNotNull(arg0);
      return new WearServiceSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class NotificationServiceFactory implements NotificationBuilderServiceSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private NotificationServiceFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public NotificationBuilderServiceSubcomponent create(NotificationBuilderService arg0) {
      Preconditions.checkNotNull(arg0);
      return new NotificationBuilderServiceSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class FcmRegistrationFactory implements FcmRegistrationServiceSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private FcmRegistrationFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public FcmRegistrationServiceSubcomponent create(FcmRegistrationService arg0) {
      Preconditions.checkNotNull(arg0);
      return new FcmRegistrationServiceSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class FcmListenerFactory implements FcmListenerServiceSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private FcmListenerFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public FcmListenerServiceSubcomponent create(FcmListenerService arg0) {
      Preconditions.checkNotNull(arg0);
      return new FcmListenerServiceSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  /**
   * Builds TutorialCompletionDialogSubcomponentImpl for the given dialog.
   */
  private static final class MessageDetailsFactory implements TutorialCompletionDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private MessageDetailsFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public TutorialCompletionDialogSubcomponent create(TutorialCompletionDialog arg0) {
      Preconditions.checkNotNull(arg0);
      return new TutorialCompletionDialogSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  /**
   * Builds TutorialStartDialogSubcomponentImpl for the given dialog.
   */
  private static final class MessageItemFactory implements TutorialStartDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private MessageItemFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public TutorialStartDialogSubcomponent create(TutorialStartDialog arg0) {
      Preconditions.checkNotNull(arg0);
      return new TutorialStartDialogSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class DiscoveryJobFactory implements DiscoveryJobSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private DiscoveryJobFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public DiscoveryJobSubcomponent create(DiscoveryJob arg0) {
      Preconditions.checkNotNull(arg0);
      return new DiscoveryJobSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class MainScreenFactory implements MainScreenActSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private MainScreenFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public MainScreenActSubcomponent create(MainScreenAct arg0) {
      Preconditions.checkNotNull(arg0);
      return new MainScreenActSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class StartActFactory implements StartActSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private StartActFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public StartActSubcomponent create(StartAct arg0) {
      Preconditions.checkNotNull(arg0);
      return new StartActSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class DispatcherActFactory implements DispatcherActSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    private DispatcherActFactory(AppComponentImpl appComponentImplParam) {
      appComponentImpl = appComponentImplParam;
    }

    @Override
    public DispatcherActSubcomponent create(DispatcherAct arg0) {
      Preconditions.checkNotNull(arg0);
      return new DispatcherActSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  /** The API client, for the older screens' graph (ht.spotlig.rcheck.internal.di). */
  public ApiRepository apiRepository() {
    // The delegate is set during construction, so callers outside the component always get the
    // scoped ApiRepository.
    return apiClient.get();
  }
}

/*
 * Builds the dependency graph for the message details screens on top of an app-level component
 * passed to factory().appComponent(...). The top-level object turns two app-component getters into
 * providers of MessagesApi and UrlRouter. Each call to getActivityBuilder or getFragmentBuilder
 * then yields a factory whose create builds a subcomponent for one MessageDetailsActivity or
 * OngoingMessageFragment. Each subcomponent owns one cached presenter built from those shared
 * providers. Its inject call writes the base injector, factories, presenter and tracking fields
 * into the target, reading everything else from the app component at that moment.
 */
package di.component;

import api.MessagesApi;
import app.base.ActivityInjection;
import app.base.FragmentInjection;
import app.component.RakutenCheckComponent;
import ht.spotlig.rcheck.feature.messagedetails.internal.messagedetails.presenter.MessageDetailsPresenter;
import app.injection.DelegatingInjector;
import app.messagedetails.MessageDetailsActivity;
import app.messagedetails.OngoingMessageFragment;
import messagedetails.ui.MessageDetailsPresenterFactory;
import messagedetails.ui.MessageDetailsPresenterImpl;
import app.mvp.base.FragmentInjector;
import app.mvp.base.ParcelableStateFragmentInjector;
import mvp2.ActivityPresenterInjector;
import mvp2.FragmentPresenterInjector;
import app.deeplink.UrlRouter;

import java.util.Collections;

/**
 * Top-level component for message details. It hands out one activity and one fragment subcomponent
 * factory, and both read shared dependencies from RakutenCheckComponent.
 */
public final class DaggerMessageDetailsComponent implements AppComponent {
  /**
   * Source of every dependency here. The subcomponents reach it through their component field and
   * call its getters on each injection, so apart from each subcomponent's presenter nothing is
   * cached.
   */
  private final RakutenCheckComponent appComponent;

  /**
   * Set once in initialize and read by both subcomponents when they build their presenter
   * factories. It calls appComponent.messagesApi() on every get rather than holding one instance.
   */
  private javax.inject.Provider<MessagesApi> messagesApiProvider;

  private javax.inject.Provider<UrlRouter> urlRouterProvider;

  private final DaggerMessageDetailsComponent self = this;

  /**
   * Private, so the only way in is factory(), whose checkNotNull rejects a null app component with
   * a NullPointerException before this runs. initialize must run here, because subcomponent
   * constructors read the two provider fields and would otherwise get null.
   */
  private DaggerMessageDetailsComponent(
      RakutenCheckComponent appComponent) {
    this.appComponent = appComponent;

    initialize(appComponent);

  }

  /**
   * Each call returns a new stateless factory, and each appComponent(...) call on it builds a
   * separate graph.
   */
  public static AppComponent.Builder factory() {
    return new ComponentFactory();
  }

  /**
   * Only wraps appComponent and invokes no getter yet. A null returned by messagesApi() or
   * getUrlRouter() therefore surfaces only when something asks these providers for a value, as a
   * NullPointerException from checkNotNullFromComponent.
   */
  private void initialize(final RakutenCheckComponent appComponent) {
    this.messagesApiProvider = new PresenterProvider(appComponent);
    this.urlRouterProvider = new ModelProvider(appComponent);
  }

  @Override
  public ActivityComponent.Builder getActivityBuilder() {
    return new MessageDetailsSubcomponentFactory(self);
  }

  @Override
  public FragmentComponent.Builder getFragmentBuilder() {
    return new MailDetailsSubcomponentFactory(self);
  }

  private static final class ComponentFactory implements AppComponent.Builder {
    @Override
    public AppComponent appComponent(RakutenCheckComponent appComponent) {
      dagger.internal.Preconditions.checkNotNull(appComponent);
      return new DaggerMessageDetailsComponent(appComponent);
    }
  }

  /**
   * Holds only the parent. create rejects a null activity with a NullPointerException, and the
   * activity it receives is passed to initialize but not kept.
   */
  private static final class MessageDetailsSubcomponentFactory implements ActivityComponent.Builder {
    private final DaggerMessageDetailsComponent component;

    private MessageDetailsSubcomponentFactory(DaggerMessageDetailsComponent component) {
      this.component = component;
    }

    @Override
    public ActivityComponent create(MessageDetailsActivity messageDetailsActivity) {
      dagger.internal.Preconditions.checkNotNull(messageDetailsActivity);
      return new MessageDetailsSubcomponentImpl(component, messageDetailsActivity);
    }

  }

  /**
   * One instance per create call. The cached presenter lives as long as this instance, so
   * activities built through separate create calls get separate presenters.
   */
  private static final class MessageDetailsSubcomponentImpl implements ActivityComponent {
    private final DaggerMessageDetailsComponent component;

    private final MessageDetailsSubcomponentImpl self = this;
    private javax.inject.Provider<MessageDetailsPresenterImpl> presenterImplProvider;
    private javax.inject.Provider<MessageDetailsPresenter> messageDetailsPresenterProvider;

    private MessageDetailsSubcomponentImpl(DaggerMessageDetailsComponent component,
        MessageDetailsActivity messageDetailsActivity) {
      this.component = component;

      initialize(messageDetailsActivity);

    }

    /**
     * Builds a DispatchingAndroidInjector from two empty maps, so it has no injector factories of
     * its own. It becomes the first argument of the DelegatingInjector made in
     * createBaseDependencies.
     */
    private dagger.android.DispatchingAndroidInjector<Object> emptyMap() {
      return dagger.android.DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
    }

    private void initialize(final MessageDetailsActivity messageDetailsActivity) {
      // Reuses the parent's two providers, so MessagesApi and UrlRouter come from appComponent
      // whenever the factory asks for them.
      this.presenterImplProvider = MessageDetailsPresenterFactory.create(component.messagesApiProvider, component.urlRouterProvider);

      // DoubleCheck memoizes the first presenter built, so every later get on this subcomponent
      // returns that same instance. The raw cast lets the provider of MessageDetailsPresenterImpl
      // be stored under the MessageDetailsPresenter type.
      this.messageDetailsPresenterProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) presenterImplProvider);
    }

    @Override
    public void inject(MessageDetailsActivity messageDetailsActivity) {
      // A second inject through the same subcomponent writes the same cached presenter but fresh
      // values from every appComponent getter.
      injectMembers(messageDetailsActivity);

    }

    /**
     * Every dependency except the presenter is read from appComponent at injection time. The
     * activity's base (BaseFragment, an MvpActivity) gets its trackers, mission processor,
     * verification, settings, prefs and user info; the fragment gets the fewer fields of
     * ParcelableStateFragment.
     */
    private MessageDetailsActivity injectMembers(MessageDetailsActivity instance) {
      // Steps run in this order, and each checkNotNullFromComponent throws a NullPointerException
      // if its getter returned null. Fields written before that step stay set on the instance and
      // the later ones are not written. A new DelegatingInjector is built on every call.
      ActivityInjection.injectInjector(instance, createBaseDependencies());
      ActivityInjection.injectFragmentFactory(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getFragmentFactory()));
      ActivityInjection.injectIntentFactory(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getIntentFactory()));
      ActivityPresenterInjector.injectPresenter(instance, messageDetailsPresenterProvider.get());
      FragmentInjector.injectTracker(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getLoggable()));
      FragmentInjector.injectEventTracker(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getTracker()));
      FragmentInjector.injectMissionProcessor(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getMissionTriggerResponseProcessor()));
      FragmentInjector.injectVerificationModule(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getAppVerificationModule()));
      FragmentInjector.injectSettings(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getAppUtils()));
      FragmentInjector.injectPrefs(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getRPrefsModule()));
      FragmentInjector.injectUserInfo(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getUserInfoModule()));
      return instance;
    }


    /**
     * Pairs the empty dispatching injector with appComponent's base component; a null base
     * component throws a NullPointerException here.
     */
    private DelegatingInjector createBaseDependencies() {
      return new DelegatingInjector(emptyMap(), dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getBaseComponent()));
    }
  }

  /**
   * Same shape as the activity factory, but for OngoingMessageFragment. Each create makes a new
   * MailDetailsSubcomponentImpl and so a new presenter cache.
   */
  private static final class MailDetailsSubcomponentFactory implements FragmentComponent.Builder {
    private final DaggerMessageDetailsComponent component;

    private MailDetailsSubcomponentFactory(DaggerMessageDetailsComponent component) {
      this.component = component;
    }

    @Override
    public FragmentComponent create(OngoingMessageFragment ongoingMessageFragment) {
      dagger.internal.Preconditions.checkNotNull(ongoingMessageFragment);
      return new MailDetailsSubcomponentImpl(component, ongoingMessageFragment);
    }

  }

  /**
   * Mirrors MessageDetailsSubcomponentImpl with its own DoubleCheck-wrapped presenter, so a
   * fragment and an activity never share a presenter instance.
   */
  private static final class MailDetailsSubcomponentImpl implements FragmentComponent {
    private final DaggerMessageDetailsComponent component;

    private final MailDetailsSubcomponentImpl self = this;
    private javax.inject.Provider<MessageDetailsPresenterImpl> presenterImplProvider;
    private javax.inject.Provider<MessageDetailsPresenter> messageDetailsPresenterProvider;

    private MailDetailsSubcomponentImpl(DaggerMessageDetailsComponent component,
        OngoingMessageFragment ongoingMessageFragment) {
      this.component = component;

      initialize(ongoingMessageFragment);

    }

    private dagger.android.DispatchingAndroidInjector<Object> emptyMap() {
      return dagger.android.DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
    }

    private void initialize(final OngoingMessageFragment ongoingMessageFragment) {
      this.presenterImplProvider = MessageDetailsPresenterFactory.create(component.messagesApiProvider, component.urlRouterProvider);

      this.messageDetailsPresenterProvider = dagger.internal.DoubleCheck.provider((javax.inject.Provider) presenterImplProvider);
    }

    @Override
    public void inject(OngoingMessageFragment ongoingMessageFragment) {
      injectMembers(ongoingMessageFragment);

    }

    /**
     * Same base and presenter wiring as the activity, with ParcelableStateFragment's fields. Each
     * call to inject asks messageDetailsPresenterProvider for a presenter.
     */
    private OngoingMessageFragment injectMembers(OngoingMessageFragment instance) {
      // Same ordering rule as the activity: a null from any appComponent getter stops injection at
      // that step, leaving the earlier fields assigned.
      FragmentInjection.injectInjector(instance, createBaseDependencies());
      FragmentInjection.injectFragmentFactory(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getFragmentFactory()));
      FragmentInjection.injectIntentFactory(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getIntentFactory()));
      FragmentPresenterInjector.injectPresenter(instance, messageDetailsPresenterProvider.get());
      ParcelableStateFragmentInjector.setLoggable(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getLoggable()));
      ParcelableStateFragmentInjector.setTracker(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getTracker()));
      ParcelableStateFragmentInjector.setActivityWatcher(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getActivityWatcher()));
      ParcelableStateFragmentInjector.setAppUtils(instance, dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getAppUtils()));
      return instance;
    }


    private DelegatingInjector createBaseDependencies() {
      return new DelegatingInjector(emptyMap(), dagger.internal.Preconditions.checkNotNullFromComponent(component.appComponent.getBaseComponent()));
    }
  }

  /**
   * Reads appComponent.messagesApi() on every get with no caching, and throws a
   * NullPointerException if it returns null.
   */
  private static final class PresenterProvider implements javax.inject.Provider<MessagesApi> {
    private final RakutenCheckComponent appComponent;

    PresenterProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MessagesApi get() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(appComponent.messagesApi());
    }
  }

  /**
   * Same pattern as PresenterProvider, for appComponent.getUrlRouter().
   */
  private static final class ModelProvider implements javax.inject.Provider<UrlRouter> {
    private final RakutenCheckComponent appComponent;

    ModelProvider(RakutenCheckComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UrlRouter get() {
      return dagger.internal.Preconditions.checkNotNullFromComponent(appComponent.getUrlRouter());
    }
  }
}

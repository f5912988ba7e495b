package app.navigation;

import java.util.Collections;

import app.base.ActivityInjection;
import app.component.RakutenCheckComponent;
import app.injection.DelegatingInjector;
import app.login.LoginPresenterFactory;
import app.register.FieldInjector;
import app.register.RegisterAct;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import events.TriggerPointListener;
import mvp2.ActivityPresenterInjector;

/**
 * The login screen's injector, built for one activity from the application's component: the
 * activity's factories, a new login presenter, then the screen's own members.
 */
@SuppressWarnings("all")
public final class ActiviticDelegatorProvider implements ActivityRouter {

  private final RakutenCheckComponent deps;

  private ActiviticDelegatorProvider(RakutenCheckComponent deps) {
    this.deps = deps;
  }

  public static ActivityRouter.Factory factory() {
    return new Factory();
  }

  @Override
  public void inject(RegisterAct instance) {
    // No fragment of its own is mapped, so the application's injector serves them all.
    ActivityInjection.injectInjector(instance, new DelegatingInjector(
        DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap()),
        Preconditions.checkNotNullFromComponent(deps.getBaseComponent())));
    ActivityInjection.injectIntentFactory(instance,
        Preconditions.checkNotNullFromComponent(deps.getIntentFactory()));
    ActivityInjection.injectFragmentFactory(instance,
        Preconditions.checkNotNullFromComponent(deps.getFragmentFactory()));
    ActivityPresenterInjector.injectPresenter(instance, LoginPresenterFactory.newInstance(
        Preconditions.checkNotNullFromComponent(deps.getLoggable()),
        Preconditions.checkNotNullFromComponent(deps.loginApi()),
        Preconditions.checkNotNullFromComponent(deps.getIntentFactory()),
        Preconditions.checkNotNullFromComponent(deps.getNetworkResponseReceiver()),
        Preconditions.checkNotNullFromComponent(deps.getRPrefsModule()),
        Preconditions.checkNotNullFromComponent(deps.getUserInfoModule()),
        Preconditions.checkNotNullFromComponent(deps.getUrlRouter())));
    FieldInjector.setLoggable(instance,
        Preconditions.checkNotNullFromComponent(deps.getLoggable()));
    FieldInjector.setAppUtils(instance,
        Preconditions.checkNotNullFromComponent(deps.getAppUtils()));
    FieldInjector.setSessionManager(instance,
        Preconditions.checkNotNullFromComponent(deps.getAuthTokenSource()));
    // The component's Loggable is the permission manager, which also listens for trigger points.
    FieldInjector.setTriggerable(instance,
        (TriggerPointListener) Preconditions.checkNotNullFromComponent(deps.getLoggable()));
  }

  private static final class Factory implements ActivityRouter.Factory {
    @Override
    public ActivityRouter create(RakutenCheckComponent deps, RegisterAct activity) {
      Preconditions.checkNotNull(deps);
      Preconditions.checkNotNull(activity);
      return new ActiviticDelegatorProvider(deps);
    }
  }
}

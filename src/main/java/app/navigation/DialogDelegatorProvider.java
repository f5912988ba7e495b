package app.navigation;

import app.component.RakutenCheckComponent;
import app.logout.LogoutDialogFragment;
import app.logout.SettingsInjector;
import app.mvp.base.WatchedMissionInjector;
import dagger.internal.Preconditions;

/**
 * The logout dialog's injector, built for one dialog from the application's component: the mission
 * fragment's members, then the dialog's own.
 */
@SuppressWarnings("all")
public final class DialogDelegatorProvider implements DialogRouter {

  private final RakutenCheckComponent deps;

  private DialogDelegatorProvider(RakutenCheckComponent deps) {
    this.deps = deps;
  }

  public static DialogRouter.Factory factory() {
    return new Factory();
  }

  @Override
  public void inject(LogoutDialogFragment instance) {
    WatchedMissionInjector.setActivityWatcher(instance,
        Preconditions.checkNotNullFromComponent(deps.getActivityWatcher()));
    WatchedMissionInjector.setLoggable(instance,
        Preconditions.checkNotNullFromComponent(deps.getLoggable()));
    WatchedMissionInjector.setAppUtils(instance,
        Preconditions.checkNotNullFromComponent(deps.getAppUtils()));
    WatchedMissionInjector.setMissionProcessor(instance,
        Preconditions.checkNotNullFromComponent(deps.getMissionTriggerResponseProcessor()));
    WatchedMissionInjector.setTracker(instance,
        Preconditions.checkNotNullFromComponent(deps.getTracker()));
    SettingsInjector.injectRouter(instance,
        Preconditions.checkNotNullFromComponent(deps.completionSignal()));
    SettingsInjector.injectPrefs(instance,
        Preconditions.checkNotNullFromComponent(deps.getRPrefsModule()));
    SettingsInjector.injectRemote(instance,
        Preconditions.checkNotNullFromComponent(deps.getAuthTokenSource()));
    SettingsInjector.injectUserInfo(instance,
        Preconditions.checkNotNullFromComponent(deps.getUserInfoModule()));
  }

  private static final class Factory implements DialogRouter.Factory {
    @Override
    public DialogRouter create(RakutenCheckComponent deps, LogoutDialogFragment dialog) {
      Preconditions.checkNotNull(deps);
      Preconditions.checkNotNull(dialog);
      return new DialogDelegatorProvider(deps);
    }
  }
}

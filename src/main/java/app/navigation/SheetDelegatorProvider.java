package app.navigation;

import static dagger.internal.Preconditions.checkNotNull;
import static dagger.internal.Preconditions.checkNotNullFromComponent;

import java.util.Collections;

import app.base.FragmentInjection;
import app.component.RakutenCheckComponent;
import app.injection.DelegatingInjector;
import app.mvp.base.WatchedMissionInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import notification.NotificationExplanationDialog;

/**
 * Injects the notification explainer sheet from the app component alone; SheetNavigation builds
 * one for each sheet.
 */
final class SheetDelegatorProvider implements SheetRouter {
    private final RakutenCheckComponent appComponent;

    private SheetDelegatorProvider(RakutenCheckComponent appComponent) {
        this.appComponent = appComponent;
    }

    static SheetRouter.Factory factory() {
        return new Factory();
    }

    @Override
    public void inject(NotificationExplanationDialog instance) {
        FragmentInjection.injectInjector(instance, new DelegatingInjector(
                DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap()),
                checkNotNullFromComponent(appComponent.getBaseComponent())));
        FragmentInjection.injectIntentFactory(instance, checkNotNullFromComponent(appComponent.getIntentFactory()));
        FragmentInjection.injectFragmentFactory(instance, checkNotNullFromComponent(appComponent.getFragmentFactory()));
        WatchedMissionInjector.setLoggable(instance, checkNotNullFromComponent(appComponent.getLoggable()));
        WatchedMissionInjector.setTracker(instance, checkNotNullFromComponent(appComponent.getTracker()));
        WatchedMissionInjector.setMissionProcessor(instance, checkNotNullFromComponent(appComponent.getMissionTriggerResponseProcessor()));
        WatchedMissionInjector.setActivityWatcher(instance, checkNotNullFromComponent(appComponent.getActivityWatcher()));
        WatchedMissionInjector.setAppUtils(instance, checkNotNullFromComponent(appComponent.getAppUtils()));
    }

    private static final class Factory implements SheetRouter.Factory {
        @Override
        public SheetRouter create(RakutenCheckComponent appComponent, NotificationExplanationDialog target) {
            checkNotNull(appComponent);
            checkNotNull(target);
            return new SheetDelegatorProvider(appComponent);
        }
    }
}

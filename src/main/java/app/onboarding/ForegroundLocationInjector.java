package app.onboarding;

import static dagger.internal.Preconditions.checkNotNullFromComponent;

import android.content.Context;

import java.util.Collections;

import app.base.FragmentInjection;
import app.component.RakutenCheckComponent;
import app.injection.AppComponentResolver;
import app.injection.DelegatingInjector;
import app.mvp.base.WatchedMissionInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import injection2.ForegroundLocationFragment;
import injection2.MapLocationInjector;

/**
 * Injects the foreground location page from the app component, with the same values as the
 * background location page gets from OnboardingActivityComponent.
 */
public final class ForegroundLocationInjector {
    private ForegroundLocationInjector() {
    }

    public static void inject(Context context, ForegroundLocationFragment instance) {
        RakutenCheckComponent appComponent = AppComponentResolver.INSTANCE.getAppComponent(context);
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
        MapLocationInjector.injectLocationModule(instance, checkNotNullFromComponent(appComponent.getMyLocationModule()));
    }
}

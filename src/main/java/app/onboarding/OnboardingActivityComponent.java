package app.onboarding;

import static dagger.internal.Preconditions.checkNotNull;
import static dagger.internal.Preconditions.checkNotNullFromComponent;

import app.base.FragmentInjection;
import app.injection.DelegatingInjector;
import app.component.RakutenCheckComponent;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import app.mvp.base.WatchedMissionInjector;
import injection2.BackgroundLocationFragment;
import injection2.LocationInjector;

import java.util.Collections;

/**
 * Injects a BackgroundLocationFragment from AppComponent alone. It holds no providers, so every
 * value is read again on each inject.
 */
public final class OnboardingActivityComponent implements OnboardingActivitySubcomponent {
    private final OnboardingActivityComponent self = this;
    private final RakutenCheckComponent appComponent;

    private OnboardingActivityComponent(RakutenCheckComponent appComponent, BackgroundLocationFragment arg1) {
        this.appComponent = appComponent;
    }

    /**
     * Both maps are empty, so this injector registers no child factories.
     */
    private DispatchingAndroidInjector<Object> createEmptyMultibindings() {
        return DispatchingAndroidInjector_Factory.newInstance(
                Collections.emptyMap(), Collections.emptyMap());
    }

    public static OnboardingActivitySubcomponent.Factory factory() {
        return new Factory();
    }

    /**
     * Builds a new DelegatingInjector on every call, on the empty maps and the app's base
     * component.
     */
    private DelegatingInjector createHelperFactory() {
        return new DelegatingInjector(createEmptyMultibindings(), checkNotNullFromComponent(appComponent.getBaseComponent()));
    }

    private BackgroundLocationFragment injectBackgroundLocation(BackgroundLocationFragment instance) {
        FragmentInjection.injectInjector(instance, createHelperFactory());
        FragmentInjection.injectIntentFactory(instance, checkNotNullFromComponent(appComponent.getIntentFactory()));
        FragmentInjection.injectFragmentFactory(instance, checkNotNullFromComponent(appComponent.getFragmentFactory()));
        WatchedMissionInjector.setLoggable(instance, checkNotNullFromComponent(appComponent.getLoggable()));
        WatchedMissionInjector.setTracker(instance, checkNotNullFromComponent(appComponent.getTracker()));
        WatchedMissionInjector.setMissionProcessor(instance, checkNotNullFromComponent(appComponent.getMissionTriggerResponseProcessor()));
        WatchedMissionInjector.setActivityWatcher(instance, checkNotNullFromComponent(appComponent.getActivityWatcher()));
        // getAppUtils() fills the AppUtils slot, as in the other components.
        WatchedMissionInjector.setAppUtils(instance, checkNotNullFromComponent(appComponent.getAppUtils()));
        LocationInjector.injectLocationModule(instance, checkNotNullFromComponent(appComponent.getMyLocationModule()));
        return instance;
    }

    @Override
    public void inject(BackgroundLocationFragment arg0) {
        injectBackgroundLocation(arg0);
    }

    /**
     * Both arguments are null-checked before construction.
     */
    private static final class Factory implements OnboardingActivitySubcomponent.Factory {
        @Override
        public OnboardingActivitySubcomponent create(RakutenCheckComponent appComponent, BackgroundLocationFragment arg1) {
            checkNotNull(appComponent);
            checkNotNull(arg1);
            return new OnboardingActivityComponent(appComponent, arg1);
        }
    }
}

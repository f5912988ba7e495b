package ui.screen;

import java.util.Collections;

import app.base.FragmentInjection;
import app.component.RakutenCheckComponent;
import app.injection.DelegatingInjector;
import app.mission.MissionDetailFragment;
import app.missions.detail.ViewInjector;
import app.mvp.base.MissionActivityInjector;
import dagger.internal.Preconditions;

/**
 * Per-screen graph of the mission details dialog: every dependency is read from the application
 * graph at inject time, as the other screens' components do.
 */
public final class ScreenBuilder implements ScreenFactory {
    private final RakutenCheckComponent component;

    private ScreenBuilder(RakutenCheckComponent component) {
        this.component = component;
    }

    public static ScreenFactory.Factory factory() {
        return new Factory();
    }

    @Override
    public void inject(MissionDetailFragment target) {
        FragmentInjection.injectInjector(target, new DelegatingInjector(
                dagger.android.DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap()),
                Preconditions.checkNotNullFromComponent(component.getBaseComponent())));
        FragmentInjection.injectIntentFactory(target, Preconditions.checkNotNullFromComponent(component.getIntentFactory()));
        FragmentInjection.injectFragmentFactory(target, Preconditions.checkNotNullFromComponent(component.getFragmentFactory()));
        MissionActivityInjector.setActivityWatcher(target, Preconditions.checkNotNullFromComponent(component.getActivityWatcher()));
        MissionActivityInjector.setLoggable(target, Preconditions.checkNotNullFromComponent(component.getLoggable()));
        MissionActivityInjector.setAppUtils(target, Preconditions.checkNotNullFromComponent(component.getAppUtils()));
        MissionActivityInjector.setMissionProcessor(target, Preconditions.checkNotNullFromComponent(component.getMissionTriggerResponseProcessor()));
        MissionActivityInjector.setTracker(target, Preconditions.checkNotNullFromComponent(component.getTracker()));
        ViewInjector.setHeader(target, Preconditions.checkNotNullFromComponent(component.getMissionTriggerProcessor()));
        ViewInjector.setFooter(target, Preconditions.checkNotNullFromComponent(component.getUrlRouter()));
    }

    private static final class Factory implements ScreenFactory.Factory {
        @Override
        public ScreenFactory create(RakutenCheckComponent component, MissionDetailFragment target) {
            Preconditions.checkNotNull(component);
            Preconditions.checkNotNull(target);
            return new ScreenBuilder(component);
        }
    }
}

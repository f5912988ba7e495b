package app.presenters;

import java.util.Collections;

import app.base.ActivityInjection;
import app.component.RakutenCheckComponent;
import app.di.ivdn.IvdnTosPresenterFactory;
import app.injection.DelegatingInjector;
import app.mvp.base.FragmentInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;
import ivdn.IvdnTosActivity;
import mvp2.ActivityPresenterInjector;

/**
 * Builds the terms screen's injector from the application graph: the screen's own fields and its
 * presenter, an IvdnTosPresenterImpl over the graph's IntentFactory. Every dependency is read from
 * the graph when inject runs.
 */
public final class PresenterFactories {

    private PresenterFactories() {
    }

    public static ActivityPresenter.ActivityPresenterFactory factory() {
        return TermsScreenInjector::new;
    }

    private static final class TermsScreenInjector implements ActivityPresenter {
        private final RakutenCheckComponent component;

        TermsScreenInjector(RakutenCheckComponent component, IvdnTosActivity target) {
            this.component = Preconditions.checkNotNull(component);
            Preconditions.checkNotNull(target);
        }

        @Override
        public void inject(IvdnTosActivity target) {
            ActivityInjection.injectInjector(target, new DelegatingInjector(
                    DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap()),
                    Preconditions.checkNotNullFromComponent(component.getBaseComponent())));
            ActivityInjection.injectIntentFactory(target, Preconditions.checkNotNullFromComponent(component.getIntentFactory()));
            ActivityInjection.injectFragmentFactory(target, Preconditions.checkNotNullFromComponent(component.getFragmentFactory()));
            ActivityPresenterInjector.injectPresenter(target, IvdnTosPresenterFactory.newInstance(
                    Preconditions.checkNotNullFromComponent(component.getIntentFactory())));
            FragmentInjector.injectTracker(target, Preconditions.checkNotNullFromComponent(component.getLoggable()));
            FragmentInjector.injectEventTracker(target, Preconditions.checkNotNullFromComponent(component.getTracker()));
            FragmentInjector.injectMissionProcessor(target, Preconditions.checkNotNullFromComponent(component.getMissionTriggerResponseProcessor()));
            FragmentInjector.injectVerificationModule(target, Preconditions.checkNotNullFromComponent(component.getAppVerificationModule()));
            FragmentInjector.injectSettings(target, Preconditions.checkNotNullFromComponent(component.getAppUtils()));
            FragmentInjector.injectPrefs(target, Preconditions.checkNotNullFromComponent(component.getRPrefsModule()));
            FragmentInjector.injectUserInfo(target, Preconditions.checkNotNullFromComponent(component.getUserInfoModule()));
        }
    }
}

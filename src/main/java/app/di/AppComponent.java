package app.di;

import app.base.ActivityFieldInjector;
import app.component.RakutenCheckComponent;
import app.injection.DelegatingInjector;
import app.mvp.base.BaseActivityInjector;
import app.screen.InjectTarget;
import app.screen.MemberInjector;

import api.MeApi;

import dagger.internal.Preconditions;

import java.util.Collections;

/**
 * Injects an InjectTarget from a CoreComponent; instances are built through builder().create.
 */
public final class AppComponent implements ActivityInjector {
    private javax.inject.Provider<MeApi> provider;
    private final RakutenCheckComponent dependencies;
    private final AppComponent self;

    private AppComponent(final RakutenCheckComponent instance, InjectTarget target) {
        self = this;
        dependencies = instance;
        initialize(instance, target);
    }

    private dagger.android.DispatchingAndroidInjector<Object> createEmptyMap() {
        return dagger.android.DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
    }

    public static ActivityInjector.Builder builder() {
        return new Builder();
    }

    /**
     * Calls getMeApi on every get(), so MeApi is looked up when it is used rather than at
     * injection time.
     */
    private static final class DependencyProvider implements javax.inject.Provider<MeApi> {
        private final RakutenCheckComponent dependencies;

        DependencyProvider(RakutenCheckComponent component) {
            this.dependencies = component;
        }

        @Override
        public MeApi get() {
            return Preconditions.checkNotNullFromComponent(dependencies.meApi());
        }
    }

    private static final class Builder implements ActivityInjector.Builder {

        @Override
        public ActivityInjector create(RakutenCheckComponent component, InjectTarget target) {
            Preconditions.checkNotNull(component);
            Preconditions.checkNotNull(target);
            return new AppComponent(component, target);
        }
    }

    /**
     * The target is not used here; only the MeApi provider is created.
     */
    private void initialize(final RakutenCheckComponent component, InjectTarget target) {
        this.provider = new DependencyProvider(component);
    }

    /**
     * Every other dependency is read from the component on each inject call; only MeApi is passed
     * as a provider.
     */
    private InjectTarget injectMembers(InjectTarget target) {
        ActivityFieldInjector.setInjector(target, createModule());
        ActivityFieldInjector.setDataStore(target, Preconditions.checkNotNullFromComponent(this.dependencies.getIntentFactory()));
        ActivityFieldInjector.setPreferences(target, Preconditions.checkNotNullFromComponent(this.dependencies.getFragmentFactory()));
        BaseActivityInjector.injectTracker(target, Preconditions.checkNotNullFromComponent(this.dependencies.getTracker()));
        BaseActivityInjector.injectScreenTracker(target, Preconditions.checkNotNullFromComponent(this.dependencies.getScreenTracker()));
        BaseActivityInjector.injectEventTracker(target, Preconditions.checkNotNullFromComponent(this.dependencies.getTracker()));
        BaseActivityInjector.injectMissionProcessor(target, Preconditions.checkNotNullFromComponent(this.dependencies.getMissionTriggerResponseProcessor()));
        BaseActivityInjector.injectVerificationModule(target, Preconditions.checkNotNullFromComponent(this.dependencies.getAppVerificationModule()));
        BaseActivityInjector.injectSettings(target, Preconditions.checkNotNullFromComponent(this.dependencies.getRepository()));
        BaseActivityInjector.injectPrefs(target, Preconditions.checkNotNullFromComponent(this.dependencies.getRPrefsModule()));
        BaseActivityInjector.injectUserInfo(target, Preconditions.checkNotNullFromComponent(this.dependencies.getUserInfoModule()));
        MemberInjector.injectAuthClient(target, Preconditions.checkNotNullFromComponent(this.dependencies.getAuthClient()));
        MemberInjector.injectUserRepository(target, Preconditions.checkNotNullFromComponent(this.dependencies.getUserRepository()));
        MemberInjector.injectStoresApi(target, Preconditions.checkNotNullFromComponent(this.dependencies.storesApi()));
        MemberInjector.injectMeApi(target, this.provider);
        return target;
    }

    /**
     * A new DelegatingInjector is built on each inject, from two empty maps and the component's
     * base component.
     */
    private DelegatingInjector createModule() {
        return new DelegatingInjector(createEmptyMap(), Preconditions.checkNotNullFromComponent(this.dependencies.getBaseComponent()));
    }

    @Override
    public void inject(InjectTarget target) {
        injectMembers(target);
    }
}

package app.di;

import app.base.ActivityFieldInjector;
import app.component.CoreComponent;
import app.injection.DelegatingInjector;
import app.mvp.base.BaseActivityInjector;
import app.screen.InjectTarget;
import app.screen.MemberInjector;

import api.MeApi;

import ib.j_2;

import java.util.Collections;

/**
 * Injects an InjectTarget from a CoreComponent; instances are built through builder().create.
 */
public final class AppComponent implements ActivityInjector {
    private kj.a_2<MeApi> provider;
    private final CoreComponent dependencies;
    private final AppComponent self;

    private AppComponent(final CoreComponent instance, InjectTarget target) {
        self = this;
        dependencies = instance;
        initialize(instance, target);
    }

    private gb.c_2<Object> createEmptyMap() {
        return gb.d_2.a(Collections.emptyMap(), Collections.emptyMap());
    }

    public static ActivityInjector.Builder builder() {
        return new Builder();
    }

    /**
     * Calls getMeApi on every get(), so MeApi is looked up when it is used rather than at
     * injection time.
     */
    private static final class DependencyProvider implements kj.a_2<MeApi> {
        private final CoreComponent dependencies;

        DependencyProvider(CoreComponent component) {
            this.dependencies = component;
        }

        @Override
        public MeApi get() {
            return j_2.e(dependencies.getMeApi());
        }
    }

    private static final class Builder implements ActivityInjector.Builder {

        @Override
        public ActivityInjector create(CoreComponent component, InjectTarget target) {
            j_2.b(component);
            j_2.b(target);
            return new AppComponent(component, target);
        }
    }

    /**
     * The target is not used here; only the MeApi provider is created.
     */
    private void initialize(final CoreComponent component, InjectTarget target) {
        this.provider = new DependencyProvider(component);
    }

    /**
     * Every other dependency is read from the component on each inject call; only MeApi is passed
     * as a provider.
     */
    private InjectTarget injectMembers(InjectTarget target) {
        ActivityFieldInjector.setInjector(target, createModule());
        ActivityFieldInjector.setDataStore(target, j_2.e(this.dependencies.getDataStore()));
        ActivityFieldInjector.setPreferences(target, j_2.e(this.dependencies.getPreferences()));
        BaseActivityInjector.injectTracker(target, j_2.e(this.dependencies.getTracker()));
        BaseActivityInjector.injectScreenTracker(target, j_2.e(this.dependencies.getScreenTracker()));
        BaseActivityInjector.injectEventTracker(target, j_2.e(this.dependencies.getEventTracker()));
        BaseActivityInjector.injectMissionProcessor(target, j_2.e(this.dependencies.getMissionProcessor()));
        BaseActivityInjector.injectVerificationModule(target, j_2.e(this.dependencies.getVerificationModule()));
        BaseActivityInjector.injectSettings(target, j_2.e(this.dependencies.getSettings()));
        BaseActivityInjector.injectPrefs(target, j_2.e(this.dependencies.getPrefs()));
        BaseActivityInjector.injectUserInfo(target, j_2.e(this.dependencies.getUserInfo()));
        MemberInjector.injectAuthClient(target, j_2.e(this.dependencies.getAuthClient()));
        MemberInjector.injectUserRepository(target, j_2.e(this.dependencies.getUserRepository()));
        MemberInjector.injectStoresApi(target, j_2.e(this.dependencies.getStoresApi()));
        MemberInjector.injectMeApi(target, this.provider);
        return target;
    }

    /**
     * A new DelegatingInjector is built on each inject, from two empty maps and the component's
     * base component.
     */
    private DelegatingInjector createModule() {
        return new DelegatingInjector(createEmptyMap(), j_2.e(this.dependencies.getBaseComponent()));
    }

    @Override
    public void inject(InjectTarget target) {
        injectMembers(target);
    }
}

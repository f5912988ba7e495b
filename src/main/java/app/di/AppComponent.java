/*
 * Performs member injection for StoreDetailActivity from a RakutenCheckComponent parent. create
 * checks both arguments for null and builds the component, and initialize sets up a MeApi
 * provider. inject then writes each dependency into the activity through static injector helpers.
 * Each value is read from the parent during injection and checked for null, so a parent that
 * returns null fails inside inject rather than later.
 */
package app.di;

import app.base.ActivityInjection;
import app.component.RakutenCheckComponent;
import app.injection.DelegatingInjector;
import app.mvp.base.BaseActivityInjector;
import app.storedetail.StoreDetailActivity;
import app.storedetail.StoreDetailInjector;

import api.MeApi;

import dagger.internal.Preconditions;

import java.util.Collections;

/**
 * Injects the store page from the application graph; instances are built through builder().create.
 */
public final class AppComponent implements ActivityInjector {
    /**
     * Reads meApi from the parent on every get call, so the activity obtains MeApi when it asks
     * for it, not at injection.
     */
    private javax.inject.Provider<MeApi> meApiProvider;
    private final RakutenCheckComponent dependencies;
    private final AppComponent self;

    private AppComponent(final RakutenCheckComponent instance, StoreDetailActivity target) {
        self = this;
        dependencies = instance;
        initialize(instance, target);
    }

    /**
     * Builds a DispatchingAndroidInjector with both factory maps empty, so it holds no per-class
     * injectors of its own.
     */
    private dagger.android.DispatchingAndroidInjector<Object> createEmptyMap() {
        return dagger.android.DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
    }

    public static ActivityInjector.Builder builder() {
        return new Builder();
    }

    private static final class DependencyProvider implements javax.inject.Provider<MeApi> {
        private final RakutenCheckComponent dependencies;

        DependencyProvider(RakutenCheckComponent component) {
            this.dependencies = component;
        }

        @Override
        public MeApi get() {
            // checkNotNullFromComponent throws a NullPointerException when the parent returns
            // null.
            return Preconditions.checkNotNullFromComponent(dependencies.meApi());
        }
    }

    private static final class Builder implements ActivityInjector.Builder {

        @Override
        public ActivityInjector create(RakutenCheckComponent component, StoreDetailActivity target) {
            // Both arguments are checked before construction, so a null fails here rather than
            // during inject.
            Preconditions.checkNotNull(component);
            Preconditions.checkNotNull(target);
            return new AppComponent(component, target);
        }
    }

    private void initialize(final RakutenCheckComponent component, StoreDetailActivity target) {
        this.meApiProvider = new DependencyProvider(component);
    }

    private StoreDetailActivity injectMembers(StoreDetailActivity target) {
        // The injector is written first, then the base-activity fields, then the store-page
        // fields.
        ActivityInjection.injectInjector(target, createInjector());
        ActivityInjection.injectIntentFactory(target, Preconditions.checkNotNullFromComponent(this.dependencies.getIntentFactory()));
        ActivityInjection.injectFragmentFactory(target, Preconditions.checkNotNullFromComponent(this.dependencies.getFragmentFactory()));
        BaseActivityInjector.injectTracker(target, Preconditions.checkNotNullFromComponent(this.dependencies.getLoggable()));
        BaseActivityInjector.injectScreenTracker(target, Preconditions.checkNotNullFromComponent(this.dependencies.getScreenTracker()));
        BaseActivityInjector.injectEventTracker(target, Preconditions.checkNotNullFromComponent(this.dependencies.getTracker()));
        BaseActivityInjector.injectMissionProcessor(target, Preconditions.checkNotNullFromComponent(this.dependencies.getMissionTriggerResponseProcessor()));
        BaseActivityInjector.injectVerificationModule(target, Preconditions.checkNotNullFromComponent(this.dependencies.getAppVerificationModule()));
        BaseActivityInjector.injectSettings(target, Preconditions.checkNotNullFromComponent(this.dependencies.getAppUtils()));
        BaseActivityInjector.injectPrefs(target, Preconditions.checkNotNullFromComponent(this.dependencies.getRPrefsModule()));
        BaseActivityInjector.injectUserInfo(target, Preconditions.checkNotNullFromComponent(this.dependencies.getUserInfoModule()));
        StoreDetailInjector.injectActivityWatcher(target, Preconditions.checkNotNullFromComponent(this.dependencies.getActivityWatcher()));
        StoreDetailInjector.injectUrlRouter(target, Preconditions.checkNotNullFromComponent(this.dependencies.getUrlRouter()));
        StoreDetailInjector.injectStoreDetailApi(target, Preconditions.checkNotNullFromComponent(this.dependencies.storeDetailApi()));
        // Hands over the provider rather than a MeApi, so the parent's meApi() is not called
        // during injection.
        StoreDetailInjector.injectMeApiProvider(target, this.meApiProvider);
        return target;
    }

    private DelegatingInjector createInjector() {
        // A new DelegatingInjector is built on each injection, pairing the empty dispatching
        // injector with the parent's base component.
        return new DelegatingInjector(createEmptyMap(), Preconditions.checkNotNullFromComponent(this.dependencies.getBaseComponent()));
    }

    @Override
    public void inject(StoreDetailActivity target) {
        injectMembers(target);
    }
}

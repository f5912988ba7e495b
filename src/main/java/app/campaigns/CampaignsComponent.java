package app.campaigns;

import static app.internal.Preconditions.checkNotNull;
import static app.internal.Preconditions.checkNotNullFromComponent;

import ht.spotlig.rcheck.feature.campaigns.internal.campaigns.presenter.CampaignsPresenter;
import ht.spotlig.rcheck.feature.campaigns.internal.impl.campaign.presenter.CampaignsPresenterImpl;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import api.CampaignApi;
import app.binder.InjectableSupportFragmentBinder;
import app.di.campaigns.CampaignsPresenterFactory;
import app.campaigns.ui.CampaignsParent;
import campaigns.ConfigInjector;
import app.injection.DelegatingInjector;
import app.di.AppComponent;
import javax.inject.Provider;
import app.injector.DispatchingAndroidInjector;
import app.injector.DispatchingAndroidInjector_Factory;
import app.internal.DoubleCheck;
import app.mvp.base.ParcelableStateHostInjector;
import mvp2.FragmentPresenterInjector;
import events.Loggable;

import java.util.Collections;

/**
 * Wires a CampaignsParent with values taken from AppComponent. Each instance keeps its own
 * presenter wrapper.
 */
public final class CampaignsComponent implements MessagesTabContract {
    private final CampaignsComponent self = this;
    private Provider<Loggable> serviceProvider;
    private Provider<CampaignApi> repositoryProvider;
    private Provider<RPrefsModule> prefsModuleProvider;
    private Provider<CampaignsPresenterImpl> campaignsPresenterProvider;
    private Provider<CampaignsPresenter> presenterProvider;
    private final AppComponent appComponent;

    private CampaignsComponent(AppComponent appComponent, CampaignsParent arg1) {
        this.appComponent = appComponent;

        initialize(appComponent, arg1);
    }

    /**
     * Both maps are empty, so this injector registers no child factories of its own.
     */
    private DispatchingAndroidInjector<Object> createEmptyMultibindings() {
        return DispatchingAndroidInjector_Factory.newInstance(
                Collections.emptyMap(), Collections.emptyMap());
    }

    public static MessagesTabContract.Factory factory() {
        return new Factory();
    }

    /**
     * The three providers below read AppComponent on every get(), so each sees whatever
     * AppComponent returns at that moment.
     */
    private void initialize(AppComponent appComponent, CampaignsParent arg1) {
        this.serviceProvider = new ApiProvider(appComponent);
        this.repositoryProvider = new RepositoryProvider(appComponent);
        this.prefsModuleProvider = new PrefsProvider(appComponent);
        this.campaignsPresenterProvider = CampaignsPresenterFactory
                .create(serviceProvider, repositoryProvider, prefsModuleProvider);
        // inject reads the presenter through this DoubleCheck wrapper, not through
        // campaignsPresenterProvider directly.
        this.presenterProvider = DoubleCheck.provider(campaignsPresenterProvider);
    }

    /**
     * Builds a new DelegatingInjector on every call, pairing the empty maps with the app's base
     * component.
     */
    private DelegatingInjector createPresenterFactory() {
        return new DelegatingInjector(createEmptyMultibindings(), checkNotNullFromComponent(appComponent.getBaseComponent()));
    }

    /**
     * Apart from the presenter, every value is fetched from AppComponent again on each inject
     * call.
     */
    private CampaignsParent injectCampaignsPresenter(CampaignsParent instance) {
        InjectableSupportFragmentBinder.bindInjector(instance, createPresenterFactory());
        InjectableSupportFragmentBinder.bindDataStore(instance, checkNotNullFromComponent(appComponent.getDataStore()));
        InjectableSupportFragmentBinder.bindPreferences(instance, checkNotNullFromComponent(appComponent.getPreferences()));
        FragmentPresenterInjector.injectPresenter(instance, presenterProvider.get());
        ParcelableStateHostInjector.setDataManager(instance, checkNotNullFromComponent(appComponent.getTracker()));
        ParcelableStateHostInjector.setServiceHolder(instance, checkNotNullFromComponent(appComponent.getServiceHolder()));
        ParcelableStateHostInjector.setActivityWatcher(instance, checkNotNullFromComponent(appComponent.getActivityWatcher()));
        // By the code, getRepository() is what fills the permission helper slot.
        ParcelableStateHostInjector.setPermissionHelper(instance, checkNotNullFromComponent(appComponent.getRepository()));
        ConfigInjector.injectConfig(instance, checkNotNullFromComponent(appComponent.getUserRepository()));
        return instance;
    }

    @Override
    public void inject(CampaignsParent arg0) {
        injectCampaignsPresenter(arg0);
    }

    /**
     * Both arguments are null-checked before any provider is created.
     */
    private static final class Factory implements MessagesTabContract.Factory {
        @Override
        public MessagesTabContract create(AppComponent appComponent, CampaignsParent arg1) {
            checkNotNull(appComponent);
            checkNotNull(arg1);
            return new CampaignsComponent(appComponent, arg1);
        }
    }

    /**
     * Supplies getTracker() under the Loggable type, the same source as the tracker slot in
     * inject.
     */
    private static final class ApiProvider implements Provider<Loggable> {
        private final AppComponent appComponent;

        ApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Loggable get() {
            return checkNotNullFromComponent(appComponent.getTracker());
        }
    }

    private static final class RepositoryProvider implements Provider<CampaignApi> {
        private final AppComponent appComponent;

        RepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CampaignApi get() {
            return checkNotNullFromComponent(appComponent.getCampaignApi());
        }
    }

    private static final class PrefsProvider implements Provider<RPrefsModule> {
        private final AppComponent appComponent;

        PrefsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RPrefsModule get() {
            return checkNotNullFromComponent(appComponent.getPrefsModule());
        }
    }
}
